package za.co.pritadex.catcharide.features.summary.callback;

import android.widget.PopupMenu;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import za.co.pritadex.catcharide.adapter.TripListAdapter;
import za.co.pritadex.catcharide.core.base.callback.BaseView;

public interface SummaryView extends BaseView{
    void showProgress(boolean visible);
    /**
     * These parameters are resource ids, not literal text or images.
     */
    void showIcon(@DrawableRes int dailyIcon);
    void showTitle(@StringRes int dailyTitle);
    void showSubtitle(@StringRes int dailySubtitle);
    /**
     * Takes a string resource id, unlike showTripTime and the other text setters, which take
     * preformatted text.
     */
    void showSuggestionsTitle(@StringRes int titleId);
    void showTripTime(String time);
    void setTripAdapter(TripListAdapter tripAdapter);
    void setSuggestionsVisible(boolean isVisible);
    void showCost(String cost);
    void showDistance(String distance);
    void showDestination(String destination);
    void showTripDate(String date);
    void showDeparture(String departure);
    void setScrollLocked(boolean isLocked);
    /**
     * The caller receives a PopupMenu anchored to the options button of the row at the given
     * position.
     */
    PopupMenu createMenu(int position);
}
