/*
 * Runs the notification screen's network requests on the io scheduler and hands each result to a
 * NotificationCallback on the Android main thread. Each public method builds one RxJava chain and
 * adds its subscription to a shared CompositeDisposable, so dispose() cancels every request still
 * in flight at once. Each callback is called with either a result and a null message, or a null
 * result and the error message produced by handleError. Requests tied to the current user first
 * read the signed-in user from SharedPreferencesRepo, then call SecureNetworkManager with that
 * user's _id.
 */
package za.co.pritadex.catcharide.core.usecase

import android.util.Log

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Provider

import kotlin.Pair

import za.co.pritadex.catcharide.core.base.BaseUseCase
import za.co.pritadex.catcharide.core.model.User
import za.co.pritadex.catcharide.core.model.dto.AlertDto
import za.co.pritadex.catcharide.core.network.contract.SecureNetworkManager
import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo
import za.co.pritadex.catcharide.core.usecase.callback.NotificationCallback

class NotificationUseCase @Inject
constructor(private val callback: NotificationCallback, private val disposableProvider: Provider<CompositeDisposable>, private val userRepo: SharedPreferencesRepo, private val networkManager: SecureNetworkManager) : BaseUseCase() {
    // Holds every subscription made by this use case; it is replaced through getDisposables rather
    // than assigned directly.
    private var disposables: CompositeDisposable? = null
    private var disposed: Boolean = false
    // Cleared at the start of getNotifications and setReceivePastTripsNotifications, and set to
    // true only when the getNotifications chain is disposed; the inverse is passed to
    // onAlertsLoaded.
    private var busy: Boolean = false

    // Reuses the current composite unless it is missing or already disposed
    private val getDisposables: CompositeDisposable?
        get() = if (disposables == null || disposables!!.isDisposed) {
            // A disposed CompositeDisposable rejects new additions, so a fresh one is taken from
            // the provider. This lets the use case start new requests after dispose().
            disposableProvider.get().also { disposables = it }
        } else disposables

    // Goes through getDisposables, so if the composite is missing or already disposed, a new one
    // is created and then disposed straight away.
    override fun dispose() {

        getDisposables?.dispose()
    }

    override fun onResume() {
        super.onResume()
        if (!disposed) {
            disposed = true
        }
    }

    // Delivers the accepted AlertDto to onRideAccepted after a 3000 ms delay. The delay(long,
    // TimeUnit) overload does not delay errors, so a failure reaches the callback without waiting.
    fun acceptRide(rideRequestId: String?) {
        Log.i(logTag, "acceptRide ")
        getDisposables?.add(networkManager.acceptAlert(rideRequestId).doOnDispose(Action { Log.i(logTag, "Disposing when acceptRide is busy") })
                    .subscribeOn(Schedulers.io()).delay(3_000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { alertDto -> callback.onRideAccepted(alertDto, null) }, Consumer { throwable ->
                        val error = handleError(throwable)
                        error.printStackTrace()
                        Log.e(logTag, "acceptRide Error: " + error.message)
                        callback.onRideAccepted(null, error.message)
                    }))
    }

    // Passes the Boolean from deleteAlert to onAlertDeleted; on failure it passes null and the
    // error message.
    fun deleteAlert(alertId: String?) {
        Log.i(logTag, "deleteAlert ")
        getDisposables?.add(networkManager.deleteAlert(alertId).doOnDispose(Action { Log.i(logTag, "Disposing when deleteAlert is busy") })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { aBoolean -> callback.onAlertDeleted(aBoolean, null) }, Consumer { throwable ->
                        val error = handleError(throwable)
                        error.printStackTrace()
                        Log.e(logTag, "deleteAlert Error: " + error.message)
                        callback.onAlertDeleted(null, error.message)
                    }))
    }

    // Same shape as acceptRide, but without the delay; the result goes to onRideDenied.
    fun denyRide(rideRequestId: String?) {
        Log.i(logTag, "denyRide ")
        getDisposables?.add(networkManager.denyAlert(rideRequestId).doOnDispose(Action { Log.i(logTag, "Disposing when denyRide is busy") })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { alertDto -> callback.onRideDenied(alertDto, null) }, Consumer { throwable ->
                        val error = handleError(throwable)
                        error.printStackTrace()
                        Log.e(logTag, "denyRide Error: " + error.message)
                        callback.onRideDenied(null, error.message)
                    }))
    }

    // Resets busy first, so a disposal during an earlier call does not mark this load as
    // interrupted.
    fun getNotifications() {
        busy = false
        getDisposables?.add(userRepo.getSignedInUser().flatMap(Function<User, Observable<Pair<List<AlertDto>, Boolean>>> {
                // zip waits for one item from each request and pairs them by position. For
                // example, alerts [a, b] and true give (([a, b]), true); if either request fails,
                // the whole chain fails.
                Observable.zip(
                        networkManager.getAlerts(it._id),
                        networkManager.checkReceivePastTripNotifications(it._id),
                        BiFunction { alertDtoList: List<AlertDto>, receivePastTripsNotification: Boolean ->
                            alertDtoList to receivePastTripsNotification
                        })
            })
                    .doOnDispose(Action { Log.i(logTag, "Disposing when getNotifications is busy");busy = true })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .share()
                    .subscribe(Consumer {
                        // busy can only have turned true here if the chain was disposed, so the
                        // third argument is normally true on success.
                        Log.i(logTag, "getNotifications Success: $busy")
                        callback.onAlertsLoaded(it.first, null, !busy,it.second)
                    },
                            Consumer { throwable ->
                                val error = handleError(throwable)
                                error.printStackTrace()
                                Log.e(logTag, "getNotifications Error: " + error.message)
                                // On failure no alert list exists, and the past-trips flag is
                                // reported as true.
                                callback.onAlertsLoaded(null, error.message, !busy,true)
                            }))

    }

    // Looks up the signed-in user, then sends the unread alert count for that user's _id to
    // onCountReceived.
    fun getUnreadNotificationsCount() {
        Log.i(logTag, "getUnreadNotificationsCount ")
        getDisposables?.add(userRepo.getSignedInUser().flatMap(Function<User, Observable<Int>> {
                networkManager.getUnreadAlertCount(it._id)
            })
                    .doOnDispose(Action { Log.i(logTag, "Disposing when getUnreadNotificationsCount is busy") })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { integer -> callback.onCountReceived(integer, null) }, Consumer { throwable ->
                        val error = handleError(throwable)
                        error.printStackTrace()
                        Log.e(logTag, "getUnreadNotificationsCount Error: " + error.message)
                        callback.onCountReceived(null, error.message)
                    }))
    }

    // Has no callback; success and failure are only logged, so the caller is never told the
    // outcome.
    fun markAsRead(unreadNotificationIds: List<String?>?) {
        getDisposables?.add(networkManager.markAlertsRead(unreadNotificationIds)
                    .doOnDispose(Action { Log.i(logTag, "Disposing when markAsRead is busy") })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { Log.i(logTag, "markAsRead Success") }, Consumer { throwable ->
                        val error = handleError(throwable)
                        error.printStackTrace()
                        Log.e(logTag, "markAsRead Error: " + error.message)
                    }))

    }

    // Sends the new past-trip notification preference for the signed-in user and passes the
    // server's Boolean reply to onPastTripsNotificationsSet.
    fun setReceivePastTripsNotifications(receive:Boolean) {
        busy = false
        getDisposables?.add(userRepo.getSignedInUser()
                    .flatMap(Function<User, Observable<Boolean>> { networkManager.setReceivePastTripNotifications(it._id,receive) })
                    .doOnDispose(Action { Log.i(logTag, "Disposing when receivePastTripsNotifications is busy") })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        Log.i(logTag, "receivePastTripsNotifications Success")
                        callback.onPastTripsNotificationsSet(it,null)
                                           },
                            Consumer { throwable ->
                        val error = handleError(throwable)
                        error.printStackTrace()
                        Log.e(logTag, "receivePastTripsNotifications Error: " + error.message)
                        callback.onPastTripsNotificationsSet(null, error.message)
                    }))

    }


    companion object {
        /**
         * Every log line in this class uses this tag, which is the simple class name,
         * NotificationUseCase.
         */
        val logTag = NotificationUseCase::class.java.simpleName
    }
}
