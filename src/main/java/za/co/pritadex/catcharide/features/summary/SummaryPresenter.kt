/*
 * Drives the trip summary screen. On its first resume it reads the trip details that earlier
 * screens passed through the view, shows them, asks the trip use case for a cost estimate and
 * assembles a NewTripDto. The user's add action sends that DTO to the use case, and the answer
 * comes back through onTripCreated, which marks the trip saved, keeps its id and may list
 * suggested trips in the adapter. Use-case callbacks (cost, creation, ride request) and adapter
 * callbacks (trip click, ride request) all update the view from shared state in newTrip, tripId
 * and tripSaved. tripSaved then changes what both add and back do.
 */
package za.co.pritadex.catcharide.features.summary

import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import javax.inject.Provider
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.adapter.TripListAdapter
import za.co.pritadex.catcharide.adapter.contract.TripListAdapterContract
import za.co.pritadex.catcharide.core.base.BasePresenter
import za.co.pritadex.catcharide.core.model.Place
import za.co.pritadex.catcharide.core.model.Trip
import za.co.pritadex.catcharide.core.model.dto.CreatedTripDto
import za.co.pritadex.catcharide.core.model.dto.LiteTripDto
import za.co.pritadex.catcharide.core.model.dto.NewTripDto
import za.co.pritadex.catcharide.core.model.dto.TripSearchDto
import za.co.pritadex.catcharide.core.usecase.TripUseCase
import za.co.pritadex.catcharide.core.usecase.callback.TripCallback
import za.co.pritadex.catcharide.core.util.GeneralHelper
import za.co.pritadex.catcharide.features.dateTime.DateTimeFragment
import za.co.pritadex.catcharide.features.main.MainActivity
import za.co.pritadex.catcharide.features.summary.callback.SummaryView

