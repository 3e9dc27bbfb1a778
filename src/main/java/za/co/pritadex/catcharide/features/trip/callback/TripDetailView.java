package za.co.pritadex.catcharide.features.trip.callback;

import android.widget.PopupMenu;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import za.co.pritadex.catcharide.adapter.TripListAdapter;
import za.co.pritadex.catcharide.core.base.callback.BaseView;

public interface TripDetailView extends BaseView{
    void showProgress(boolean visible);
    void showIcon(@DrawableRes int dailyIcon);
    /**
     * The title is a string resource id, while the subtitle, notes, start and end are plain
     * strings.
     */
    void showTripTitle(@StringRes int tripTitle);
    void showTripSubtitle(String tripSubtitle);
    void showTripNotes(String tripNotes);
    void showTripStart(String tripStart);
    void showTripEnd(String tripEnd);
    void showMessage4(@StringRes int dailyMessage);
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
     * Action-button state and trip visibility are separate from setEmptyVisible.
     */
    void setTripActionEnabled(boolean isEnabled);
    void setTripVisible(boolean isVisible);
    /**
     * The caller receives the PopupMenu built from the given menu resource id.
     */
    PopupMenu createMenu(int menuRes);
}
