/*
 * Shows a Huawei map on which the user can share their own location and watch another user's
 * tracked positions. onCreate obtains the presenter through this activity acting as its own
 * ViewModel factory, then asks for the map asynchronously. The TrackerView callbacks start or stop
 * the location and SSE services with intents and register or unregister the matching local
 * broadcast receivers. Own fixes are drawn as a single "Me" marker and passed on to the presenter.
 * SSE position lists are drawn as a latest-position marker with an accuracy circle and a trail of
 * markers and lines, capped at 100 each, until a clear broadcast wipes the trail and stops
 * watching.
 */
package za.co.pritadex.catcharide.features.tracker

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.gson.reflect.TypeToken
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.OnMapReadyCallback
import com.huawei.hms.maps.SupportMapFragment
import com.huawei.hms.maps.model.BitmapDescriptor
import com.huawei.hms.maps.model.BitmapDescriptorFactory
import com.huawei.hms.maps.model.Circle
import com.huawei.hms.maps.model.CircleOptions
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.Marker
import com.huawei.hms.maps.model.MarkerOptions
import com.huawei.hms.maps.model.Polyline
import com.huawei.hms.maps.model.PolylineOptions
import java.util.Date
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.android.synthetic.main.activity_tracker.*
import za.co.pritadex.catcharide.CatcharideApp
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.core.base.BaseActivity
import za.co.pritadex.catcharide.core.extension.createMapMarkerBitmap
import za.co.pritadex.catcharide.core.extension.isAppInForeground
import za.co.pritadex.catcharide.core.extension.setTitleFont
import za.co.pritadex.catcharide.core.model.dto.PositionDto
import za.co.pritadex.catcharide.core.service.LocationTrackerService
import za.co.pritadex.catcharide.core.util.GeneralHelper
import za.co.pritadex.catcharide.features.faq.FAQActivity
import za.co.pritadex.catcharide.features.tracker.callback.TrackerView

/**
 * Implements ViewModelProvider.Factory so that the presenter requested in onCreate comes from the
 * injected provider, and OnMapReadyCallback so that the map arrives in onMapReady.
 */
