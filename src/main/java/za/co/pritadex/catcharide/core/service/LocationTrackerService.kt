/*
 * Tracks the device through the fused location provider as a foreground service, sending each fix
 * in the app as a local broadcast. When tracking stops, it asks the server to clear the signed-in
 * user's track. The start action requests updates and posts the tracking notification. Without
 * fine-location permission, or with location off, it instead registers gpsReceiver, which retries
 * once location is switched on. The stop action, and onDestroy again, remove the updates and send
 * the clear-track request. Dependencies are injected in onCreate. Rx work lives in a
 * CompositeDisposable recreated on demand, and the companion exposes isRunning to other code.
 */
package za.co.pritadex.catcharide.core.service

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.IBinder
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Provider
import retrofit2.HttpException
import za.co.pritadex.catcharide.CatcharideApp
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.core.base.BaseUseCase
import za.co.pritadex.catcharide.core.network.contract.NetworkManager
import za.co.pritadex.catcharide.core.notification.NotificationHandler
import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo
import za.co.pritadex.catcharide.core.util.GeneralHelper
import za.co.pritadex.catcharide.core.util.ServerException
import za.co.pritadex.catcharide.features.main.MainActivity

class LocationTrackerService : Service() {

    private var fusedLocationClient: FusedLocationProviderClient? = null

    @Inject
    lateinit var notificationHandler: NotificationHandler

    @Inject
    lateinit var sharedPreferencesRepo: SharedPreferencesRepo

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var compositeDisposableProvider: Provider<CompositeDisposable>

    private var compositeDisposable: CompositeDisposable? = null

    /**
     * Becomes true only when the clear-track subscription is disposed before it finishes. It is
     * reset to false each time updates stop.
     */
    private var clearLocationsBusy = false

    /**
     * Only fine location counts. Coarse permission alone returns false and sends
     * startLocationUpdates down the waiting path.
     */
    private fun checkLocationPermission(): Boolean {
        val fineLocation = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        Log.i(tag, "checkPermissionLocation Granted: $fineLocation")

        return fineLocation
    }

    // Get the instance of CompositeDisposable
    private fun getCompositeDisposable(): CompositeDisposable? {
        // Returns the held container, or a new one from the provider when none exists or it is
        // disposed, because adding to a disposed container would dispose the new work at once.
        return if (compositeDisposable == null || compositeDisposable!!.isDisposed) {
            compositeDisposableProvider.get().also { compositeDisposable = it }
        } else {
            compositeDisposable
        }
    }

    // Wraps Retrofit HTTP errors in a ServerException carrying the status code and error body
    private fun Throwable.convertError(): Throwable {
        Log.i(BaseUseCase.tag, "Error: ${GeneralHelper.getErrorMessage(this)}")
        if (this is HttpException) {
            Log.i(BaseUseCase.tag, "This is HttpException")
            // An HttpException without a response gives a null body. string() reads, and so
            // consumes, the error body.
            return ServerException(code(), response()?.errorBody()?.string(), cause)
        }
        return this
    }

