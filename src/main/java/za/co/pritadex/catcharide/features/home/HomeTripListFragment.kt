/*
 * Displays the trip list driven by the shared MainPresenter. It implements TripListView, so the
 * presenter can push the adapter, scroll and refresh listeners, loading state and empty-result
 * messages into the views. onViewCreated calls initPresenter, which fetches the presenter from the
 * host activity, attaches this view, sets a layout manager on the RecyclerView and then requests a
 * trip refresh. The steps run in that order so the RecyclerView has its layout manager before the
 * refresh is requested.
 */
package za.co.pritadex.catcharide.features.home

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
import za.co.pritadex.catcharide.features.main.MainPresenter
import za.co.pritadex.catcharide.features.trip.callback.TripListView

/**
 * Home fragment that populates view (list view/ dashboard)
 * as well as pass clicks / callback
 */
class HomeTripListFragment : BaseFragment(), TripListView {

    companion object {

        val TAG: String = HomeTripListFragment::class.java.simpleName
        /**
         * Return instance of the fragment
         */
        fun newInstance(activityFragmentPresenter: ActivityFragmentPresenter): HomeTripListFragment {
            Log.i(TAG, "newInstance")
            val instance = HomeTripListFragment()
            instance.activityFragmentPresenter = activityFragmentPresenter
            return instance
        }
    }

    /**
     * Local [MainPresenter] reference
     */
    private lateinit var mainPresenter: MainPresenter

    /**
     * Initialize presenter and attach view to presenter
     * Setup recyclerview and call presenter refresh trips
     */
    private fun initPresenter() {

        // The presenter lookup runs once per fragment instance. Later view creations reuse it but
        // still reattach this view, reset the layout manager and refresh for the new view.
        if (!::mainPresenter.isInitialized) {
            // Share the activity's MainPresenter
            val activity = activity
            if (activity != null) {
                mainPresenter = ViewModelProviders.of(activity).get(MainPresenter::class.java)
                setPresenter(mainPresenter)
            }

            Log.i(TAG, "Presenter not set and callingModule available")
        }

        // Checked again because the lookup above does nothing when the fragment has no activity;
        // in that case nothing is attached or loaded.
        if (::mainPresenter.isInitialized) {
            Log.i(TAG, "Presenter is initialized")
            mainPresenter.attachTripListView(this)
            setupRecyclerView()
            mainPresenter.refreshTrips()
        }
    }

    /**
     * Setup and initialise recyclerview as well as linear layout manager
     */
    private fun setupRecyclerView() {
        // Without a context no layout manager is set on the list.
        val context = context
        if (context != null) {
            val layout = NPALinearLayoutManager(context)
            rv_trip_list.layoutManager = layout
        }
    }

    /***
     * Show empty results view, if true then show
     */
    override fun showEmptyResults(show: Boolean, searched: Boolean) {
        if (show) {
            // With searched=true the no-searched-trips text is shown, otherwise the general
            // no-trips text; show=false hides the whole empty-result layout.
            tv_error_message.text = getString(if (searched) R.string.text_no_searched_trips_found else R.string.text_no_trips_found)
            rlyt_empty_result.visibility = View.VISIBLE
        } else
            rlyt_empty_result.visibility = View.GONE
    }

    override fun addScrollListener(scrollListener: RecyclerView.OnScrollListener) {
        rv_trip_list.addOnScrollListener(scrollListener)
    }

    override fun setTripAdapter(tripListAdapter: TripListAdapter) {
        rv_trip_list.adapter = tripListAdapter
    }

    override fun setRefreshListener(refreshListener: SwipeRefreshLayout.OnRefreshListener) {
        srl_trip_list.setOnRefreshListener(refreshListener)
        Log.i(TAG, "setRefreshListener")
    }

    override fun setLoading(show: Boolean) {
        // Drives only the swipe-refresh spinner; list visibility is handled separately by
        // setRefreshing.
        srl_trip_list.isRefreshing = show
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        Log.i(TAG, "onViewCreated")
    }

    override fun setRefreshing(show: Boolean) {
        // Despite its name, this only shows or hides the RecyclerView and leaves the spinner
        // untouched.
        if (show)
            rv_trip_list.visibility = View.VISIBLE
        else
            rv_trip_list.visibility = View.GONE
    }

    override fun setAddClickListener(onClickListener: View.OnClickListener) {
        Log.i(TAG, "Setting tv_retry onClick listener")
        // The listener the presenter supplies as its add-click handler is bound to tv_retry.
        tv_retry.setOnClickListener(onClickListener)
    }

    override fun isInjectable(): Boolean {
        return false
    }

    override fun getLayoutResId() = R.layout.fragment_trip_list
}
