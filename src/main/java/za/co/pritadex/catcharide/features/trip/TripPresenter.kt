package za.co.pritadex.catcharide.features.trip

import android.app.AlertDialog
import android.util.Log
import android.view.View
import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.text.SimpleDateFormat
import javax.inject.Inject
import javax.inject.Provider
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.adapter.TripListAdapter
import za.co.pritadex.catcharide.adapter.contract.TripListAdapterContract
import za.co.pritadex.catcharide.core.base.BasePresenter
import za.co.pritadex.catcharide.core.base.callback.ActivityFragmentPresenter
import za.co.pritadex.catcharide.core.model.Trip
import za.co.pritadex.catcharide.core.model.dto.CreatedTripDto
import za.co.pritadex.catcharide.core.model.dto.LiteTripDto
import za.co.pritadex.catcharide.core.model.dto.TripSearchDto
import za.co.pritadex.catcharide.core.model.local.TripContact
import za.co.pritadex.catcharide.core.usecase.TripContactUseCase
import za.co.pritadex.catcharide.core.usecase.TripUseCase
import za.co.pritadex.catcharide.core.usecase.callback.TripCallback
import za.co.pritadex.catcharide.core.usecase.callback.TripContactCallback
import za.co.pritadex.catcharide.core.util.GeneralHelper
import za.co.pritadex.catcharide.features.main.MainActivity
import za.co.pritadex.catcharide.features.trip.callback.TripDetailView
import za.co.pritadex.catcharide.features.trip.callback.TripListView
import za.co.pritadex.catcharide.features.trip.callback.TripView