    private fun stopLocationUpdates() {
        Log.i(tag, "stopLocationUpdates")

        // Nothing is removed when startLocationUpdates never created the client.
        fusedLocationClient?.removeLocationUpdates(locationCallback)

        clearLocationsBusy = false

        // After updates stop, the stored user's track is cleared on the server. Its result is only
        // logged.
        getCompositeDisposable()?.add(
            sharedPreferencesRepo.getSignedInUser()
            .flatMap { networkManager.clearTrack(it._id) }
            .doOnDispose {
                // Runs only if the subscription is disposed while the clear-track request is still
                // pending.
                Log.i(tag, "Disposing when clearLocations is busy")
                clearLocationsBusy = true
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .share()
            .subscribe(
                {
                    Log.i(tag, "clearLocations Success")
                },
                {
                    // HTTP failures are wrapped first, so the logged message comes from
                    // ServerException with the status code and body.
                    val error = it.convertError()
                    error.printStackTrace()
                    Log.e(tag, "clearLocations Error: ${error.message}")
                }
            )
        )
    }

    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        // Asks for a fix about every 15 s at high accuracy, and accepts fixes as often as every 5
        // s.
        val locationRequest = LocationRequest.create()?.apply {
            interval = 15000
            fastestInterval = 5000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        // A new client is created on every call, including the retry from gpsReceiver, so
        // stopLocationUpdates acts on the latest one.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(
            applicationContext
        )

        // Both checks must pass. Permission with location off, or location on without permission,
        // takes the waiting path. Because gpsReceiver calls back into this method, a retry still
        // lacking permission registers the receiver again.
        if (checkLocationPermission() && GeneralHelper.isLocationEnabled(this)) {
            //Start Location Tracking
            fusedLocationClient?.requestLocationUpdates(
                locationRequest,
                locationCallback,
                null
            )
        } else {
            //Wait for Permission and/or location enabled
            registerReceiver(gpsReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
        }
    }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            locationResult?.let {
                Log.i(tag, "onLocationResult Locations: ${it.locations.size}")

                // Each fix in a batch is broadcast separately with latitude, longitude, accuracy,
                // bearing and speed, so a batch of 3 locations sends 3 intents.
                for (location in it.locations) {
                    val intent = Intent("za.co.pritadex.catcharide.location.update").apply {
                        putExtra("EXTRA_LATITUDE", location.latitude)
                        putExtra("EXTRA_LONGITUDE", location.longitude)
                        putExtra("EXTRA_ACCURACY", location.accuracy)
                        putExtra("EXTRA_BEARING", location.bearing)
                        putExtra("EXTRA_SPEED", location.speed)
                    }

                    LocalBroadcastManager.getInstance(this@LocationTrackerService).sendBroadcast(intent)
                }
            }
        }
    }

    private val gpsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action!!
            // Only a providers-changed broadcast that arrives with location on ends the wait. The
            // receiver unregisters itself before retrying, so a re-registration in
            // startLocationUpdates does not double it. A broadcast while location is still off
            // leaves it waiting.
            if (action.matches(LocationManager.PROVIDERS_CHANGED_ACTION.toRegex())
                && GeneralHelper.isLocationEnabled(this@LocationTrackerService)
            ) {
                unregisterReceiver(this)

                startLocationUpdates()
            }
        }
    }

    override fun onBind(p0: Intent?): IBinder? {
        Log.i(tag, "onBind")
        return null
    }

    override fun onCreate() {
        super.onCreate()
        (applicationContext as CatcharideApp).daggerAppComponent.inject(this)
    }

    override fun onDestroy() {
        Log.i(tag, "onDestroy")

        // Also runs after the stop action, so a stop followed by destruction sends the clear-track
        // request twice.
        stopLocationUpdates()
        // gpsReceiver is registered only while waiting for permission or location.
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, the normal case once updates are running, so that exception is
            // swallowed.
            unregisterReceiver(gpsReceiver)
        } catch (e: IllegalArgumentException) {
        }

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            it.action?.let { action ->
                when {
                    action.matches("za.co.pritadex.catcharide.start_location_service".toRegex()) -> {
                        Log.i(tag, "onStartCommand Start Service")

                        // running becomes true even when startLocationUpdates is only waiting for
                        // permission or location.
                        startLocationUpdates()
                        running = true

                        // The service goes to the foreground under notification id 8878, using a
                        // notification built by notificationHandler from the app name, the
                        // tracking text and MainActivity.
                        startForeground(
                            8878,
                            notificationHandler.buildNotification(
                                this,
                                MainActivity::class.java,
                                getString(R.string.app_name),
                                getString(R.string.text_tracking_location),
                                getString(R.string.text_tracking_location),
                                false,
                                PendingIntent.FLAG_UPDATE_CURRENT,
                                R.drawable.logo_512_round
                            )
                        )
                    }

                    action.matches("za.co.pritadex.catcharide.stop_location_service".toRegex()) -> {
                        Log.i(tag, "onStartCommand Stop Service")

                        running = false
                        stopLocationUpdates()

                        // Passing true also removes the tracking notification before the service
                        // stops itself.
                        stopForeground(true)
                        stopSelf()
                    }
                }
            }
        }
        // The restart mode is the Service superclass default.
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        private val tag: String = LocationTrackerService::class.java.simpleName

        private var running = false

        /**
         * Gives read-only access to the process-wide running flag. The start action sets it and
         * the stop action clears it, but onDestroy leaves it unchanged.
         */
        val isRunning: Boolean
            get() = running
    }


}