class SummaryPresenter @Inject constructor(
    private val view: SummaryView,
    private val tripUseCaseProvider: Provider<TripUseCase>,
    private val tripListAdapterProvider: Provider<TripListAdapter>) : BasePresenter(view), TripListAdapterContract, TripCallback {

    companion object {
        private val TAG = SummaryPresenter::class.java.simpleName
    }

    /**
     * The getters below read these caches; when a cache is empty, each read takes an instance from
     * its Provider.
     */
    private var cachedTripUseCase: TripUseCase? = null
    private var cachedTripListAdapter: TripListAdapter? = null
    /**
     * Set by the first resumeUseCases, so the summary is built once.
     */
    private var loaded = false
    /**
     * Set once onTripCreated reports a save; from then on addTrip and onBackPressed open
     * MainActivity instead of posting or popping back.
     */
    private var tripSaved = false
    private var tripId: String? = null
    private var cachedRideType: Int? = null
    /**
     * Built by buildNewTrip only when a departure address exists; addTrip needs it to be non-null.
     */
    private var newTrip: NewTripDto? = null
    private var cachedTripDate: Date? = null
    /**
     * Parses the date extra (yyyy/MM/dd) and the time extra (HH:mm) joined by a single space; the
     * two formats below display the result as weekday, day, month and year, and as 12-hour time
     * with an AM/PM marker.
     */
    private val dateTimeFormat = SimpleDateFormat("yyyy/MM/dd HH:mm")
    private val dateFormat = SimpleDateFormat("EEE d MMM, yyyy")
    private val timeFormat = SimpleDateFormat("h:mm a")
    /**
     * Read from EXTRA_RIDE_TYPE unless cachedRideType holds a value; buildNewTrip uses 1 for the
     * request layout and 2 for the offer layout.
     */
    private val rideType get() = cachedRideType ?: view.getIntValue("EXTRA_RIDE_TYPE")
    // Parsed once from the date and time extras; a parse failure leaves it null
    private val tripDate get() = cachedTripDate ?: try {
            dateTimeFormat.parse("${view.getText("EXTRA_TRIP_DATE")} ${view.getText("EXTRA_TRIP_TIME")}")
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }.also { cachedTripDate = it }
    private val tripListAdapter get() = cachedTripListAdapter ?: tripListAdapterProvider.get()
    private val tripUseCase get() = cachedTripUseCase ?: tripUseCaseProvider.get()

    /**
     * Reads every extra from the view, shows the summary and assembles newTrip; nothing is shown
     * or built when the departure address is null.
     */
    private fun buildNewTrip() {
        val departure = view.getText("EXTRA_DEPARTURE_ADDRESS")
        val destination = view.getText("EXTRA_DESTINATION_ADDRESS")
        val latDep = view.getDoubleValue("EXTRA_DEPARTURE_LATITUDE")
        val lngDep = view.getDoubleValue("EXTRA_DEPARTURE_LONGITUDE")
        // A value of -1.0 in either coordinate counts as no point, just like null.
        val departurePoint = if (latDep == null || latDep == -1.0 || lngDep == null || lngDep == -1.0) {
            null
        } else {
            LatLng(latDep, lngDep)
        }
        val latDest = view.getDoubleValue("EXTRA_DESTINATION_LATITUDE")
        val lngDest = view.getDoubleValue("EXTRA_DESTINATION_LONGITUDE")
        val destinationPoint = if (latDest == null || latDest == -1.0 || lngDest == null || lngDest == -1.0) {
            null
        } else {
            LatLng(latDest, lngDest)
        }
        // Both points must exist, because a missing one makes the !! throw here before anything is
        // shown.
        val distance = GeneralHelper.distanceBetween(destinationPoint!!, departurePoint!!)
        // Non-numeric text here throws NumberFormatException, while null extras stay null.
        val peopleCount = view.getText("EXTRA_TRIP_PEOPLE_COUNT")?.toInt()
        val departureRadius = view.getText("EXTRA_DEPARTURE_RADIUS")?.toDouble()
        val destinationRadius = view.getText("EXTRA_DESTINATION_RADIUS")?.toDouble()
        val contactPerson = view.getText("EXTRA_CONTACT_PERSON")
        val contactNumber = view.getText("EXTRA_CONTACT_NUMBER")
        val sendNotifications = view.getText("EXTRA_SEND_TRIP_NOTIFICATIONS")
        if (departure != null) {
            // distance is in metres here (onTripCreated feeds formatDistance routeDistance * 1000), so
            // 12500.0 m asks for the cost of 12.5 km. The result arrives in onCostReceived.
            tripUseCase?.getCostEstimate(distance / 1000.0)
            // "R ??" holds the cost slot until a price arrives.
            view.showDeparture(departure)
            view.showDestination(destination)
            view.showDistance(GeneralHelper.formatDistance(distance))
            view.showTripDate(dateFormat.format(tripDate))
            view.showTripTime(timeFormat.format(tripDate))
            view.showCost("R ??")
            // Any ride type other than 1 or 2 leaves the title, icon and suggestions heading
            // unchanged.
            when (rideType) {
                1 -> {
                    view.showTitle(R.string.text_request_ride)
                    view.showIcon(R.drawable.shape_primary_light_bg)
                    view.showSuggestionsTitle(R.string.text_suggested_trips)
                }
                2 -> {
                    view.showTitle(R.string.text_offer_ride)
                    view.showIcon(R.drawable.shape_accent_light_bg)
                    view.showSuggestionsTitle(R.string.text_suggested_requests)
                }
            }
            // Each coordinate array puts longitude before latitude. cost starts at 0.0 and
            // onCostReceived overwrites it with the rounded price.
            newTrip = NewTripDto(
                Place(departure, doubleArrayOf(departurePoint.longitude, departurePoint.latitude)),
                Place(destination, doubleArrayOf(destinationPoint.longitude, destinationPoint.latitude)),
                distance,
                tripDate!!,
                0.0,
                rideType,
                null,
                peopleCount = peopleCount,
                departureRadius = departureRadius,
                destinationRadius = destinationRadius,
                userName = contactPerson,
                contactNumber = contactNumber,
                sendNotifications = sendNotifications == "true")
        }
    }

    /**
     * Handles the result of addTrip. A non-null trip counts as saved. routeDistance arrives in
     * kilometres, so 12.5 becomes 12500 m for formatDistance, and a zero distance or cost keeps
     * the estimate on screen.
     */
    override fun onTripCreated(trip: CreatedTripDto?, errorMessage: String?) {
        view.showProgress(false)
        if (trip != null) {
            view.showSubtitle(R.string.text_trip_saved)
            view.showTitle(R.string.text_finished)
            trip.routeDistance?.let {
                if (it != 0.0) view.showDistance(GeneralHelper.formatDistance(it * 1000))
            }
            trip.adjustedCost?.let {
                if (it != 0.0) view.showCost("R ${GeneralHelper.roundTo(it, 2)}")
            }
            tripSaved = true
            // requestRide in onRequestRide needs this id. Without it a ride request sends
            // nothing.
            trip.id?.let { tripId = it }
            // A non-empty suggestion list unlocks scrolling and fills the adapter, and an empty
            // list adds nothing. A null list falls through to the error or success dialog, even
            // though the trip already counts as saved.
            if (trip.suggestedTrips != null){
                if (trip.suggestedTrips?.isNotEmpty() == true) {
                    view.setSuggestionsVisible(true)
                    view.setScrollLocked(false)
                    tripListAdapter?.setMenuRes(R.menu.menu_suggested_trip)
                    tripListAdapter?.setTrips(trip.suggestedTrips?.toMutableList<LiteTripDto?>())
                    view.setTripAdapter(tripListAdapter)
                }
            } else if (errorMessage != null) {
                view.showErrorDialog(R.string.text_error, R.string.sentence_failed_to_post_trip, errorMessage)
            } else {
                view.showSubtitle(R.string.text_trip_saved)
                view.showTitle(R.string.text_finished)
                tripSaved = true
                view.showConfirmDialog(R.string.text_success, R.string.text_trip_saved, {}, R.string.text_ok)
            }
        } else if (errorMessage != null) {
            view.showErrorDialog(R.string.text_error, R.string.sentence_failed_to_post_trip, errorMessage)
        } else {
            view.showSubtitle(R.string.text_trip_saved)
            view.showTitle(R.string.text_finished)
            tripSaved = true
            view.showConfirmDialog(R.string.text_success, R.string.text_trip_saved, {}, R.string.text_ok)
        }
    }

    /**
     * Result of the estimate requested in buildNewTrip. The rounded price also goes into newTrip
     * when it exists, so the posted trip carries it; a null cost shows the error dialog with its
     * message, or an empty string when there is none.
     */
    override fun onCostReceived(cost: Double?, errorMessage: String?) {
        if (cost != null) {
            val roundPrice = GeneralHelper.roundTo(cost, 2)
            newTrip?.cost = roundPrice
            view.showCost("R $roundPrice")
        }
        else view.showErrorDialog(R.string.text_error, R.string.sentence_get_cost_error, errorMessage ?: "")
    }

    /**
     * Before saving, back returns to the date and time screen on the back stack; after saving, it
     * opens MainActivity instead.
     */
    override fun onBackPressed() {
        if (tripSaved) view.startActivity2(MainActivity::class.java, null, true, -1)
        else view.popBackStack(DateTimeFragment.getLogTag(), 0)
    }

    /**
     * Suggestions stay hidden after the first build until onTripCreated fills them.
     */
    override fun resumeUseCases() {
        // loaded makes the summary build only on the first call, even though resumeUseCases may run
        // again.
        if (!loaded) {
            loaded = true
            buildNewTrip()
            view.setSuggestionsVisible(false)
        }
        super.resumeUseCases()
    }

    /**
     * The first press shows the progress indicator, which onTripCreated hides, and posts newTrip.
     * After saving, the same action opens MainActivity with EXTRA_SHOW_SCREEN set to 0.
     */
    fun addTrip() {
        if (tripSaved) {
            val bundle = Bundle()
            bundle.putInt("EXTRA_SHOW_SCREEN", 0)
            view.startActivity2(MainActivity::class.java, bundle, true, -1)
        } else {
            view.showProgress(true)
            // newTrip is null when buildNewTrip had no departure address, and the !! then throws.
            tripUseCase?.addTrip(newTrip!!)
        }
    }

    /**
     * Opens the options menu for the tapped suggestion; its entries come from menu_suggested_trip,
     * which onTripCreated sets on the adapter.
     */
    override fun onTripClick(trip: LiteTripDto?, position: Int) {
        val menu = view.createMenu(position)
        tripListAdapter?.showOptionsMenu(menu, position)
    }

    /**
     * The TripCallback results that this screen never requests are left empty.
     */
    override fun onTripCancelled(success: Boolean?, position: Int, errorMessage: String?) {}
    override fun onSearchTripsLoaded(trips: List<LiteTripDto?>?, errorMessage: String?) {}
    override fun onMoreTripsLoaded(userId: String?, trips: List<LiteTripDto?>?, errorMessage: String?, isActive: Boolean) {}
    override fun onTripLoaded(userId: String?, trip: Trip?, errorMessage: String?) {}
    /**
     * Contact details are read again from the view at request time, and the answer arrives in
     * onRideRequested.
     */
    override fun onRequestRide(suggestedTripId: String, position: Int) {
        val contactPerson = view.getText("EXTRA_CONTACT_PERSON")
        val contactNumber = view.getText("EXTRA_CONTACT_NUMBER")
        tripUseCase?.let { useCase ->
            tripId?.let { useCase.requestRideDetailed(it, suggestedTripId, contactPerson, contactNumber) }
        }
    }
    override fun onMatchesLoaded(trips: List<LiteTripDto?>?, errorMessage: String?) {}
    override fun onTripsLoaded(userId: String?, trips: List<LiteTripDto?>?, errorMessage: String?, isActive: Boolean) {}
    override fun onSearchResults(places: List<TripSearchDto?>?, failureMessage: String?) {}
    /**
     * Both true and false show an info dialog, success or sorry respectively. Only null shows the
     * failure dialog, with its message or an empty string.
     */
    override fun onRideRequested(isRequested: Boolean?, errorMessage: String?) {
        if (isRequested != null) {
            if (isRequested) view.showInfoDialog(R.string.text_success, R.string.sentence_ride_requested)
            else view.showInfoDialog(R.string.text_sorry, R.string.sentence_could_not_request_ride)
        } else view.showErrorDialog(R.string.text_error, R.string.sentence_failed_to_request_ride, errorMessage ?: "")
    }
    override fun onTripOptionsRequested(trip: LiteTripDto, position: Int, notExpired: Boolean) {}
}
