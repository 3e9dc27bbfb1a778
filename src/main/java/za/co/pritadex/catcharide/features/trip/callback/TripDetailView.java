package za.co.pritadex.catcharide.features.trip.callback;

import android.widget.PopupMenu;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import za.co.pritadex.catcharide.adapter.TripListAdapter;
import za.co.pritadex.catcharide.core.base.callback.BaseView;

public interface TripDetailView extends BaseView{
    void showProgress(boolean visible);
    void setTripBackground(@DrawableRes int background);
    /**
     * The action label is a string resource id, while the subtitle, radii and poster name are
     * plain strings.
     */
    void showTripAction(@StringRes int tripAction);
    void showTripSubtitle(String tripSubtitle);
    void showDepartureRadius(String radius);
    void showDestinationRadius(String radius);
    void showPosterName(String name);
    void showStatus(@StringRes int status);
    void showDate(String date);
    void setTripAdapter(TripListAdapter tripAdapter);
    void setSuggestedTripsVisible(boolean isVisible);
    void showCost(String cost);
    void showDistance(String distance);
    void showPeopleCount(String count);
    void showDeparture(String departure);
    void showDestination(String destination);
    void setTripScrollLocked(boolean isLocked);
    /**
     * Action-button state and detail scrolling are separate from setTripScrollLocked.
     */
    void setTripActionEnabled(boolean isEnabled);
    void setDetailScrollLocked(boolean isLocked);
    /**
     * The caller receives a PopupMenu anchored at the row in the given position.
     */
    PopupMenu createMenu(int position);
}
