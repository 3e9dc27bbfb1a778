/*
 * Shows a live tracking map that draws this device's own position and another user's route, and
 * forwards own location fixes to the presenter. Own fixes arrive as local broadcasts from the
 * location tracker service, which startSharingLocation starts and stopSharingLocation stops; each
 * fix moves the "Me" marker and goes to TrackerPresenter.publishPosition. The watched user's
 * positions come as JSON lists from the SSE service, which startWatching starts with a URL built
 * from both user IDs. Each list is drawn as a latest-position marker with an accuracy circle, plus
 * a trail of at most 100 earlier markers and lines. All drawing waits until onMapReady has stored
 * the map.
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
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Date
import javax.inject.Inject
import javax.inject.Provider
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
 * The activity is its own ViewModelProvider.Factory, so the presenter, which is a ViewModel, comes
 * from the injected Provider and is then kept in the ViewModelStore across configuration changes.
 */
class TrackerActivity : BaseActivity(), TrackerView, ViewModelProvider.Factory, OnMapReadyCallback {

    companion object {
        private val TAG = TrackerActivity::class.java.simpleName

        fun getTag(): String {
            return TAG;
        }
    }

    /**
     * Filled only because shouldInjectDependencies returns true, and read only inside create.
     */
    @Inject
    lateinit var trackerPresenterProvider: Provider<TrackerPresenter>

    /**
     * Set in onCreate. After a recreation, ViewModelProvider returns the stored instance instead
     * of calling create again.
     */
    private lateinit var trackerPresenter: TrackerPresenter;

    /**
     * Built in setMyPhotoUrl. While it is null, moveToMyLocation falls back to a green default
     * marker.
     */
    private var myLocationPin: Bitmap? = null

    /**
     * The single own-location marker. Each fix removes it and adds a new one rather than moving
     * it.
     */
    private var myLoc: Marker? = null

    private var shareMenuItem: MenuItem? = null

    private lateinit var googleMap: GoogleMap

    private var photoUrl: String? = null

    /**
     * Built lazily from the photoUrl of the first position drawn. Neither resetTracker nor later
     * positions rebuild it, so it keeps that first photo for the life of the activity.
     */
    private lateinit var latestPositionIcon: BitmapDescriptor

    private lateinit var previousPositionIcon: BitmapDescriptor

    /**
     * The marker and accuracyCircle are created together with the first drawn point and then
     * moved. resetTracker removes both and sets them to null, so the next point creates them
     * again.
     */
    private var latestPositionMarker: Marker? = null

    private var accuracyCircle: Circle? = null

    /**
     * The last drawn position. While it is null, the next point starts a new trail instead of
     * drawing a line to it.
     */
    private var previousPosition: PositionDto? = null

    /**
     * The trail lines and the markers in previousMarkers are each capped at 100 in drawPosition.
     * resetTracker removes them from the map and swaps in empty lists.
     */
    private var polylines: MutableList<Polyline> = ArrayList()

    private var previousMarkers: MutableList<Marker> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this as the factory routes creation through create below; the first this is the
        // ViewModelStore owner.
        trackerPresenter = ViewModelProvider(this, this).get(TrackerPresenter::class.java)
        setPresenter(trackerPresenter)

        // The map arrives asynchronously in onMapReady, so googleMap stays uninitialized for a
        // while after onCreate returns.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        setupToolbarAndAds()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_tracker, menu)

        shareMenuItem = menu.findItem(R.id.action_share_location)

