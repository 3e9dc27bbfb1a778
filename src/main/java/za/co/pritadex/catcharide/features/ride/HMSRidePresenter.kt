/*
 * Runs the ride screen on the Huawei map stack. On first resume it opens a departure fragment,
 * attaches place suggestions to whichever departure or destination view is set, and turns a picked
 * suggestion into a map marker and saved coordinates. A tap on a suggestion sends the place id and
 * the adapter's session token to the location use case. onCoordinatesReceived then pins the map,
 * moves the camera and stores the address and coordinates on the attached view. onMapReady reads
 * its context and saved coordinates from those views, so they should be set first.
 */
package za.co.pritadex.catcharide.features.ride

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.util.Log
import android.view.View
import android.widget.AdapterView
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.TypeFilter
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.BitmapDescriptorFactory
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.MarkerOptions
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

class HMSRidePresenter @Inject constructor(private val rideView: RideView,
                                           private val locationUseCaseProvider: Provider<LocationUseCase>,
                                           private val autoCompleteAdapterProvider: Provider<AutoCompleteAdapter>,
                                           private val disposablesProvider: Provider<CompositeDisposable> ) : BasePresenter(rideView),
    ActivityFragmentPresenter, AutoCompleteAdapterContact, LocationCallback {

    companion object{
        /**
         * Log tag used by every log call here, taken from GMSRidePresenter's simple class name.
         */
        val TAG = GMSRidePresenter::class.java.simpleName
    }

    private var locationUseCase: LocationUseCase? = null
    private var autoCompleteAdapter: AutoCompleteAdapter? = null
    private var disposables: CompositeDisposable? = null

    // Falls back to a provider instance without storing it
    private fun getAutoCompleteAdapter(): AutoCompleteAdapter? {
        return autoCompleteAdapter ?: autoCompleteAdapterProvider.get()
    }

    /**
     * Returns the stored set while it is still live. Otherwise a new provider instance is stored
     * and returned.
     */
    private fun getDisposables(): CompositeDisposable?{
        if(disposables != null && !disposables!!.isDisposed)
            return disposables

        // After disposeUseCases has disposed the stored set, the next call stores a fresh one, so
        // later timers are still tracked and cancellable.
        return disposablesProvider.get().also { disposables = it }
    }

    private var rideType: Int? = null
    private fun getRideType(): Int? {
        // rideType is never assigned here, so each call reads the view's int extra. A null result
        // or any value other than 1 or 2 takes the else branch in resumeUseCases.
        return rideType ?: rideView.getIntValue("EXTRA_RIDE_TYPE")
    }

    private var destinationView: DestinationView? = null
    private var departureView: DepartureView? = null
    private var map: HuaweiMap? = null

    /**
     * One listener is shared by both views. When both are attached, both blocks run, and each
     * fills its own search box and starts its own fetch.
     */
    private val onItemClickListener = object: AdapterView.OnItemClickListener{
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The picked item is cast to PlaceResponse, so an item of another type throws
            // ClassCastException.
            Log.i(TAG, "selected place ${(parent!!.getItemAtPosition(position) as PlaceResponse).placeText}")

            val destination = getDestinationView()
            if(destination != null){
                destination.setSearchText((parent.getItemAtPosition(position) as PlaceResponse).placeText)
                destination.setLoading(true)
                destination.hideSuggestions()
                val placeId = (parent.getItemAtPosition(position) as PlaceResponse).placeId
                // With a null placeId no fetch starts and no dialog is shown, so the loading state
                // set above stays on.
                if(placeId != null){
                    // The run block runs when the adapter or its token is null. It also runs when
                    // the let block yields null, for example when getLocationUseCase returns null.
                    getAutoCompleteAdapter()?.sessionToken?.let { sessionToken ->
                        getLocationUseCase()?.fetchPlaceLatLng(placeId, sessionToken)
                    } ?: run {
                        Log.i(TAG, "Session Token is null, something wrong son!")
                        // The dialog's action empties the search box so the user can search again.
                        destination.showConfirmDialog(R.string.text_error, R.string.sentence_get_place_error, {destination.setSearchText("")}, R.string.text_ok)
                    }
                }
            }

            val departure = getDepartureView()
            if(departure != null){
                departure.setSearchText((parent.getItemAtPosition(position) as PlaceResponse).placeText)
                departure.setLoading(true)
                departure.hideSuggestions()
                val placeId = (parent.getItemAtPosition(position) as PlaceResponse).placeId
                if(placeId != null){
                    getAutoCompleteAdapter()?.sessionToken?.let { sessionToken ->
                        getLocationUseCase()?.fetchPlaceLatLng(placeId, sessionToken)
                    } ?: run {
                        Log.i(TAG, "Session Token is null, something wrong son!")
                        departure.showConfirmDialog(R.string.text_error, R.string.sentence_get_place_error, {departure.setSearchText("")}, R.string.text_ok)
                    }
                }
            }

        }
    }

    /**
     * locationUseCase is not assigned anywhere here, so each call asks the provider. Whether that
     * gives the same instance depends on its binding.
     */
    private fun getLocationUseCase(): LocationUseCase? {
        return locationUseCase ?: locationUseCaseProvider.get()
    }

    /**
     * Pins coordinates that were saved earlier, for onMapReady. Unlike onCoordinatesReceived, it
     * moves the camera without animation. The marker uses a default icon tinted with a hue of 120
     * degrees.
     */
    private fun showMarker(latitude: Double?, longitude: Double?){
        var latLng: LatLng? = null
        if (latitude != null && longitude != null)
            latLng = LatLng(latitude, longitude)
        val markerOptions = latLng?.let { MarkerOptions().position(it) }
        markerOptions?.icon(BitmapDescriptorFactory.defaultMarker(120.0f))

        map?.uiSettings?.isZoomControlsEnabled = true
        map?.addMarker(markerOptions)
        // Zoom comes from GeneralHelper, given whether the HMS feature flag resource is enabled.
        val zoom: Float = GeneralHelper.streetZoomFor(rideView.isFeatureEnabled(R.bool.bool_hms_enabled))
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom)
        map?.moveCamera(cameraUpdate)
    }

    @SuppressLint("MissingPermission")
    override fun disposeUseCases() {
        Log.i(TAG, "onDestroy")
        // Disposing cancels any pending loading-reset timers queued by onCoordinatesReceived
        // before the base class disposes its use cases.
        getDisposables()?.dispose()
        super.disposeUseCases()
    }

    private var started: Boolean = false
    /**
     * The started flag limits the use case registration and fragment opening to the first resume.
     * super.resumeUseCases still runs on every resume.
     */
    override fun resumeUseCases() {
        if(!started){
            started = true
            addUseCase(getLocationUseCase())

            // Every branch opens a DepartureFragment. Types 1 and 2 only pick the toolbar title,
            // and any other type leaves the title unchanged.
            val fragment = when(getRideType()){
                1 -> {
                    rideView.setToolbarTitle(R.string.text_get_a_ride)
                    DepartureFragment.newInstance(this)
                }
                2 -> {
                    rideView.setToolbarTitle(R.string.text_offer_a_ride)
                    DepartureFragment.newInstance(this)
                }
                else -> DepartureFragment.newInstance(this)
            }
            rideView.openFragment(R.id.fragment_container, fragment, DepartureFragment.getTag())
        }
        super.resumeUseCases()
    }

    override fun onBackPressed() {}

    /**
     * Suggestion lookup for the adapter contract. It passes query, filter and token straight to
     * the use case and returns null when no use case is available.
     */
    override fun findPlacePredictions(
        query: String,
        filter: TypeFilter,
        token: AutocompleteSessionToken
    ): List<PlaceResponse>?{
        return getLocationUseCase()?.searchPlaces(query, filter, token)
    }

    /**
     * A null address leaves the camera where it is. Otherwise the camera animates to the address
     * at city zoom, wider than the street zoom used for markers.
     */
    override fun onAddressResolved(address: Address?) {
        if(address != null){
            val latLng = LatLng(address.latitude, address.longitude)
            map?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, GeneralHelper.cityZoomFor(rideView.isFeatureEnabled(R.bool.bool_hms_enabled))))
        }
    }

    fun getDepartureView(): DepartureView? {
        return departureView
    }

    fun getDestinationView(): DestinationView? {
        return destinationView
    }

    /**
     * A new session token is put on the adapter each time a view is set, even a null one, before
     * the adapter is handed to the view. Suggestions and the later place fetch can then share that
     * token.
     */
    fun setDestinationView(destinationView: DestinationView?){
        Log.i(TAG, "set DestinationView")
        this.destinationView = destinationView
        val adapter = getAutoCompleteAdapter()
        if(adapter != null){
            Log.i(TAG, "setting DestinationView AutocompleteSessionToken")
            adapter.sessionToken = AutocompleteSessionToken.newInstance()
        }
        this.destinationView?.setSuggestionAdapter(getAutoCompleteAdapter())
        this.destinationView?.setItemClickListener(onItemClickListener)
    }

    /**
     * Mirrors setDestinationView for the departure view: fresh token, same adapter source and the
     * same shared click listener.
     */
    fun setDepartureView(departureView: DepartureView?){
        Log.i(TAG, "set DepartureView")
        this.departureView = departureView
        val adapter = getAutoCompleteAdapter()
        if(adapter != null){
            Log.i(TAG, "setting DepartureView AutocompleteSessionToken")
            adapter.sessionToken = AutocompleteSessionToken.newInstance()
        }
        this.departureView?.setSuggestionAdapter(getAutoCompleteAdapter())
        this.departureView?.setItemClickListener(onItemClickListener)
    }

    /**
     * Starts a geocode of a fixed place name when either view can supply a context. It then stores
     * the map and pins any coordinates the views already saved.
     */
    fun onMapReady(map: HuaweiMap?){
        Log.i(TAG, "onMapReady")

        // The destination view's context wins when both views are attached
        var context: Context? = getDepartureView()?.getViewContext()
        if(getDestinationView() != null)
            context = getDestinationView()!!.getViewContext()
        if(context != null)
            getLocationUseCase()?.geocodeAddress(context, "Phuthaditjhaba")
        this.map = map
        // -1.0 marks a missing saved coordinate. For example, latitude 12.5 with longitude -1.0
        // places no marker. Each view can add its own marker.
        if(getDestinationView()?.getDoubleValue("EXTRA_DESTINATION_LATITUDE") != null && getDestinationView()?.getDoubleValue("EXTRA_DESTINATION_LATITUDE") != -1.0 && getDestinationView()?.getDoubleValue("EXTRA_DESTINATION_LONGITUDE") != null && getDestinationView()?.getDoubleValue("EXTRA_DESTINATION_LONGITUDE") != -1.0)
            showMarker(getDestinationView()?.getDoubleValue("EXTRA_DESTINATION_LATITUDE"), getDestinationView()?.getDoubleValue("EXTRA_DESTINATION_LONGITUDE"))
        if(getDepartureView()?.getDoubleValue("EXTRA_DEPARTURE_LATITUDE") != null && getDepartureView()?.getDoubleValue("EXTRA_DEPARTURE_LATITUDE") != -1.0 && getDepartureView()?.getDoubleValue("EXTRA_DEPARTURE_LONGITUDE") != null && getDepartureView()?.getDoubleValue("EXTRA_DEPARTURE_LONGITUDE") != -1.0)
            showMarker(getDepartureView()?.getDoubleValue("EXTRA_DEPARTURE_LATITUDE"), getDepartureView()?.getDoubleValue("EXTRA_DEPARTURE_LONGITUDE"))
    }

    @Throws(InvalidClassException::class)
    override fun onCoordinatesReceived(latitude: Double?, longitude: Double?) {
        // Either coordinate being null leads to the error branch below instead of a marker.
        var latLng: LatLng? = null
        if (latitude != null && longitude != null)
            latLng = LatLng(latitude, longitude)
        if(latLng != null) {
            val markerOptions = MarkerOptions().position(latLng)

            // If tinting the default marker throws, the pin falls back to the bundled maps_pin
            // drawable.
            try{markerOptions.icon(BitmapDescriptorFactory.defaultMarker(120.0f))}catch (ex: Exception){
                ex.printStackTrace()
                Log.i(TAG, "Marker options pin exception")
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.maps_pin))
            }

            map?.uiSettings?.isZoomControlsEnabled = true
            map?.addMarker(markerOptions)
            val zoom: Float = GeneralHelper.streetZoomFor(rideView.isFeatureEnabled(R.bool.bool_hms_enabled))
            val cameraUpdateFactory = CameraUpdateFactory.newLatLngZoom(latLng, zoom)
            map?.animateCamera(cameraUpdateFactory)

            val destination = getDestinationView()
            if(destination != null) {
                // Saves the typed address and the coordinates under the destination keys, which
                // onMapReady reads back to restore the marker.
                destination.saveText(destination.getSearchText(), "EXTRA_DESTINATION_ADDRESS")
                destination.saveDouble(latLng.latitude, "EXTRA_DESTINATION_LATITUDE")
                destination.saveDouble(latLng.longitude, "EXTRA_DESTINATION_LONGITUDE")
                markerOptions.title(destination.getSearchText())
                // Clears the loading state shortly after the place is shown
                getDisposables()?.add(Single.timer(50, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { _ -> destination.setLoading(false)}))
            }

            val departure = getDepartureView()
            if(departure != null) {
                departure.saveText(departure.getSearchText(), "EXTRA_DEPARTURE_ADDRESS")
                departure.saveDouble(latLng.latitude, "EXTRA_DEPARTURE_LATITUDE")
                departure.saveDouble(latLng.longitude, "EXTRA_DEPARTURE_LONGITUDE")
                markerOptions.title(departure.getSearchText())
                // The timer sits in the disposable set, so disposeUseCases cancels it if it has
                // not fired. setLoading then runs on the main thread.
                getDisposables()?.add(Single.timer(50, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { _ -> departure.setLoading(false)}))
            }
        }else{
            // No usable coordinates: each attached view stops loading and shows the same error
            // dialog, whose action clears its search box.
            val destination = getDestinationView()
            if(destination != null) {
                destination.setLoading(false)
                destination.showConfirmDialog(R.string.text_error, R.string.sentence_get_place_error, {destination.setSearchText("")}, R.string.text_ok)
            }
            val departure = getDepartureView()
            if(departure != null) {
                departure.setLoading(false)
                departure.showConfirmDialog(R.string.text_error, R.string.sentence_get_place_error, {departure.setSearchText("")}, R.string.text_ok)
            }
        }

    }
}
