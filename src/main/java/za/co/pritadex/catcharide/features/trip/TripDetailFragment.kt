package za.co.pritadex.catcharide.features.trip

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.PopupMenu

import androidx.lifecycle.ViewModelProviders

import butterknife.OnClick

import com.robinhood.ticker.TickerUtils

import kotlinx.android.synthetic.main.fragment_trip_detail.*

import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.adapter.TripListAdapter
import za.co.pritadex.catcharide.adapter.viewholder.TripListViewHolder
import za.co.pritadex.catcharide.core.base.BaseFragment
import za.co.pritadex.catcharide.core.base.callback.ActivityFragmentPresenter
import za.co.pritadex.catcharide.core.extension.setTickerFont
import za.co.pritadex.catcharide.core.util.NPALinearLayoutManager
import za.co.pritadex.catcharide.features.trip.callback.TripDetailView

/**
 * Trip detail screen that shares the activity-scoped TripPresenter with TripActivity instead of
 * owning its own.
 */
class TripDetailFragment : BaseFragment(), TripDetailView {

    /**
     * This object houses the static constant values and
     * methods important for this [Fragment]
     */
    companion object {

        /** Tag for logging [TripDetailFragment] */
        val TAG: String = TripDetailFragment::class.java.simpleName

        /**
         * Return an instance of [TripDetailFragment]
         */
        fun newInstance(
            activityFragmentPresenter: ActivityFragmentPresenter
        ): TripDetailFragment {

            // The presenter is set on the instance, not through arguments. A fragment the system
            // recreates with the no-arg constructor does not get this call.
            return TripDetailFragment()
                .apply {

                    // Set the activity-fragment presenter
                    this.activityFragmentPresenter = activityFragmentPresenter

                }
        }
    }


    /**
     * Assigned in onViewCreated from the activity's ViewModel store. If
     * activity returned null there, it stays unset and onDestroyView and
     * onTripActionClick throw.
     */
    private lateinit var tripPresenter: TripPresenter


    /*
        ----------------------------------
                UTILITY METHODS
        ----------------------------------
    */

    private fun setupViews() {

        // Setup the Ticker TextView to show the cost of the current trip
        tv_cost.apply {

            // Set font
            setTickerFont("Mystag.otf")

            // Animation duration
            this.setAnimationDuration(1500L)

            // Animation interpolation
            this.setAnimationInterpolator(OvershootInterpolator())


        }.also {
            // Animate the ticker characters
            tv_cost.setCharacterLists(
                TickerUtils.provideNumberList()
            )

        }



        //=====STOP THE AUTOFOCUS OF THE "FROM" "TO" FIELDS
        actv_departure.setFocusableInTouchMode(false)

        // Turning off focus in touch mode before clearFocus keeps the field from taking focus back
        // when the screen opens.
        actv_departure.clearFocus()
        actv_destination.setFocusableInTouchMode(false)

        actv_destination.clearFocus()



        // Get the context
        context
            ?.let {

                // Instantiate the trip-list layout manager
                val linearLayoutManager = NPALinearLayoutManager(it)

                // Get the trip list
                rv_trip_list.apply {

                    // Set the layout manager
                    layoutManager =
                        linearLayoutManager

                    // Disable the scroll because the fragment is already being scrolled
                    isNestedScrollingEnabled =
                        false

                }
            }

    }


    /*
        ------------------------------
            TRIP VIEW METHODS
        ------------------------------
    */

    override fun showDeparture(name: String) {

        // Display the departure
        actv_departure
            .setText(name)
    }

    override fun showTripSubtitle(subTitle: String) {

        // Display the trip time
        tv_time
            .setText(subTitle)

    }

    override fun showDepartureRadius(radius: String) {

        // Display the departure radius
        tv_departure_radius
            .setText(radius)

    }

    override fun showDestinationRadius(radius: String) {

        // Display the destination radius
        tv_destination_radius
            .setText(radius)

    }

    override fun showPosterName(name: String) {

        // Display the name of the trip's poster
        tv_poster_name
            .setText(name)

    }

    override fun showPeopleCount(count: String) {

        // Display the number of people
        tv_people_count
            .setText(count)

    }

    override fun showDestination(destination: String) {

        // Display the trip destination
        actv_destination
            .setText(destination)

    }

    /**
     * title is a string resource id, so setText resolves it from resources rather than showing the
     * number.
     */
    override fun showTripAction(title: Int) {

        // Display the trip title
        tv_trip_action
            .setText(title)

    }

    /**
     * status is a string resource id, not display text.
     */
    override fun showStatus(status: Int) {

        // Display the status text
        tv_status
            .setText(status)

    }

    override fun setDetailScrollLocked(locked: Boolean) {

        // Check if the trip details are to be locked
        if (locked){


            // Lock the Nested Scroller
            detail_scroll_view
                .lockScroll(
                    false
                )
        }

        else{

            // Unlock the Nested Scroller
            detail_scroll_view
                .unlockScroll(
                    false
                )

        }
    }

