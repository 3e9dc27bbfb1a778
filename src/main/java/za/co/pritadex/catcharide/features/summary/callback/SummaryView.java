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
     * Takes a string resource id, unlike showDate and the stats setters, which take preformatted
     * text.
     */
    void showMessage3(@StringRes int dailyMessage);
    void showDate(String date);
    void setTripAdapter(TripListAdapter tripAdapter);
    void setRefreshing(boolean isRefreshing);
    void showDistance(String distance);
    void showDuration(String duration);
    void showSpeed(String speed);
    void showTripName(String name);
    void showCalories(String calories);
    void setEmptyVisible(boolean isEmpty);
    /**
     * The caller receives the PopupMenu built from the given menu resource id.
     */
    PopupMenu createMenu(int menuRes);
}