class HMSTrackerActivity : BaseActivity(), TrackerView, ViewModelProvider.Factory,
    OnMapReadyCallback {

    companion object {
        val tag: String = HMSTrackerActivity::class.java.simpleName
    }

    /**
     * create() takes a new presenter from this provider only when the ViewModelProvider has none
     * stored for this activity. A presenter that is already stored is reused instead.
     */
    @Inject
    lateinit var trackerPresenterProvider: Provider<TrackerPresenter>
    /**
     * Assigned in onCreate. The menu handler and the location receiver check isInitialized before
     * they use it.
     */
    private lateinit var trackerPresenter: TrackerPresenter

    private var myLocMarker: Marker? = null
    /**
     * Stays null until setMyPhotoUrl() runs. Until then showMyLocation() falls back to a default
     * pin.
     */
    private var myLocationPin: Bitmap? = null

    private lateinit var shareMenuItem: MenuItem
    private lateinit var huaweiMap: HuaweiMap
    var photoUrl: String? = null

    private var latestPositionMarker: Marker? = null
    private var latestPositionIcon: BitmapDescriptor? = null
    private var previousPositionIcon: BitmapDescriptor? = null
    /**
     * The last drawn watched position. When it is null, the next position counts as the first: no
     * trail marker or line is drawn, and the camera jumps to it.
     */
    private var previousPosition: PositionDto? = null
    private var accuracyCircle: Circle? = null
    private var previousMarkers: MutableList<Marker> = mutableListOf()
    private var polylines: MutableList<Polyline> = mutableListOf()

    override fun shouldInjectDependencies(): Boolean = true

    override fun getLayoutResId(): Int = R.layout.activity_tracker

    override fun shouldShowDrawer(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is both the store owner and the factory, so the presenter survives
        // configuration changes and create() runs only when the store is empty.
        val viewModel = ViewModelProvider(
            this, this
        ).get(TrackerPresenter::class.java)
        trackerPresenter = viewModel
        setPresenter(viewModel)

        val supportMapFragment =
            supportFragmentManager.findFragmentById(R.id.supportMapFragment) as SupportMapFragment
        // huaweiMap is assigned only in onMapReady(). showPositions(), showPosition() and
        // showMyLocation() draw nothing if a broadcast arrives before the map is ready.
        supportMapFragment.getMapAsync(this)
        setupViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_tracker, menu)
        shareMenuItem = menu.findItem(R.id.action_share_location)
        // This reflects the service state only when the menu is built. setTrackerProgress()
        // changes the item's visibility after that.
        shareMenuItem.isVisible = LocationTrackerService.isRunning
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.action_share_location -> {
                if (::trackerPresenter.isInitialized) {
                    trackerPresenter.shareTrackingLink()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun stopSharingLocation() {
        // Setting the stop action on the service intent makes startService deliver a stop request
        // rather than start a second service. The receiver is then removed, so later fixes are
        // neither drawn nor published.
        val mIntent = (applicationContext as CatcharideApp).locationTrackerIntent
        mIntent.action = "za.co.pritadex.catcharide.stop_location_service"
        startService(mIntent)

        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    override fun startSharingLocation() {
        val mIntent = (applicationContext as CatcharideApp).locationTrackerIntent
        mIntent.action = "za.co.pritadex.catcharide.start_location_service"
        startService(mIntent)

        // The SSE actions come through sseReceiver, so stopWatching() ends only SSE updates and
        // stopSharingLocation() only location updates.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            receiver,
            IntentFilter("za.co.pritadex.catcharide.location.update")
        )
    }

    /**
     * The SSE URL is the base URL plus "track/open/<trackingId>/register?clientId=<userId>". For
     * example, trackingId "abc" and userId "u1" give ".../track/open/abc/register?clientId=u1".
     */
    override fun startWatching(userId: String, trackingId: String) {
        Log.i(tag, "startLocationSSEService")
        val mIntent = (applicationContext as CatcharideApp).locationSSEIntent
        mIntent.action = "za.co.pritadex.catcharide.start_sse_service"
        mIntent.putExtra(
            "EXTRA_SSE_URL",
            getString(R.string.text_catcharide_base_url) + "track/open/" + trackingId + "/register?clientId=" + userId
        )

        startService(mIntent)
        LocalBroadcastManager.getInstance(this).registerReceiver(
            sseReceiver, IntentFilter().apply {
                addAction("za.co.pritadex.catcharide.sse.position.update")
                addAction("za.co.pritadex.catcharide.sse.clear")
            }
        )
    }

    override fun setMyPhotoUrl(photoUrl: String) {
        this.photoUrl = photoUrl
        // The pin is built once per call, and a later call replaces the pin used by the next
        // own-location update.
        myLocationPin =
            createMapMarkerBitmap(photoUrl, true, 2, true, 0xFFFFFFFF.toInt())
    }

    override fun stopWatching() {
        val mIntent = (applicationContext as CatcharideApp).locationSSEIntent
        mIntent.action = "za.co.pritadex.catcharide.stop_sse_service"
        startService(mIntent)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sseReceiver)
    }

    /**
     * Positions are drawn in list order, so the trail follows the order the server sent. The
     * camera then animates to the last position at street zoom, which supersedes the zoom-17 jump
     * that showPosition() makes for a first position.
     */
    override fun showPositions(positions: List<PositionDto>) {
        for (dto in positions) {
            showPosition(dto)
        }

        if (positions.isNotEmpty()) {
            val dto = positions[positions.size - 1]
            if (dto.latitude != null && dto.longitude != null && ::huaweiMap.isInitialized) {
                val latestLatLng = LatLng(dto.latitude!!, dto.longitude!!)

                huaweiMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latestLatLng,
                        GeneralHelper.streetZoomFor(isFeatureEnabled(R.bool.bool_hms_enabled))
                    )
                )
            }
        }

    }

    /**
     * The progress flag directly sets whether the share item is visible. A call made before
     * onCreateOptionsMenu has built the menu changes nothing.
     */
    override fun setTrackerProgress(progress: Boolean) {
        if (::shareMenuItem.isInitialized) {
            Log.i(tag, "showShareMenuItem shareMenuItem is initialized")
            shareMenuItem.isVisible = progress
        }
    }

    /**
     * Casts the injected presenter to the requested class. The exception is thrown only when the
     * cast yields null.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return modelClass.cast(trackerPresenterProvider.get())
            ?: throw Exception("Seems like the VM is null bro")
    }

    override fun onResume() {
        Log.i(tag, "onResume")
        // The flag has to be set before super.onResume(), so the base class sees it when it
        // decides whether to check the session.
        super.setCheckSessionOnResume(false)
        super.onResume()
    }

    override fun onDestroy() {
        // SSE broadcasts stop reaching this screen once it is gone. The own-location receiver is
        // left registered: while sharing, it is what uploads the service's fixes after that.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sseReceiver)
        super.onDestroy()
    }

    override fun onMapReady(gMap: HuaweiMap) {
        Log.i(tag, "onMapReady")

        // Starts the camera at a fixed point at country zoom, before any position has arrived.
        gMap.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(-26.032207, 28.074862),
                GeneralHelper.countryZoomFor(isFeatureEnabled(R.bool.bool_hms_enabled))
            )
        )
        // Assigned after the initial camera move. From this point on, the isInitialized checks in
        // the drawing methods pass.
        huaweiMap = gMap
    }

    @SuppressLint("MissingPermission")
    private fun setupViews() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_left_arrow_black)

        toolbar.setTitleFont("Mystag.otf")

        // If the ad fails to load, the ad view is hidden so it takes no space. The failure is
        // logged under FAQActivity's tag.
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(FAQActivity.TAG, "This is why: " + adError.message)
                adView.visibility = View.GONE
                super.onAdFailedToLoad(adError)
            }
        }
    }

    /**
     * Does nothing unless the position has both coordinates and the map is ready. Each call moves
     * the latest marker and the accuracy circle to the new point, and if a previous position
     * exists it adds a trail marker and a line from there to the new point.
     */
    private fun showPosition(dto: PositionDto) {
        if (dto.latitude != null && dto.longitude != null && ::huaweiMap.isInitialized) {
            val latestLatLng = LatLng(dto.latitude!!, dto.longitude!!)
            // The photo icon is built from the first drawn position's photoUrl, with an empty
            // string when that is null. Later positions reuse it, so a changed photoUrl does not
            // change the icon.
            if (latestPositionIcon == null) {
                latestPositionIcon = BitmapDescriptorFactory.fromBitmap(
                    createMapMarkerBitmap(
                        dto.photoUrl ?: "",
                        true,
                        2,
                        true,
                        0xFFFFFFFF.toInt()
                    )
                )
            }
            if (previousPositionIcon == null) {
                previousPositionIcon =
                    BitmapDescriptorFactory.fromResource(R.drawable.location_circle)
            }
            // The first call creates the marker and the circle, and later calls move them. The
            // circle radius is the reported accuracy, or 0 when none is given.
            if (latestPositionMarker == null) {
                latestPositionMarker = huaweiMap.addMarker(
                    MarkerOptions()
                        .position(latestLatLng)
                        .icon(latestPositionIcon)
                        .title(dto.fullName ?: "Anonymous User")
                )
                accuracyCircle = huaweiMap.addCircle(
                    CircleOptions()
                        .center(latestLatLng)
                        .radius(dto.accuracy ?: 0.0)
                        .fillColor(ContextCompat.getColor(this, R.color.colorAccentTransparent50))
                        .strokeColor(ContextCompat.getColor(this, R.color.colorAccentTransparent50))
                )
            } else {
                latestPositionMarker?.position = latestLatLng
                accuracyCircle?.center = latestLatLng
                accuracyCircle?.radius = dto.accuracy ?: 0.0
            }

            // Shows the info window again after each update, so the user's name (or "Anonymous
            // User") stays visible.
            latestPositionMarker?.showInfoWindow()

            previousPosition?.let {
                if (it.latitude != null && it.longitude != null) {
                    val previousLatLng =
                        LatLng(
                            it.latitude!!,
                            it.longitude!!
                        )
                    val previousMarker = huaweiMap.addMarker(
                        MarkerOptions().position(previousLatLng)
                            .icon(
                                previousPositionIcon
                            )
                    )

                    // Keep the trail at 100 markers by dropping the oldest one
                    previousMarkers.add(previousMarker)
                    // Example: adding the 101st trail marker makes the size 101, so the oldest
                    // marker is removed from both the list and the map, leaving 100.
                    if (previousMarkers.size > 100) {
                        previousMarkers.removeAt(0).remove()
                    }

                    val line: Polyline = huaweiMap.addPolyline(
                        PolylineOptions().add(previousLatLng, latestLatLng)
                            .color(ContextCompat.getColor(this, R.color.colorPrimaryTransparent50))
                    )
                    polylines.add(line)
                }
            } ?: run {
                // Only a first position reaches this branch, and it centres the camera on that
                // position at zoom 17.
                huaweiMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latestLatLng,
                        17f
                    )
                )
            }
            // Lines are capped the same way. At most one line is added per call, so the list never
            // holds more than 101 before this trim.
            if (polylines.size > 100) {
                polylines.removeAt(0).remove()
            }

            // Only a position with coordinates gets this far, so a position without them leaves
            // the previous one in place.
            previousPosition = dto
        }
    }

    private fun showMyLocation(latLng: LatLng) {
        // Updates that arrive while the app is in the background or before the map is ready are
        // dropped entirely, with no marker and no camera move.
        if (isAppInForeground() && ::huaweiMap.isInitialized) {
            Log.i(tag, "onReceive Activity is Running")
            // The drawing is posted with runOnUiThread, which runs at once when the caller is
            // already on the main thread.
            runOnUiThread {
                val markerOptions = MarkerOptions()
                    .position(latLng)
                    .title("Me")
                if (myLocationPin != null) {
                    markerOptions.icon(
                        BitmapDescriptorFactory.fromBitmap(
                            myLocationPin
                        )
                    )
                } else {
                    // Hue 120 gives a green default pin until setMyPhotoUrl() has built the
                    // photo pin.
                    markerOptions.icon(
                        BitmapDescriptorFactory.defaultMarker(
                            120f
                        )
                    )
                }
                Log.i(tag, "onReceive googleMap not null")
                huaweiMap.uiSettings?.let {
                    it.isZoomControlsEnabled = true
                }
                // The old "Me" marker is removed before the new one is added, so at most one is on
                // the map.
                myLocMarker?.remove()
                myLocMarker = huaweiMap.addMarker(markerOptions)
                myLocMarker!!.showInfoWindow()

                // The camera moves without animation to every own fix, at street zoom.
                huaweiMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latLng,
                        GeneralHelper.streetZoomFor(isFeatureEnabled(R.bool.bool_hms_enabled))
                    )
                )
            }
        }
    }

    /**
     * Removes every drawing of the watched user and resets the trail state, so the next position
     * is treated as a first one. The two icons are not reset and are reused afterwards.
     */
    private fun clearMap() {
        Log.i(tag, "Clear")
        for (marker in previousMarkers) {
            marker.remove()
        }
        previousMarkers = mutableListOf()
        previousPosition = null
        latestPositionMarker?.remove()
        latestPositionMarker = null
        accuracyCircle?.remove()
        accuracyCircle = null

        for (polyline in polylines) {
            polyline.remove()
        }
        polylines = mutableListOf()

        // This unregisters sseReceiver, which is calling us, so no further SSE broadcasts arrive
        // until startWatching() registers it again.
        stopWatching()
        // The presenter is told that viewing has ended only after the map is cleared and the SSE
        // service has been asked to stop.
        trackerPresenter.stopViewingUser()
    }

    /**
     * A single handler serves all three actions. It is registered directly only for own location
     * updates, and sseReceiver forwards the SSE actions to it.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action ?: return) {
                "za.co.pritadex.catcharide.location.update" -> {
                    Log.i(tag, "onReceive BROADCAST_LOCATION_UPDATE")
                    // A missing extra gives 0.0 through getDouble's default, and missing extras
                    // give 0.0 through the elvis, so such a fix is drawn and published at latitude
                    // 0, longitude 0.
                    val lat = intent.extras?.getDouble("EXTRA_LATITUDE") ?: 0.0
                    val lon = intent.extras?.getDouble("EXTRA_LONGITUDE") ?: 0.0
                    val acc = intent.extras?.getFloat("EXTRA_ACCURACY") ?: 0f
                    val bearing = intent.extras?.getFloat("EXTRA_BEARING") ?: 0f
                    val speed = intent.extras?.getFloat("EXTRA_SPEED") ?: 0f
                    val latLng = LatLng(lat, lon)

                    showMyLocation(latLng)

                    // Accuracy, bearing and speed are widened from float to double. The timestamp
                    // is the current time in milliseconds, and the last photo URL passed to
                    // setMyPhotoUrl() is attached.
                    val position =
                        PositionDto(
                            acc.toDouble(),
                            bearing.toDouble(),
                            lat,
                            lon,
                            speed.toDouble(),
                            Date().time,
                            photoUrl
                        )

                    // Before the presenter exists, a fix is still drawn but is not published.
                    if (::trackerPresenter.isInitialized) {
                        Log.i(tag, "onReceive Presenter inialized")
                        trackerPresenter.publishPosition(position)
                    } else {
                        Log.i(tag, "onReceive Presenter not inialized")
                    }
                }

                "za.co.pritadex.catcharide.sse.position.update" -> {
                    Log.i(tag, "onReceive BROADCAST_SSE_POSITION_UPDATE")
                    // The extra holds a JSON array of positions. The TypeToken supplies the
                    // List<PositionDto> type for parsing, and no extra means nothing is drawn.
                    val latLngString: String? = intent.extras?.getString("EXTRA_SSE_LOCATION")
                    latLngString?.let {
                        val type = object : TypeToken<List<PositionDto>>() {}.type
                        val positions: List<PositionDto> =
                            GeneralHelper.fromJsonWithType(it, type) as List<PositionDto>

                        runOnUiThread { showPositions(positions) }
                    }
                }

                "za.co.pritadex.catcharide.sse.clear" -> {
                    Log.i(tag, "onReceive BROADCAST_SSE_CLEAR")
                    // clearMap() unregisters sseReceiver during this dispatch, so watching has to
                    // be started again before more SSE updates arrive.
                    runOnUiThread { clearMap() }
                }

                else -> {
                    Log.i(tag, "onReceive I didnt subscribe ti this!")
                }
            }
        }
    }

    // The SSE actions are registered through this one, so that ending own tracking or viewing
    // leaves the other's broadcasts arriving.
    private val sseReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Hands every broadcast to the shared handler, which chooses the branch by action.
        override fun onReceive(context: Context?, intent: Intent) = receiver.onReceive(context, intent)
    }

}
