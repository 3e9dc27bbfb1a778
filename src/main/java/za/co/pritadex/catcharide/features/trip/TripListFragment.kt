/*
 * Shows a list of trips as the view half of TripPresenter, which it takes from the activity's
 * ViewModel store once its view exists. After onViewCreated, initPresenter registers this fragment
 * as the presenter's list view, gives the RecyclerView a layout manager and asks for a refresh.
 * The TripListView methods let the presenter supply the adapter, listeners and the loading or
 * empty states. newInstance attaches the activityFragmentPresenter directly to the new instance.
 */
package za.co.pritadex.catcharide.features.trip

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.android.synthetic.main.fragment_trip_list.*
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.adapter.TripListAdapter
import za.co.pritadex.catcharide.core.base.BaseFragment
import za.co.pritadex.catcharide.core.base.callback.ActivityFragmentPresenter
import za.co.pritadex.catcharide.core.util.NPALinearLayoutManager
import za.co.pritadex.catcharide.features.trip.callback.TripListView

class TripListFragment : BaseFragment(), TripListView {

    /**
     * Null until initPresenter runs; being scoped to the activity, one instance is shared by
     * fragments of that activity and outlives this fragment's view.
     */
    private var tripPresenter: TripPresenter? = null

    companion object {
        private val TAG = TripListFragment::class.java.simpleName

        fun getTag(): String = TAG

        fun newInstance(activityFragmentPresenter: ActivityFragmentPresenter): TripListFragment {
            Log.i(getTag(), "newInstance")

            val tripListFragment = TripListFragment()

            tripListFragment.activityFragmentPresenter = activityFragmentPresenter

            return tripListFragment
        }
    }

    override fun isInjectable(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_trip_list
    }

    private fun initPresenter() {

        // Only the first call fetches the presenter; if activity is null at that point
        // tripPresenter stays null and the block below is skipped, so no trips are requested.
        if (tripPresenter == null) {
            activity?.let {
                tripPresenter = ViewModelProviders.of(it).get(TripPresenter::class.java)

                setPresenter(tripPresenter!!)
            }

            Log.i(TAG, "Presenter not set")
        }

        // Runs on every call once a presenter exists; the layout manager is set before
        // refreshTrips because a RecyclerView shows no rows without one.
        tripPresenter?.let {
            Log.i(TAG, "Presenter is initialized")

            it.setListView(this)

            initRecyclerView()

            tripPresenter!!.refreshTrips()
        }
    }

    private fun initRecyclerView() {
        // With no context, no layout manager is set.
        this.context?.let {
            rv_trip_list.layoutManager = NPALinearLayoutManager(it)
        }
    }

    /**
     * For example, showEmptyLayout true with hasSearched true shows the no-searched-trips message,
     * while showEmptyLayout false hides the layout whatever hasSearched is.
     */
    override fun showEmptyResults(showEmptyLayout: Boolean, hasSearched: Boolean) {

        if (showEmptyLayout) {
            tv_error_message.text =
                if (hasSearched) getString(R.string.text_no_searched_trips_found)
                else getString(R.string.text_no_trips_found)

            rlyt_empty_result.visibility = View.VISIBLE
        } else {
            rlyt_empty_result.visibility = View.GONE
        }
    }

    /**
     * The list's visibility follows isRefreshing directly: true shows the RecyclerView, false
     * hides it; the swipe spinner is driven by setLoading instead.
     */
    override fun setRefreshing(isRefreshing: Boolean) {
        if (isRefreshing)
            rv_trip_list.visibility = View.VISIBLE
        else
            rv_trip_list.visibility = View.GONE
    }
    override fun addScrollListener(onScrollListener: RecyclerView.OnScrollListener) {
    }

    /**
     * One flag drives both the swipe spinner and the full-screen animation overlay.
     */
    override fun setLoading(isLoading: Boolean) {
        srl_trip_list.isRefreshing = isLoading

        toggleLoadingAnimation(isLoading)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initPresenter()

        Log.i(TAG, "onViewCreated")
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setTripAdapter(adapter: TripListAdapter) {
        rv_trip_list.adapter = adapter
    }

    override fun setRefreshListener(onRefreshListener: SwipeRefreshLayout.OnRefreshListener) {
        srl_trip_list.setOnRefreshListener(onRefreshListener)

        Log.i(TAG, "setRefreshListener")

    }

    /**
     * The add listener is attached to the retry text view.
     */
    override fun setAddClickListener(onClickListener: View.OnClickListener) {

        Log.i(TAG, "Setting tv_retry onClick listener")

        tv_retry.setOnClickListener(onClickListener)
    }



    /*
    ANIMATION METHODS
     */

    override fun toggleLoadingAnimation(toggle: Boolean) {

        // Showing reloads the car_load.json asset on every call and plays it at six times normal
        // speed; hiding sets both views to GONE.
        if (toggle) {
            Log.i(TAG, "displayAnimation $toggle")

            rlyt_loading.visibility = View.VISIBLE

            lav_loading.visibility = View.VISIBLE

            lav_loading.setAnimation("car_load.json")

            lav_loading.speed = 6.0f

            lav_loading.playAnimation()

        } else {
            lav_loading.visibility = View.GONE

            rlyt_loading.visibility = View.GONE
            rlyt_loading.clearAnimation()


        }
    }


}
