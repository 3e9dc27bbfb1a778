/*
 * Drives a ride-booking map screen. The first resume sets the toolbar title from the ride type and
 * opens the departure fragment, which passes itself back through setDepartureView or
 * setDestinationView to get the place suggestion adapter and the shared click listener. Choosing a
 * suggestion asks the location use case for that place's coordinates. onCoordinatesReceived then
 * drops a marker, moves the camera and saves the address and coordinates on the attached view
 * under EXTRA_ keys. onMapReady geocodes a fixed place name to frame the city and redraws markers
 * from those saved values.
 */
package za.co.pritadex.catcharide.features.ride

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.util.Log
import android.view.View
import android.widget.AdapterView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.TypeFilter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.InvalidClassException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.adapter.AutoCompleteAdapter
import za.co.pritadex.catcharide.adapter.contract.AutoCompleteAdapterContact
import za.co.pritadex.catcharide.core.base.BasePresenter
import za.co.pritadex.catcharide.core.base.callback.ActivityFragmentPresenter
import za.co.pritadex.catcharide.core.model.google.PlaceResponse
import za.co.pritadex.catcharide.core.usecase.LocationUseCase
import za.co.pritadex.catcharide.core.usecase.callback.LocationCallback
import za.co.pritadex.catcharide.core.util.GeneralHelper
import za.co.pritadex.catcharide.features.departure.DepartureFragment
import za.co.pritadex.catcharide.features.departure.callback.DepartureView
import za.co.pritadex.catcharide.features.destination.callback.DestinationView
import za.co.pritadex.catcharide.features.ride.callback.RideView

/**
 * Dependencies arrive as providers rather than instances and are resolved only through the private
 * getters at the bottom. rideView is the base presenter's view and supplies the ride type,
 * toolbar, feature flags and fragment navigation.
 */
