package za.co.pritadex.catcharide.features.trip.callback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import za.co.pritadex.catcharide.adapter.TripListAdapter;
import za.co.pritadex.catcharide.core.base.callback.BaseView;

public interface TripListView extends BaseView{
    void addScrollListener(RecyclerView.OnScrollListener scrollListener);
    void setAddClickListener(View.OnClickListener addClickListener);
    void setRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener);
    void setTripAdapter(TripListAdapter tripAdapter);
    void setLoading(boolean isLoading);
    void showEmptyResults(boolean isVisible, boolean isAdded);
    // isAdded defaults to false, as in DefaultImpls below.
    default void showEmptyResults(boolean isVisible) { showEmptyResults(isVisible, false); }
    void setRefreshing(boolean isRefreshing);
    // Only the trip list shows a loading animation; other lists have nothing to toggle.
    default void toggleLoadingAnimation(boolean toggle) {}

    /**
     * Static helper that supplies default argument values; the mask selects which arguments take
     * their default.
     */
    final class DefaultImpls {
        // isAdded falls back to false when bit 2 of mask is set
        public static void showEmptyResults$default(TripListView view, boolean isVisible, boolean isAdded, int mask, Object handler) {
            // Any non-null handler is rejected; callers must pass null.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showEmptyResults");
            }
            // For example, mask 2 with isAdded true calls showEmptyResults(isVisible, false),
            // while mask 0 passes isAdded through. isVisible is never defaulted.
            view.showEmptyResults(isVisible, (mask & 2) != 0 ? false : isAdded);
        }
    }
}