    /**
     * Every show call reloads car_load.json and restarts it at twice normal speed, so repeated
     * calls restart the animation from the beginning.
     */
    override fun showProgress(shouldShow: Boolean) {

        // Check if the progressbar is to be visible
        if (shouldShow){

            // Show the progress layout
            rlyt_loading
                .visibility =
                        View.VISIBLE

            // Show the progress bar
            lav_loading
                .visibility =
                        View.VISIBLE


            // Show the progress bar
            lav_loading
                .apply {

                    // Set the animation of the Lottie progressbar
                    setAnimation("car_load.json")

                    // Set the speed of the animation
                    speed = 2f

                    // Start the animation
                    playAnimation()

                }

        }

        else{

            // Hide the lottie view
            lav_loading
                .visibility =
                        View.GONE

            // Hide the progress layout
            rlyt_loading
                .visibility =
                        View.GONE

            // Clear the animation of the progress layout
            rlyt_loading
                .clearAnimation()

        }

    }


    override fun setTripAdapter(tripListAdapter: TripListAdapter) {

        // Set the trip-list adapter
        rv_trip_list
            .adapter = tripListAdapter
    }

    override fun showDate(date: String) {

        // Set the trip date
        tv_date
            .text = date

    }

    override fun setTripActionEnabled(enabled: Boolean) {

        // Check if the enable flag is true
        if (enabled){

            // Show the Trip button
            tv_trip_action
                .visibility =
                        View.VISIBLE

        }else{

            // Hide the Trip button
            tv_trip_action
                .visibility =
                        View.GONE

        }

    }

    /**
     * selectedPosition must be a row with a currently bound view holder. Otherwise
     * findViewHolderForAdapterPosition returns null and the cast throws.
     */
    override fun createMenu(selectedPosition: Int): PopupMenu {

        // Get the view holder of the selected trip
        val tripListViewHolder = rv_trip_list
            .findViewHolderForAdapterPosition(selectedPosition) as TripListViewHolder

        // Create a popup menu anchored to the holder's options view
        return PopupMenu(
            // Pass the context
            tripListViewHolder.getContext(),
            // Pass the anchor
            tripListViewHolder.btnOptionsMenu
        )
    }

    override fun setSuggestedTripsVisible(isVisible: Boolean) {

        // Check if the suggested trips are to be visible
        if (isVisible){

            // Show the suggested trips
            suggested_trips
                .visibility =
                        View.VISIBLE

        }else{

            // Hide the suggested trips
            suggested_trips
                .visibility =
                        View.GONE

        }

    }

    /**
     * icon is a drawable resource id used as the background of the whole trip layout.
     */
    override fun setTripBackground(icon: Int) {

        // Set the background of the trip layout
        llyt_trip_background.setBackgroundResource(icon)

    }

    /**
     * The ticker animates from its previous text to this value over 1500 ms with an overshoot, as
     * configured in setupViews.
     */
    override fun showCost(cost: String) {

        // Display in the Ticker TextView
        tv_cost
            .text = cost

    }

    override fun showDistance(distance: String) {

        // Display the trip distance
        tv_distance
            .text = distance

    }

    /**
     * onViewCreated calls this with true before the first load, so the trip scroll view starts
     * locked.
     */
    override fun setTripScrollLocked(locked: Boolean) {

        // Check if the trip is to be locked
        if (locked){

            // Lock the trip scroll view
            trip_scroll_view
                .lockScroll(
                    false
                )


        }else{

            // Unlock the trip scroll view
            trip_scroll_view
                .unlockScroll(
                    false
                )

        }
    }

    /**
     * The presenter outlives this view because it is held by the activity's store. Use cases are
     * disposed on every view teardown and must be restarted, for example by retryLoadTrip in
     * onViewCreated.
     */
    override fun onDestroyView() {

        // Log that the view is being destroyed
        Log.i(TAG, "onDestroyView")

        // Disposal of the use cases
        tripPresenter
            .disposeUseCases()

        // Call the super method
        super.onDestroyView()
    }


    /*
        ------------------------------------
                ON-CLICK CALLBACKS
        ------------------------------------
     */

    @OnClick(R.id.trip_action_btn)
    fun onTripActionClick() {

        // Request a ride
        tripPresenter.requestRide()
    }


    /*
        ---------------------------------------------
            FRAGMENT LIFECYCLE IMPLEMENTATION
        ---------------------------------------------
     */

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {

        // Call super
        super.onViewCreated(view, savedInstanceState)

        // Check if the trip presenter has not been set up for a view yet: onDestroyView clears
        // the detail view, so a view recreated for this same fragment is set up and loaded again
        if (!::tripPresenter.isInitialized || tripPresenter.getDetailView() == null) {

            // Get the activity
            activity?.apply {

                // Get the trip presenter
                ViewModelProviders

                    .of(this)

                    .get(TripPresenter::class.java)

                    .apply {

                        // Assign the presenter to class level value
                        tripPresenter = this

                        // Set the presenter
                        setPresenter(this)

                        // Set the trip detail view
                        setDetailView(this@TripDetailFragment)

                    }

                    // Setup the views
                    setupViews()

                    // Hide the suggested trips
                    setSuggestedTripsVisible(isVisible = false)


                    // Lock the trip scroll view
                    setTripScrollLocked(locked = true)


                    // Retry loading the trip
                    tripPresenter.retryLoadTrip()
            }

        }

    }

    /**
     * No injection is done here, because the presenter comes from the activity's ViewModel store.
     */
    override fun isInjectable(): Boolean {

        return false

    }

    override fun getLayoutResId(): Int {

        return R.layout.fragment_trip_detail
    }

}