        // Share is offered only while the tracker service reports that it is running.
        // setTrackerProgress changes the visibility later.
        shareMenuItem?.isVisible = LocationTrackerService.isRunning

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.action_share_location -> {
                // Both the share branch and the home branch consume the click, even if the
                // presenter is not ready yet.
                if (::trackerPresenter.isInitialized) {
                    trackerPresenter.shareTrackingLink()
                }
                return true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onResume() {
        Log.i(TAG, "onResume")
        // The flag is set before the base class's onResume runs.
        setCheckSessionOnResume(false)
        super.onResume()
    }

    override fun onDestroy() {
        // SSE broadcasts stop reaching this screen once it is gone. The own-location receiver is
        // left registered: while sharing, it is what uploads the service's fixes after that.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sseReceiver)
        super.onDestroy()
    }

    override fun <T : ViewModel?> create(cls: Class<T>): T {
        // cast checks the provided presenter against the requested class. ViewModelProvider calls
        // this only when its store holds no instance for that class.
        return cls.cast(trackerPresenterProvider.get())
                ?: throw Exception("Seems like the VM is null bro");
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_tracker
    }

    override fun shouldShowDrawer(): Boolean {
        return false;
    }

    override fun shouldInjectDependencies(): Boolean {
        return true;
    }

    override fun stopSharingLocation() {
        // apply sets the action on the application's shared intent object itself, so each start or
        // stop call must set its own action before startService.
        startService(
                (applicationContext as CatcharideApp).locationTrackerIntent
                        .apply {
                            action = "za.co.pritadex.catcharide.stop_location_service"
                        })
        // Only own location updates stop; the SSE actions arrive through sseReceiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    override fun startSharingLocation() {
        startService(
                (applicationContext as CatcharideApp).locationTrackerIntent
                        .apply {
                            action = "za.co.pritadex.catcharide.start_location_service"
                        })
        // Registers only the own-location action. Repeated calls without a stop in between
        // register the same receiver again.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                receiver, IntentFilter("za.co.pritadex.catcharide.location.update")
        )
    }

    override fun startWatching(myUserId: String, userToTrack: String) {
        Log.i(TAG, "startLocationSSEService");
        startService(
                (applicationContext as CatcharideApp).locationSSEIntent.apply {
                    action = "za.co.pritadex.catcharide.start_sse_service"
                    // For example, userToTrack "u2" and myUserId "u1" give "<base
                    // url>track/open/u2/register?clientId=u1".
                    putExtra("EXTRA_SSE_URL", "${getString(R.string.text_catcharide_base_url)}track/open/$userToTrack/register?clientId=$myUserId")
                }
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
                sseReceiver, IntentFilter().apply {
            addAction("za.co.pritadex.catcharide.sse.position.update")
            addAction("za.co.pritadex.catcharide.sse.clear")
        }
        )
    }

    override fun setTrackerProgress(trackingInProgress: Boolean) {
        // shareMenuItem stays null until onCreateOptionsMenu runs. A call made before that changes
        // nothing, and the menu then takes its visibility from LocationTrackerService.isRunning.
        if (shareMenuItem != null) {
            Log.i(TAG, "showShareMenuItem shareMenuItem is initialized")
            shareMenuItem?.isVisible = trackingInProgress
        }
    }

    override fun stopWatching() {
        startService(
                (applicationContext as CatcharideApp).locationSSEIntent
                        .apply {
                            action = "za.co.pritadex.catcharide.stop_sse_service"
                        })
        // Called from resetTracker as well as from outside this class.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sseReceiver)
    }

    override fun showPositions(result: List<PositionDto>) {
        // Points are drawn in list order, so the last element becomes the latest-position marker
        // and every earlier one joins the trail.
        result.forEach {
            drawPosition(it)
        }
        if (result.isNotEmpty()) {
            val it = result.last()
            if (it.latitude != null && it.longitude != null && ::googleMap.isInitialized) {
                val latestPos = LatLng(it.latitude!!, it.longitude!!)
                // googleMap is lateinit and only set in onMapReady; until then nothing is drawn.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latestPos, 14f))
            }
        }
    }