class TripPresenter @Inject constructor(
        private val view: TripView,
        private val tripUseCaseProvider: Provider<TripUseCase>,
        private val tripListAdapterProvider: Provider<TripListAdapter>,
        private val contactUseCaseProvider: Provider<TripContactUseCase>) :
        BasePresenter(view),
        ActivityFragmentPresenter,
        TripListAdapterContract,
        TripCallback,
        TripContactCallback {

    /**
     * Constants
     */
    companion object {

        //Tag for logging
        val TAG: String = TripPresenter::class.java.simpleName
    }


    //Fields
    private var tripUseCase: TripUseCase? = null
    /**
     * Never assigned in this class, so the matching ...2 getter calls its provider on every
     * access.
     */
    private var contactUseCase: TripContactUseCase? = null
    private var tripListAdapter: TripListAdapter? = null
    /**
     * Guards the one-time setup in resumeUseCases.
     */
    private var initialized = false
    /**
     * Chooses where onBackPressed navigates when the detail is closed.
     */
    private var fromExternalTrip = false
    /**
     * Blocks a second request for the same trip before the loaded trip reflects it. It is reset
     * when a new trip is opened.
     */
    private var rideRequested = false
    private var tripListView: TripListView? = null
    private var tripDetailView: TripDetailView? = null
    private var liteTrip: LiteTripDto? = null
    private var trip: Trip? = null
    private lateinit var currentUserId: String
    /**
     * The doubled quote prints a literal apostrophe before the two-digit year. Both formats use
     * the default locale and time zone.
     */
    private val dateFormat = SimpleDateFormat("EEE, MMM d, ''yy")
    /**
     * 12-hour time with marker, for example "9:05 PM".
     */
    private val timeFormat = SimpleDateFormat("h:mm a")

    /**
     * Contact use case, falling back to the provider when not set
     *
     * @return
     */
    private val contactUseCase2: TripContactUseCase? get() {return contactUseCase ?: contactUseCaseProvider.get() }

    /**
     * Trip list adapter, falling back to the provider when not set
     *
     * @return
     */
    private val tripListAdapter2: TripListAdapter? get() {return tripListAdapter ?: tripListAdapterProvider.get() }

    /**
     * Trip use case, falling back to the provider when not set
     */
    private val tripUseCase2: TripUseCase? get() {return tripUseCase ?: tripUseCaseProvider.get() }

    /**
     * Refresh listener
     */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener { refreshTrips() }

    /**
     * Click listener that refreshes the trips
     */
    private val refreshClickListener = View.OnClickListener { refreshTrips() }

    /**
     * Contact confirmation listener
     */
    private val contactConfirmListener = View.OnClickListener { view2 ->

        //Get tags
        val requesterFullName = view2.getTag(R.string.trip_requester_full_name) as String?
        val requesterContactNumber = view2.getTag(R.string.trip_requester_contact_number) as String?
        val dialogInstance = view2.getTag(R.string.input_dialog_instance) as AlertDialog?

        //Validate or display the error
        when (validateRequesterInfo(requesterFullName, requesterContactNumber)) {
            -1 -> {
                Log.i(TAG, "Requester info: $requesterFullName $requesterContactNumber")
                // The dialog is dismissed only after valid input. On a warning it stays open so
                // the user can correct the fields.
                if (trip != null) tripUseCase2?.requestRide(trip!!.id, requesterFullName, requesterContactNumber)
                if (dialogInstance != null) dialogInstance.dismiss()
            }
            else -> view.showInfoDialog(R.string.text_warning,
                    validateRequesterInfo(requesterFullName, requesterContactNumber))
        }
    }

    /**
     * Hides the progress when the contact dialog is cancelled
     */
    private val contactCancelListener = View.OnClickListener { getDetailView()?.showProgress(false) }

    /**
     * Shows the trip details on the trip detail view
     */
    private fun showTripDetails() {

        //Check if trip is set
        if (trip != null) {

            //Show the trip details
            if (this::currentUserId.isInitialized && currentUserId == trip!!.userId) tripDetailView?.showPosterName("You")
            else tripDetailView?.showPosterName(trip!!.userName)
            // Trip fields go into the detail view slots as they stand. For example, distance 12.5
            // shows "12.5 KM" and cost 50 shows "R 50".
            tripDetailView?.showDeparture(trip!!.departure?.address)
            tripDetailView?.showDestination(trip!!.destination?.address)
            tripDetailView?.showDistance(trip!!.distance.toString() + " KM")
            tripDetailView?.showTripSubtitle(dateFormat.format(trip!!.dateTime))
            tripDetailView?.showDate(timeFormat.format(trip!!.dateTime))
            tripDetailView?.showCost("R " + trip!!.cost)
            tripDetailView?.showPeopleCount("" + trip!!.peopleCount)
            tripDetailView?.showDepartureRadius("" + trip!!.departureRadius)
            tripDetailView?.showDestinationRadius("" + trip!!.destinationRadius)
            tripDetailView?.setTripActionEnabled(true)
        }
    }

    /**
     * Show contact dialog
     */
    private fun showContactDialog(fullName: String?, contactNumber: String?) = view.showAlertDialog(R.string.text_contact_details,
                    R.string.text_provide_contact_details, contactConfirmListener,
                    contactCancelListener, R.string.text_continue, R.string.text_cancel,
                    fullName ?: "", contactNumber ?: "")


    /**
     * Apply the signed in user with handling for invalid user
     *
     * @param userId to apply to the ui
     */
    private fun applyCurrentUser(userId: String?) {
        // The early return happens only with a user id, a trip and a detail view. Every other path
        // ends in the error below, even though currentUserId has already been set.
        if (userId != null) {

            // Set the class currentUser instance to user
            currentUserId = userId

            //Set the corresponding UI details according to the trip info
            if (trip != null) {

                //Set the title and colours according to the ride type
                if (trip!!.rideType != 2) {
                    view.setToolbarTitle(R.string.text_ride_request)
                    tripDetailView?.setTripBackground(R.drawable.shape_primary_light_bg)
                    tripDetailView?.showStatus(R.string.text_suggested_trips)
                } else {
                    view.setToolbarTitle(R.string.text_ride_offer2)
                    tripDetailView?.setTripBackground(R.drawable.shape_accent_light_bg)
                    tripDetailView?.showStatus(R.string.text_suggested_requests)
                }
                if (tripDetailView != null) {
                    if (userId == trip!!.userId) tripDetailView?.showTripAction(R.string.text_check_matches)
                    else if (trip!!.rideType != 2)
                        tripDetailView?.showTripAction(if (trip!!.requested == true)
                            R.string.text_you_offered_a_ride else R.string.text_offer_a_ride)
                    else tripDetailView?.showTripAction(
                            if (trip!!.requested == true) R.string.text_you_sent_a_ride_request
                            else R.string.text_request_ride)
                    return
                }
            }
        }
        view.showInfoDialog(R.string.text_error, R.string.sentence_could_not_get_userId)
    }

    /**
     * Helper method to
     * validate the requester's contact details
     *
     * @return -1 for no error
     */
    @StringRes
    private fun validateRequesterInfo(contactPerson: String?, contactNumber: String?): Int {
        // Only an empty string fails here. A null name or number passes, and so does whitespace
        // such as " ". -1 means valid; any other value is the string resource to show as the
        // warning.
        if (null != contactPerson && "" == contactPerson) return R.string.sentence_enter_contact_person
        if (null != contactNumber && "" == contactNumber) return R.string.sentence_enter_valid_contact_number
        return -1
    }


    /**
     * Triggered when the trip has been loaded
     *
     * @param currentUserId for the user at the moment
     * @param tripInstance  to load into the view
     * @param message       not used
     */
    override fun onTripLoaded(currentUserId: String?, tripInstance: Trip?, message: String?) {
        // Progress is hidden before branching so both outcomes clear it. A null trip offers a
        // retry through retryLoadTrip.
        tripDetailView?.showProgress(false)
        if (tripInstance != null) {
            trip = tripInstance

            //Apply and show the current user
            applyCurrentUser(currentUserId)

            //Show the actual trip details in their views
            showTripDetails()
        } else tripDetailView?.showOptionsDialog(R.string.text_error, R.string.sentence_could_not_load_trip,
                { retryLoadTrip() },
                {},
                R.string.text_yes, R.string.text_no)
    }

    /**
     * Called when a trip has been cancelled
     *
     * @param cancelled result of the cancellation, null on failure
     * @param position  of the trip
     * @param message
     */
    override fun onTripCancelled(cancelled: Boolean?, position: Int, message: String?) {
        // Any non-null result counts as success, even false. Only null shows the failure
        // notification with the message.
        if (cancelled != null) {
            tripListAdapter2?.markTripCancelled(position)
            view.showInfoDialog(R.string.text_success, R.string.text_trip_cancelled)
        } else view.showErrorDialog(R.string.text_error, R.string.sentence_failed_to_cancel_trip, message ?: "")
    }

    /**
     * Called with the stored contact details; shows the contact dialog
     * or falls back to the Firebase user when none are stored
     *
     * @param tripContact contains the user details
     */
    override fun onTripContactLoaded(tripContact: TripContact?, message: String?) {
        // Stored contact details prefill the dialog. Without them the Firebase user is fetched,
        // and the result arrives in onAuthUserLoaded.
        if (tripContact != null) showContactDialog(tripContact.contactPerson, tripContact.contactNumber)
        else {
            Log.i(TAG, "onGetTripContact Error: $message")
            contactUseCase2?.getAuthUser()
        }
    }

    /**
     * Navigates back to the trip list, or to the main activity when no trip detail is shown
     * or the trip was opened from outside the list
     */
    override fun onBackPressed() {

        // Closing a detail opened from the list clears trip, so the next click opens a detail
        // again, and puts 0 under the list tag. A detail opened from outside, or no detail at all,
        // goes back to MainActivity.
        if (tripDetailView != null) {
            if (fromExternalTrip) view.startActivity2(MainActivity::class.java, null,
                    true, -1)
            else {

                //Clear trip data
                trip = null

                view.popBackStack(TripListFragment.getTag(), 0)
            }
        } else view.startActivity2(MainActivity::class.java, null,
                true, -1)
    }

    /**
     * Called when the presenter should dispose the use cases it adheres to
     */
    override fun disposeUseCases() {
        // The detail view and trip are released before super disposes the registered use cases.
        Log.i(TAG, "onDestroy")

        //Dispose view instance
        tripDetailView = null

        //Dispose data
        trip = null

        //Now dispose the rest of the instances
        super.disposeUseCases()

        // super forgets the use cases and resumeUseCases registers them only once, so they are
        // registered again for the next view teardown
        addUseCase(tripUseCase2)
        addUseCase(contactUseCase2)
    }

    /**
     * Registers the use cases once and opens either the passed trip or the trip list
     */
    override fun resumeUseCases() {
        // Setup runs once. Later calls only forward to super. A trip passed in the extra opens the
        // detail directly through onTripClick, which works because trip is still null at this
        // point.
        if (!initialized) {
            initialized = true

            //Register use cases
            addUseCase(tripUseCase2)
            addUseCase(contactUseCase2)

            //Check message for external trip
            if (view.getText("EXTRA_LITE_TRIP_DTO") != null) {
                fromExternalTrip = true
                onTripClick(GeneralHelper.fromJson(
                        view.getText("EXTRA_LITE_TRIP_DTO")!!,
                        LiteTripDto::class.java) as LiteTripDto, 0)
            } else {
                fromExternalTrip = false

                //Initialize instance of fragment
                val tripListFragment = TripListFragment.newInstance(this)

                // Open the fragment in a new instance
                view.openFragment(R.id.fragment_container, tripListFragment, TripListFragment.getTag())
                view.setToolbarTitle(R.string.text_trip_list)
            }
        }
        super.resumeUseCases()
    }

    /**
     * Callback when a trip in the list should be cancelled
     *
     * @param liteTripDto for the trip tile
     * @param position    of the item
     * @param proceed     not used
     */
    override fun onTripOptionsRequested(liteTripDto: LiteTripDto, position: Int, proceed: Boolean) {
        tripUseCase2?.cancelTrip(liteTripDto.id, position)
    }

    /**
     * Loads the details of the selected trip
     */
    fun retryLoadTrip() {
        // Needs liteTrip from onTripClick. Progress stays visible until onTripLoaded hides
        // it.
        if (liteTrip != null) {
            tripDetailView?.showProgress(true)
            val useCase = tripUseCase2
            if (useCase != null) {
                useCase.getTrip(liteTrip!!.id)
                return
            }
        }
        Log.i(TAG, "liteTripDto has not been set")
    }

    /**
     * Called when a user clicks on a trip
     *
     * @param liteTripDto to find
     * @param position    on the list
     */
    override fun onTripClick(liteTripDto: LiteTripDto, position: Int) {
        // A null trip means no detail is loaded, so the detail fragment opens. rideRequested is
        // reset so the new trip can be requested. Once a trip is loaded, a long click opens that
        // item's options menu instead.
        if (trip == null) {
            Log.i(TAG, "onTripClick liteTripDto: " + GeneralHelper.toJson(liteTripDto))
            liteTrip = liteTripDto
            rideRequested = false
            val tripDetailFragment = TripDetailFragment.newInstance(this)
            view.openFragment(R.id.fragment_container, tripDetailFragment, TripDetailFragment.TAG)
        } else {
            val detailView = tripDetailView
            if (detailView != null) {
                val popupMenu = detailView.createMenu(position)
                tripListAdapter2?.showOptionsMenu(popupMenu, position)
            }
        }
    }

    /**
     * Reloads the user's trips
     */
    fun refreshTrips() {
        // The use case is queried even without a list view. Results arrive in onTripsLoaded.
        if (tripListView != null) {
            tripListView?.setLoading(true)
            tripListView?.toggleLoadingAnimation(false)
        }
        tripUseCase2?.getUserTrips()
    }

    /**
     * Get the detail view instance
     *
     * @return detailView
     */
    fun getDetailView(): TripDetailView? {return tripDetailView}

    /**
     * Requests a ride, or checks matches when the trip is the user's own
     */
    fun requestRide() {
        // Copying to trip2 allows smart casts. currentUserId is lateinit and set only in
        // applyCurrentUser, so it is checked before it is read, as in showTripDetails.
        val trip2 = trip
        if (trip2 != null) {
            tripDetailView?.showProgress(true)

            //Check matches if it is the user's own trip
            if (this::currentUserId.isInitialized && currentUserId == trip2.userId) tripUseCase2?.checkMatches(trip2.id)
            else {
                // requested must be exactly false. A null requested flag is treated like an
                // earlier request and blocks a new one.
                if (!rideRequested && trip2.requested == false) contactUseCase2?.getTripContact()
                else {
                    tripDetailView?.showProgress(false)
                    view.showInfoDialog(R.string.text_warning, R.string.sentence_ride_requested_aleady)
                }
            }
        }
    }

    /**
     * Setter
     *
     * @param tripDetailView
     */
    fun setDetailView(tripDetailView: TripDetailView?) {this.tripDetailView = tripDetailView}

    /**
     * Called with the result of a ride request
     *
     * @param requested whether the ride was requested, null on failure
     * @param message   error message
     */
    override fun onRideRequested(requested: Boolean?, message: String?) {
        tripDetailView?.showProgress(false)
        if (requested != null) {
            // Three-state result. Null means the call failed and its message is shown. False means
            // the ride was refused. True means success, and only a non-owner gets the new title
            // and the rideRequested guard.
            if (requested) {
                if (trip != null) {

                    //Change the trip title and mark the ride as requested when it is not the user's trip
                    if (!this::currentUserId.isInitialized || currentUserId != trip!!.userId) {
                        tripDetailView?.showTripAction(
                                if (trip!!.rideType != 2) R.string.text_you_offered_a_ride
                                else R.string.text_you_sent_a_ride_request)
                        rideRequested = true
                    }
                }
                view.showInfoDialog(R.string.text_success, R.string.sentence_ride_requested)
            } else view.showInfoDialog(R.string.text_sorry, R.string.sentence_could_not_request_ride)
        } else view.showErrorDialog(R.string.text_error, R.string.sentence_failed_to_request_ride, message ?: "")
    }

    /**
     * Set the list view to get the required data
     *
     * @param tripListView to adapt
     */
    fun setListView(tripListView: TripListView?) {
        this.tripListView = tripListView
        // Both swipe-to-refresh and the add button reload the trips.
        tripListView?.setRefreshListener(refreshListener)
        tripListView?.setAddClickListener(refreshClickListener)
    }

    /**
     * Called with the Firebase user's details
     *
     * @param name
     * @param contactNumber
     * @param error
     */
    override fun onAuthUserLoaded(name: String?, contactNumber: String?, error: String?) {
        // The number is converted with toLocalNumber before prefilling. The dialog is shown even
        // when an error message came back.
        showContactDialog(name, if (contactNumber != null) GeneralHelper.toLocalNumber(contactNumber) else null)
        if (error != null) Log.i(TAG, "onGetFirebaseUser Error: $error")
    }

    override fun onCostReceived(cost: Double?, message: String?) {

    }

    /**
     * Called when a suggested trip has been selected
     *
     * @param position
     * @param message
     */
    override fun onRequestRide(message: String?, position: Int) {
        val useCase = tripUseCase2
        // Does nothing unless both a use case and a loaded trip exist.
        if (useCase != null && trip != null)
            useCase.requestRideDetailed(trip!!.id, message,
                    trip!!.userName, trip!!.contactNumber)
    }

    override fun onSearchResults(results: MutableList<TripSearchDto>?, message: String?) {


    }

    override fun onSearchTripsLoaded(list: MutableList<LiteTripDto>?, message: String?) {


    }

    /**
     * Called with the trips matching the current trip
     *
     * @param list    of matching trips
     * @param message error message
     */
    override fun onMatchesLoaded(list: MutableList<LiteTripDto>?, message: String?) {
        tripDetailView?.showProgress(false)
        // A non-empty list replaces the trip view with matches using the suggested-trip menu. An
        // empty list tells the user they will be notified. A null list, or no detail view, shows
        // the failure.
        if (list != null) {
            if (list.isNotEmpty()) {
                tripDetailView?.setSuggestedTripsVisible(true)
                tripDetailView?.setTripScrollLocked(false)
                tripDetailView?.setDetailScrollLocked(false)
                tripListAdapter2?.setMenuRes(R.menu.menu_suggested_trip)
                // toMutableList copies the list, so the adapter does not share the caller's list.
                tripListAdapter2?.setTrips(list.toMutableList<LiteTripDto?>())
                if (tripDetailView != null) {
                    tripDetailView?.setTripAdapter(tripListAdapter2)
                    return
                }
            } else {
                view.showInfoDialog(R.string.text_sorry, R.string.sentence_no_matches_will_notify)
                return
            }
        }
        view.showErrorDialog(R.string.text_error, R.string.sentence_failed_to_check_matches, message ?: "")
    }

    override fun onMoreTripsLoaded(userId: String?, list: MutableList<LiteTripDto>?, message: String?,
                                 filtering: Boolean) {

    }

    /**
     * Called with the user's trips
     *
     * @param userId   of the current user
     * @param results  trips of the user
     * @param message  error message
     * @param filtered whether the result should be shown
     */
    override fun onTripsLoaded(userId: String?, results: MutableList<LiteTripDto>?, message: String?,
                               filtered: Boolean) {
        // Unfiltered results are ignored entirely.
        if (filtered) {
            view.setToolbarTitle(R.string.text_my_trips)

            if (tripListView != null) tripListView?.setLoading(false)
            if (results != null) {
                if (results.isNotEmpty()) {
                    if (tripListView != null) {
                        tripListView?.showEmptyResults(false)
                        tripListView?.setRefreshing(true)
                    }
                    tripListAdapter2?.setMenuRes(R.menu.menu_trip)
                    tripListAdapter2?.setCurrentUserId(userId)
                    tripListAdapter2?.setTrips(results.toMutableList<LiteTripDto?>())
                    if (tripListView != null) {
                        tripListView?.setTripAdapter(tripListAdapter2)
                        return
                    }
                } else if (tripListView != null) {
                    tripListView?.showEmptyResults(true)
                    tripListView?.setRefreshing(false)
                    return
                }
            }

            //Offer a retry when the trips could not be shown
            tripListView?.showOptionsDialog(R.string.text_error,
                    R.string.sentence_could_not_get_trips,
                    { refreshTrips() },
                    {}, R.string.text_yes, R.string.text_no)
        }
    }

    override fun onTripCreated(liteTripDto: CreatedTripDto?, message: String?) {}

    override fun onTripContactSaved(isDeleted: Boolean?, message: String?) {}
}
