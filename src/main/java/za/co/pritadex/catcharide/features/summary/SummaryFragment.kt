/*
 * Shows a trip summary screen whose presenter is a ViewModel, with this fragment acting as its own
 * ViewModelProvider.Factory that takes a fresh SummaryPresenter from the injected provider. When
 * the view is created, the fragment gets and registers the presenter once and then sets up the
 * widgets: scrolling locked, an animated cost ticker, read-only departure and destination fields,
 * and a trip list. The presenter then fills the screen through the SummaryView methods, such as
 * titles, cost, date, time, distance, locations, the trip adapter and the visibility of the
 * suggestions. The continue button asks it to add the trip, and createMenu builds a popup anchored
 * to one trip row.
 */
package za.co.pritadex.catcharide.features.summary

import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.PopupMenu
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import butterknife.OnClick
import com.robinhood.ticker.TickerUtils
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.android.synthetic.main.fragment_summary.*
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.adapter.TripListAdapter
import za.co.pritadex.catcharide.adapter.viewholder.TripListViewHolder
import za.co.pritadex.catcharide.core.base.BaseFragment
import za.co.pritadex.catcharide.core.base.callback.ActivityFragmentPresenter
import za.co.pritadex.catcharide.core.extension.setTickerFont
import za.co.pritadex.catcharide.core.util.NPALinearLayoutManager
import za.co.pritadex.catcharide.features.summary.callback.SummaryView

class SummaryFragment :
    BaseFragment(), SummaryView, ViewModelProvider.Factory {
    /**
     * Kept on the fragment instance, so the presenter is looked up and passed to setPresenter only
     * the first time onViewCreated runs; a recreated view reuses it.
     */
    private var summaryPresenter: SummaryPresenter? = null

    /**
     * Filled in by injection because isInjectable returns true. Read only in create.
     */
    @Inject
    lateinit var summaryPresenterProvider: Provider<SummaryPresenter>

    override fun isInjectable(): Boolean {
        return true
    }

    override fun getLayoutResId(): Int = R.layout.fragment_summary

    override fun onDestroyView() {
        super.onDestroyView()

    }

    @OnClick(R.id.btn_continue)
    fun onClickContinue() {
        summaryPresenter?.addTrip()

    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (summaryPresenter == null) {
            // The fragment's ViewModel store returns an existing SummaryPresenter if it holds one
            // and calls create only when it does not.
            summaryPresenter = ViewModelProviders.of(this, this).get(SummaryPresenter::class.java)
            setPresenter(summaryPresenter)
        }

        initViews()


    }

    /**
     * Showing starts the car.json animation at double speed over the loading overlay. Hiding sets
     * both views to GONE.
     */
    override fun showProgress(show: Boolean) {
        if (show) {
            rlyt_loading.visibility = View.VISIBLE
            lav_loading.visibility = View.VISIBLE
            lav_loading.setAnimation("car.json")
            lav_loading.speed = 2.0f
            lav_loading.playAnimation()
        } else {
            lav_loading.visibility = View.GONE
            rlyt_loading.visibility = View.GONE
            rlyt_loading.clearAnimation()
        }
    }

    private fun initViews() {
        // Scrolling starts locked and is released only through setScrollLocked(false).
        setScrollLocked(true)
        tv_cost.setTickerFont("Mystag.otf")
        // A change in cost text rolls over 1500 ms and overshoots slightly. The number list tells
        // the ticker which characters it can scroll through.
        tv_cost.animationDuration = 1500L
        tv_cost.animationInterpolator = OvershootInterpolator()
        tv_cost.setCharacterLists(TickerUtils.provideNumberList())
        // The departure and destination fields only display values (the trip's two ends). They
        // cannot take focus by touch, so tapping them does not open the keyboard.
        actv_departure.isFocusableInTouchMode = false
        actv_departure.clearFocus()
        actv_destination.isFocusableInTouchMode = false
        actv_destination.clearFocus()
        // Without a context, for example when the fragment is detached, the list gets no layout
        // manager.
        val context = context
        if (context != null) {
            rv_trip_list.layoutManager = NPALinearLayoutManager(context)
            // The list does not scroll on its own, so it moves with nsvMain. That keeps it under
            // the scroll lock set above.
            rv_trip_list.isNestedScrollingEnabled = false
        }
    }

    override fun showIcon(iconId: Int) {
        linearLayout10.setBackgroundResource(iconId)
    }

    override fun showSubtitle(subTitleId: Int) {
        tv_complete_ride.text = getContext()?.getResources()?.getText(subTitleId)
    }

    override fun showTitle(titleId: Int) {
        tv_page_title.text = getContext()?.getResources()?.getText(titleId)
    }

    override fun showSuggestionsTitle(messageId: Int) {
        tvMessage3.setText(messageId)
    }

    override fun setTripAdapter(adapter: TripListAdapter?) {
        rv_trip_list.adapter = adapter
    }

    override fun showCost(cost: String?) {
      tv_cost.text = cost
    }

    override fun setSuggestionsVisible(show: Boolean) {
        if (show) {
            suggested_trips.visibility = View.VISIBLE
            return
        }
        suggested_trips.visibility = View.GONE
    }

    override fun showTripDate(date: String?) {
 tv_distance.text = date
    }

    override fun showTripTime(time: String?) {
     tv_date.text = time
    }

    override fun setScrollLocked(locked: Boolean) {
        if (locked) nsvMain.lockScroll(
            false
        ) else nsvMain.unlockScroll(false)
    }

    override fun showDestination(destination: String?) {
     actv_destination.setText(destination)
    }

    override fun showDeparture(departure: String?) {
     actv_departure.setText(departure)
    }

    /**
     * modelClass.cast throws ClassCastException if the provided object is not of the requested
     * class. A null from the provider leads to the thrown Exception instead.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.cast(summaryPresenterProvider.get()) ?: throw Exception("Seems like the VM is null bro")

    }

    override fun createMenu(position: Int): PopupMenu {
        // The position must belong to a row that is bound right now. Otherwise
        // findViewHolderForAdapterPosition returns null and the cast throws.
        val recyclerHolder: TripListViewHolder = rv_trip_list.findViewHolderForAdapterPosition(position) as TripListViewHolder
        return PopupMenu(recyclerHolder.getContext(), recyclerHolder.btnOptionsMenu)

    }

    override fun showDistance(distance: String?) {
        tv_time.text = distance
    }



    companion object {
        val TAG = SummaryFragment::class.java.simpleName

        /**
         * Sets activityFragmentPresenter on the new fragment right after construction, so it is in
         * place before the fragment is used.
         */
        fun newInstance(activityFragmentPresenter: ActivityFragmentPresenter): SummaryFragment {
            val fragment = SummaryFragment()
            fragment.activityFragmentPresenter = activityFragmentPresenter

            return fragment
        }
    }
}