    /**
     * Handles all three actions. It is registered directly only for own location updates, and the
     * SSE actions reach it through sseReceiver.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            when (action) {
                "za.co.pritadex.catcharide.location.update" -> {
                    Log.i(TAG, "onReceive BROADCAST_LOCATION_UPDATE");
                    // getDouble and getFloat return 0 for absent keys, and the elvis covers a
                    // missing extras bundle, so every field falls back to 0.
                    val latitude = intent.extras?.getDouble("EXTRA_LATITUDE") ?: 0.0
                    val longitude = intent.extras?.getDouble("EXTRA_LONGITUDE") ?: 0.0
                    val accuracy = intent.extras?.getFloat("EXTRA_ACCURACY") ?: 0.0f
                    val bearing = intent.extras?.getFloat("EXTRA_BEARING") ?: 0.0f
                    val speed = intent.extras?.getFloat("EXTRA_SPEED") ?: 0.0f

                    val b = LatLng(latitude, longitude)
                    // Only the drawing depends on foreground state and the map. The position is
                    // still published below when the app is in the background or the map is not
                    // ready.
                    moveToMyLocation(b)
                    // time is the moment of receipt, not the time of the fix. photoUrl stays null
                    // until setMyPhotoUrl has run.
                    val positionDto = PositionDto(
                            accuracy = accuracy.toDouble(),
                            bearing = bearing.toDouble(),
                            latitude = latitude,
                            longitude = longitude,
                            speed = speed.toDouble(),
                            time = Date().time,
                            photoUrl = getPhotoUrl()
                    )
                    if (::trackerPresenter.isInitialized) {
                        Log.i(TAG, "onReceive Presenter inialized");
                        trackerPresenter.publishPosition(positionDto)
                    } else {
                        Log.i(TAG, "onReceive Presenter not inialized");
                    }
                }
                "za.co.pritadex.catcharide.sse.position.update" -> {
                    Log.i(TAG, "onReceive BROADCAST_SSE_POSITION_UPDATE");
                    val json = intent.extras?.getString("EXTRA_SSE_LOCATION")
                    if (json != null) {
                        // The anonymous TypeToken subclass keeps the generic List<PositionDto>
                        // type, so the helper receives the element type and not just List.
                        val listType: Type = object : TypeToken<List<PositionDto>>() {

                        }.type
                        val positions = GeneralHelper.fromJsonWithType(json, listType) as List<PositionDto>
                        runOnUiThread {
                            showPositions(positions)
                        }
                    }

                }
                "za.co.pritadex.catcharide.sse.clear" -> {
                    Log.i(TAG, "onReceive BROADCAST_SSE_CLEAR");
                    runOnUiThread {
                        resetTracker()
                    }
                }
                else -> Log.i(TAG, "onReceive I didnt subscribe ti this!");
            }
        }
    }

    // The SSE actions are registered through this one, so that ending own tracking or viewing
    // leaves the other's broadcasts arriving.
    private val sseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = receiver.onReceive(context, intent)
    }

    /**
     * Removes every drawn object for the watched user and returns the fields to their starting
     * state, so a later startWatching begins a fresh trail.
     */
    private fun resetTracker() {
        Log.i(TAG, "Clear")
        previousMarkers.forEach {
            it.remove()
        }
        previousMarkers = ArrayList()
        previousPosition = null
        latestPositionMarker?.remove()
        latestPositionMarker = null
        accuracyCircle?.remove()
        accuracyCircle = null
        polylines.forEach {
            it.remove()
        }
        polylines = ArrayList()
        // This also unregisters sseReceiver, so no further SSE broadcasts reach this activity
        // until startWatching registers it again.
        stopWatching()
        trackerPresenter.stopViewingUser()
    }

    /**
     * Returns the value stored by setMyPhotoUrl, or null before that call.
     */
    fun getPhotoUrl(): String? {
        return photoUrl
    }