class GMSRidePresenter @Inject constructor(
    private val rideView: RideView,
    private val locationUseCaseProvider: Provider<LocationUseCase>,
    private val autoCompleteAdapterProvider: Provider<AutoCompleteAdapter>,
    private val disposablesProvider: Provider<CompositeDisposable>
): BasePresenter(rideView), ActivityFragmentPresenter, AutoCompleteAdapterContact, LocationCallback {

    companion object {
        /**
         * Log tag used by every message from this presenter.
         */
        val TAG = GMSRidePresenter::class.java.simpleName
    }

    private var rideType: Int? = null
    private var locationUseCase: LocationUseCase? = null
    private var autoCompleteAdapter: AutoCompleteAdapter? = null
    private var disposables: CompositeDisposable? = null
    private var destinationView: DestinationView? = null
    private var departureView: DepartureView? = null
    /**
     * Stays null until onMapReady. Every map call uses a safe call, so marker and camera work
     * requested before then is silently skipped.
     */
    private var map: GoogleMap? = null
    /**
     * Set on the first resumeUseCases and never cleared. The toolbar title and departure fragment
     * are therefore set up once per presenter instance, even after disposeUseCases.
     */
    private var started = false

    override fun onBackPressed() {
    }

    @SuppressLint("MissingPermission")
    override fun disposeUseCases() {
        Log.i(TAG, "onDestroy")
        // Disposing cancels any pending loading-indicator timers from onCoordinatesReceived.
        getDisposables()?.dispose()
        super.disposeUseCases()
    }

    override fun resumeUseCases() {
        if (!started) {
            started = true

            // Registration sits inside the started guard, so repeated resumes add the use case
            // only once.
            addUseCase(getLocationUseCase())

            // Ride type 1 titles the screen for getting a ride and 2 for offering one. A null or
            // any other value leaves the toolbar title unchanged.
            when(getRideType()) {
                1 -> {
                    rideView.setToolbarTitle(R.string.text_get_a_ride)
                }
                2 -> {
                    rideView.setToolbarTitle(R.string.text_offer_a_ride)
                }
            }

            // The fragment receives this presenter so that it can attach its view through
            // setDepartureView.
            rideView.openFragment(
                R.id.fragment_container,
                DepartureFragment.newInstance(this),
                DepartureFragment.getTag()
            )

        }

        // The base resume runs on every call, not only the first.
        super.resumeUseCases()
    }

    override fun findPlacePredictions(
        query: String?,
        typeFilter: TypeFilter?,
        sessionToken: AutocompleteSessionToken?
    ): MutableList<PlaceResponse>? {
        // Yields null only when the use case getter does; otherwise the prediction list comes
        // straight from searchPlaces with no filtering here.
        return getLocationUseCase()?.searchPlaces(query, typeFilter, sessionToken)
    }

    /**
     * Attaching a view puts a new autocomplete session token on the adapter, then gives the view
     * the adapter and the shared click listener. Passing null clears this stored view but leaves
     * the other view field as it was.
     */
    fun setDepartureView(departureView: DepartureView?) {
        Log.i(TAG, "set DepartureView")
        this.departureView = departureView
        getAutoCompleteAdapter()?.let {
            Log.i(TAG, "setting DepartureView AutocompleteSessionToken")
            // Places autocomplete groups predictions and the place fetch that follows them by
            // session token, so a fresh token marks a new search session.
            it.sessionToken = AutocompleteSessionToken.newInstance()
        }
        this.departureView?.setSuggestionAdapter(getAutoCompleteAdapter())
        this.departureView?.setItemClickListener(itemClickListener)
    }

    fun setDestinationView(destinationView: DestinationView?) {
        Log.i(TAG, "set DestinationView")
        this.destinationView = destinationView
        getAutoCompleteAdapter()?.let {
            Log.i(TAG, "setting DestinationView AutocompleteSessionToken")
            it.sessionToken = AutocompleteSessionToken.newInstance()
        }
        this.destinationView?.setSuggestionAdapter(getAutoCompleteAdapter())
        this.destinationView?.setItemClickListener(itemClickListener)
    }

    /**
     * One listener serves both views. When both are attached, both branches run for the same
     * click, so both views get the chosen text and each issues its own fetchPlaceLatLng.
     */
    private val itemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>, _: View?, position: Int, _: Long ->
            Log.i(
                TAG,
                "selected place " + (parent.getItemAtPosition(position) as PlaceResponse).placeText
            )

            // For each view the steps are: show the chosen place text, turn on loading, hide
            // suggestions, then fetch coordinates by place id. A suggestion with no place id skips
            // both the fetch and the error dialog.
            destinationView?.let { dv ->
                dv.setSearchText((parent.getItemAtPosition(position) as PlaceResponse).placeText)
                dv.setLoading(true)
                dv.hideSuggestions()
                (parent.getItemAtPosition(position) as PlaceResponse).placeId?.let { placeId ->
                    getAutoCompleteAdapter()?.sessionToken?.let { token ->
                        getLocationUseCase()?.fetchPlaceLatLng(placeId, token)
                    } ?: run {
                        // Without a session token the fetch is not attempted. The dialog's action
                        // clears the search text so the user can search again.
                        Log.i(TAG, "Session Token is null, something wrong son!")
                        dv.showConfirmDialog(R.string.text_error, R.string.sentence_get_place_error, { dv.setSearchText("") }, R.string.text_ok)
                    }
                }
            }

            departureView?.let { dv ->
                dv.setSearchText((parent.getItemAtPosition(position) as PlaceResponse).placeText)
                dv.setLoading(true)
                dv.hideSuggestions()
                (parent.getItemAtPosition(position) as PlaceResponse).placeId?.let { placeId ->
                    getAutoCompleteAdapter()?.sessionToken?.let { token ->
                        getLocationUseCase()?.fetchPlaceLatLng(placeId, token)
                    } ?: run {
                        Log.i(TAG, "Session Token is null, something wrong son!")
                        dv.showConfirmDialog(R.string.text_error, R.string.sentence_get_place_error, { dv.setSearchText("") }, R.string.text_ok)
                    }
                }
            }
    }

    /**
     * Frames the map at city zoom around a geocoded address. A null address, or a map that is not
     * ready yet, leaves the camera untouched. The zoom level comes from GeneralHelper and depends
     * on the bool_hms_enabled feature flag.
     */
    override fun onAddressResolved(address: Address?) {
        if (address != null) {
            val latLng = LatLng(address.latitude, address.longitude)
            map?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latLng,
                    GeneralHelper.cityZoomFor(rideView.isFeatureEnabled(R.bool.bool_hms_enabled))
                )
            )
        }
    }

    @Throws(InvalidClassException::class)
    override fun onCoordinatesReceived(latitude: Double?, longitude: Double?) {
        // Both coordinates must be present; a single null value sends control to the error branch
        // below.
        var latLng: LatLng? = null
        if (latitude != null && longitude != null) {
            latLng = LatLng(latitude, longitude)
        }

        if (latLng != null) {
            val options = MarkerOptions().position(latLng)
            try {
                // Hue 120 on the library's colour wheel is green. If building that descriptor
                // throws, the bundled maps_pin drawable is used instead.
                options.icon(BitmapDescriptorFactory.defaultMarker(120f))
            } catch (e: Exception) {
                e.printStackTrace()
                Log.i(TAG, "Marker options pin exception")
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.maps_pin))
            }
            map?.uiSettings?.isZoomControlsEnabled = true
            map?.addMarker(options)
            // Animates to street zoom, which is closer than the city zoom used by
            // onAddressResolved.
            map?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latLng,
                    GeneralHelper.streetZoomFor(rideView.isFeatureEnabled(R.bool.bool_hms_enabled))
                )
            )

            // Saves the search text and coordinates under destination keys so that onMapReady can
            // restore the marker later. For example, a latitude of -28.5 is stored as
            // EXTRA_DESTINATION_LATITUDE.
            destinationView?.let { dv ->
                dv.saveText(dv.getSearchText(), "EXTRA_DESTINATION_ADDRESS")
                dv.saveDouble(latLng.latitude, "EXTRA_DESTINATION_LATITUDE")
                dv.saveDouble(latLng.longitude, "EXTRA_DESTINATION_LONGITUDE")
                options.title(dv.getSearchText())
                // The loading flag is cleared after 50 ms on the main thread. The subscription
                // goes into the composite, so disposeUseCases cancels it if the screen goes away
                // first.
                getDisposables()?.add(Single.timer(50, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { _ ->
                        dv.setLoading(false)
                    })
            }
            departureView?.let { dv ->
                dv.saveText(dv.getSearchText(), "EXTRA_DEPARTURE_ADDRESS")
                dv.saveDouble(latLng.latitude, "EXTRA_DEPARTURE_LATITUDE")
                dv.saveDouble(latLng.longitude, "EXTRA_DEPARTURE_LONGITUDE")
                options.title(dv.getSearchText())
                getDisposables()?.add(Single.timer(50, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { _ ->
                        dv.setLoading(false)
                    })
            }
        } else {
            // Missing coordinates end loading and show the same error dialog as a missing session
            // token.
            destinationView?.let { dv ->
                dv.setLoading(false)
                dv.showConfirmDialog(R.string.text_error, R.string.sentence_get_place_error, { dv.setSearchText("") }, R.string.text_ok)
            }
            departureView?.let { dv ->
                dv.setLoading(false)
                dv.showConfirmDialog(R.string.text_error, R.string.sentence_get_place_error, { dv.setSearchText("") }, R.string.text_ok)
            }
        }
    }

    /**
     * The context comes from whichever view is attached. Destination wins when both are attached
     * because it is read last. With no view attached, no geocoding is requested.
     */
    fun onMapReady(map: GoogleMap?) {
        Log.i(TAG, "onMapReady")
        var context: Context? = null
        departureView?.let { context = it.getViewContext() }
        destinationView?.let { context = it.getViewContext() }
        if (context != null) {
            getLocationUseCase()?.geocodeAddress(
                context!!,
                "Phuthaditjhaba"
            )
        }
        this.map = map
        destinationView?.let {
            // A stored value of null or -1.0 counts as no saved place. For example, a latitude of
            // -1.0 with any longitude draws nothing, while -28.5 and 28.8 draw a marker at that
            // point.
            if (it.getDoubleValue("EXTRA_DESTINATION_LATITUDE") != null && it.getDoubleValue("EXTRA_DESTINATION_LATITUDE") != -1.0
                && it.getDoubleValue("EXTRA_DESTINATION_LONGITUDE") != null && it.getDoubleValue("EXTRA_DESTINATION_LONGITUDE") != -1.0) {
                showPlaceMarker(it.getDoubleValue("EXTRA_DESTINATION_LATITUDE"),  it.getDoubleValue("EXTRA_DESTINATION_LONGITUDE"))
            }
        }
        departureView?.let {
            if (it.getDoubleValue("EXTRA_DEPARTURE_LATITUDE") != null && it.getDoubleValue("EXTRA_DEPARTURE_LATITUDE") != -1.0
                && it.getDoubleValue("EXTRA_DEPARTURE_LONGITUDE") != null && it.getDoubleValue("EXTRA_DEPARTURE_LONGITUDE") != -1.0) {
                showPlaceMarker(it.getDoubleValue("EXTRA_DEPARTURE_LATITUDE"), it.getDoubleValue("EXTRA_DEPARTURE_LONGITUDE"))
            }
        }
    }

    /**
     * Unlike onCoordinatesReceived, this moves the camera instantly, sets no title and has no
     * fallback icon. onMapReady, its only caller here, passes it only non-null coordinates.
     */
    private fun showPlaceMarker(latitude: Double?, longitude: Double?) {
        var latLng: LatLng? = null
        if (latitude != null && longitude != null) {
            latLng = LatLng(latitude, longitude)
        }
        val options: MarkerOptions? = if (latLng != null) MarkerOptions().position(latLng) else null
        options?.icon(BitmapDescriptorFactory.defaultMarker(120f))
        map?.uiSettings?.isZoomControlsEnabled = true
        map?.addMarker(options)
        map?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                latLng,
                GeneralHelper.streetZoomFor(rideView.isFeatureEnabled(R.bool.bool_hms_enabled))
            )
        )
    }

    fun getDepartureView(): DepartureView? {
        return departureView
    }

    fun getDestinationView(): DestinationView? {
        return destinationView
    }

    // The cached fields are never assigned, so a missing value is taken from the view or provider on every call.
    private fun getRideType(): Int? {
        return rideType ?: rideView.getIntValue("EXTRA_RIDE_TYPE")
    }

    private fun getLocationUseCase(): LocationUseCase? {
        return locationUseCase ?: locationUseCaseProvider.get()
    }

    /**
     * A disposed composite is never reused; a new provider instance takes its place.
     */
    private fun getDisposables(): CompositeDisposable? {
        if (disposables != null && !disposables!!.isDisposed) {
            return disposables
        }

        return disposablesProvider.get().also { disposables = it }
    }

    private fun getAutoCompleteAdapter(): AutoCompleteAdapter? {
        return autoCompleteAdapter ?: autoCompleteAdapterProvider.get()
    }
}