    /**
     * Worked example: the first point gets the latest marker and circle plus a zoom-17 camera
     * move. The second point moves that marker, adds a trail marker at the first point and a line
     * from the first point to the second. After n points there are n-1 trail markers, capped at
     * 100.
     */
    private fun drawPosition(position: PositionDto) {
        val latitude = position.latitude
        val longitude = position.longitude
        if(latitude != null && longitude != null && ::googleMap.isInitialized){
            val pos = LatLng(latitude,longitude)
                // Both icons are created only on the first call that reaches this point, and are
                // reused afterwards.
                if (!this::latestPositionIcon.isInitialized) {
                    latestPositionIcon = BitmapDescriptorFactory.fromBitmap(createMapMarkerBitmap(position.photoUrl
                            ?: "", true, 2, true, -1))
                }
                if (!this::previousPositionIcon.isInitialized) {
                    previousPositionIcon = BitmapDescriptorFactory.fromResource(R.drawable.location_circle)
                }
                // The circle radius is the reported accuracy in metres, or 0 when accuracy is
                // null. The title falls back to "Anonymous User" when fullName is null.
                if (latestPositionMarker == null) {
                    latestPositionMarker = googleMap.addMarker(MarkerOptions().position(pos).icon(latestPositionIcon).title(position.fullName
                            ?: "Anonymous User"))
                    accuracyCircle = googleMap.addCircle(CircleOptions().center(pos)
                            .fillColor(ContextCompat.getColor(this, R.color.colorAccentTransparent50))
                            .strokeColor(ContextCompat.getColor(this, R.color.colorAccentTransparent50))
                            .radius(position.accuracy ?: 0.0))
                } else {
                    latestPositionMarker?.position = pos
                    accuracyCircle?.center = pos
                    accuracyCircle?.radius = position.accuracy ?: 0.0
                }
                latestPositionMarker?.showInfoWindow()
                val prevPosLatitude = previousPosition?.latitude
                val prevPosLongitude = previousPosition?.longitude
                // A trail marker and a line are added only when the previous position had
                // coordinates.
                if (prevPosLatitude != null && prevPosLongitude != null) {
                    val prevPos = LatLng(prevPosLatitude, prevPosLongitude)
                    val previousMarker = googleMap.addMarker(MarkerOptions().position(prevPos).icon(previousPositionIcon))
                    previousMarkers.add(previousMarker)
                    // keep the trail at 100 markers by dropping the oldest
                    if (previousMarkers.size > 100) {
                        previousMarkers.removeAt(0).remove()
                    }
                    val polyline = googleMap.addPolyline(PolylineOptions().color(ContextCompat.getColor(this, R.color.colorPrimaryTransparent50)).add(prevPos, pos))
                    polylines.add(polyline)
                } else {
                    // Runs only for the first point of a trail. In showPositions, its later
                    // animateCamera call to zoom 14 on the last point follows this one.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 17f))
                }
                // Each line pairs with one trail marker, so this cap keeps the two lists aligned
                // at 100.
                if (polylines.size > 100) {
                    polylines.removeAt(0).remove()
                }
                // Stored only after the point is drawn. Positions without coordinates, or
                // positions arriving before the map is ready, are skipped and do not become the
                // previous point.
                previousPosition = position
        }
    }

    override fun setMyPhotoUrl(photo: String) {
        photoUrl = photo
        // From now on, each own-location fix uses this bitmap instead of the default green marker.
        myLocationPin = createMapMarkerBitmap(photo, true, 2, true, -1)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        Log.i(TAG, "onMapReady");
        val southAfrica = LatLng(-26.032207, 28.074862)
        // The starting camera move happens before the map is stored in the field.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(southAfrica, 6f))
        this.googleMap = googleMap
    }


    @SuppressLint("MissingPermission")
    private fun setupToolbarAndAds() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_left_arrow_black)
        toolbar.setTitleFont("Mystag.otf")
        val adRequest = AdRequest.Builder().build()
        val adView = findViewById<AdView>(R.id.adView)
        // If the ad fails to load, the listener hides the view, so the layout no longer reserves
        // space for it.
        adView.loadAd(adRequest)
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Code to be executed when an ad request fails.
                Log.d(FAQActivity.TAG, "This is why: " + adError.message)
                findViewById<AdView>(R.id.adView).visibility = View.GONE
                super.onAdFailedToLoad(adError)
            }
        }
    }

    /**
     * Re-creates the "Me" marker at the fix with an info window, and jumps the camera there at
     * zoom 15 without animation.
     */
    private fun moveToMyLocation(b: LatLng) {
        // Own-location updates are ignored while the app is in the background or the map is not
        // ready yet, and no marker or camera change happens.
        if (isAppInForeground() && ::googleMap.isInitialized) {
            Log.i(TAG, "onReceive Activity is Running");
            runOnUiThread {
                val markerOptions = MarkerOptions()
                        .position(b)
                        .title("Me")
                // Uses the photo pin when setMyPhotoUrl has run, otherwise the green default
                // marker.
                myLocationPin?.let {
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(it))
                } ?: markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                googleMap.let {
                    Log.i(TAG, "onReceive googleMap not null");
                    // Zoom controls are switched on with each fix, not once when the map is ready.
                    it.uiSettings?.isZoomControlsEnabled = true
                    // The old marker is removed first, so at most one "Me" marker is ever on the
                    // map.
                    myLoc?.remove()
                    myLoc = it.addMarker(markerOptions)
                    myLoc?.showInfoWindow()
                    it.moveCamera(CameraUpdateFactory.newLatLngZoom(b, 15f))
                }
            }
        }
    }

}
