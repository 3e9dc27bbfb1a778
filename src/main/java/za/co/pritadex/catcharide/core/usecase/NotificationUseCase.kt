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
    private var disposables: CompositeDisposable? = null
    private var disposed: Boolean = false
    private var busy: Boolean = false

    // Reuses the current composite unless it is missing or already disposed
    private val getDisposables: CompositeDisposable?
        get() = if (disposables == null || disposables!!.isDisposed) {
            disposableProvider.get()
        } else disposables

    override fun execute() {

        getDisposables?.g()
    }

    override fun onCleared() {
        super.onCleared()
        if (!disposed) {
            disposed = true
        }
    }

    fun acceptRide(rideRequestId: String?) {
        Log.i(logTag, "acceptRide ")
        // Only this request passes a duration, 3_000 ms (3 s). The other requests in this class
        // pass none.
        getDisposables?.b(networkManager.acceptRide(rideRequestId).p(Action { Log.i(logTag, "Disposing when acceptRide is busy") })
                    .P(Schedulers.b()).n(3_000, TimeUnit.MILLISECONDS)
                    .F(AndroidSchedulers.mainThread())
                    .M(Consumer { alertDto -> callback.onAcceptRide(alertDto, null) }, Consumer { throwable ->
                        val error = handleError(throwable)
                        error.printStackTrace()
                        Log.e(logTag, "acceptRide Error: " + error.message)
                        // Every callback here receives either a result with a null message or a
                        // null result with the error message, never both.
                        callback.onAcceptRide(null, error.message)
                    }))
    }

    fun deleteAlert(alertId: String?) {
        Log.i(logTag, "deleteAlert ")
        getDisposables?.b(networkManager.deleteAlert(alertId).p(Action { Log.i(logTag, "Disposing when deleteAlert is busy") })
                    .P(Schedulers.b())
                    .F(AndroidSchedulers.mainThread())
                    .M(Consumer { aBoolean -> callback.onDeleteAlert(aBoolean, null) }, Consumer { throwable ->
                        val error = handleError(throwable)
                        error.printStackTrace()
                        Log.e(logTag, "deleteAlert Error: " + error.message)
                        callback.onDeleteAlert(null, error.message)
                    }))
    }

    fun denyRide(rideRequestId: String?) {
        Log.i(logTag, "denyRide ")
        getDisposables?.b(networkManager.denyRide(rideRequestId).p(Action { Log.i(logTag, "Disposing when denyRide is busy") })
                    .P(Schedulers.b())
                    .F(AndroidSchedulers.mainThread())
                    .M(Consumer { alertDto -> callback.onDenyRide(alertDto, null) }, Consumer { throwable ->
                        val error = handleError(throwable)
                        error.printStackTrace()
                        Log.e(logTag, "denyRide Error: " + error.message)
                        callback.onDenyRide(null, error.message)
                    }))
    }

    fun getNotifications() {
        // Cleared before each request so the flag reflects only this request. The Action below
        // sets it, and the callbacks receive its negation.
        busy = false
        getDisposables?.b(userRepo.getUser().u(Function<User, Observable<Pair<List<AlertDto>, Boolean>>> {
                // Both requests are scoped by the stored user's id, and the BiFunction pairs the
                // alert list with the past-trips flag into one value.
                Observable.S(
                        networkManager.getNotifications(it.get_id()),
                        networkManager.getReceivePastTripsNotifications(it.get_id()),
                        BiFunction { alertDtoList: List<AlertDto>, receivePastTripsNotification: Boolean ->
                            alertDtoList to receivePastTripsNotification
                        })
            })
                    .p(Action { Log.i(logTag, "Disposing when getNotifications is busy");busy = true })
                    .P(Schedulers.b())
                    .F(AndroidSchedulers.mainThread())
                    .I()
                    .M(Consumer {
                        Log.i(logTag, "getNotifications Success: $busy")
                        // On success the fourth argument carries the server's past-trips setting.
                        // The third argument is true unless the Action ran before this point.
                        callback.onNotifications(it.first, null, !busy,it.second)
                    },
                            Consumer { throwable ->
                                val error = handleError(throwable)
                                error.printStackTrace()
                                Log.e(logTag, "getNotifications Error: " + error.message)
                                // On failure the list is null and the fourth argument is always
                                // true, whatever the stored past-trips setting is.
                                callback.onNotifications(null, error.message, !busy,true)
                            }))

    }

    fun getUnreadNotificationsCount() {
        Log.i(logTag, "getUnreadNotificationsCount ")
        // The user is read from preferences first, and its id scopes the count request.
        getDisposables?.b(userRepo.getUser().u(Function<User, Observable<Int>> {
                networkManager.getUnreadNotificationsCount(it.get_id())
            })
                    .p(Action { Log.i(logTag, "Disposing when getUnreadNotificationsCount is busy") })
                    .P(Schedulers.b())
                    .F(AndroidSchedulers.mainThread())
                    .M(Consumer { integer -> callback.onUnreadNotificationsCount(integer, null) }, Consumer { throwable ->
                        val error = handleError(throwable)
                        error.printStackTrace()
                        Log.e(logTag, "getUnreadNotificationsCount Error: " + error.message)
                        callback.onUnreadNotificationsCount(null, error.message)
                    }))
    }

    fun markAsRead(unreadNotificationIds: List<String>?) {
        // No callback is invoked for this request, so success and failure are only logged.
        getDisposables?.b(networkManager.markAsRead(unreadNotificationIds)
                    .p(Action { Log.i(logTag, "Disposing when markAsRead is busy") })
                    .P(Schedulers.b())
                    .F(AndroidSchedulers.mainThread())
                    .M(Consumer { Log.i(logTag, "markAsRead Success") }, Consumer { throwable ->
                        val error = handleError(throwable)
                        error.printStackTrace()
                        Log.e(logTag, "markAsRead Error: " + error.message)
                    }))

    }

    fun setReceivePastTripsNotifications(receive:Boolean) {
        // Clears the same flag that getNotifications reports, although this request's Action never
        // sets it.
        busy = false
        getDisposables?.b(userRepo.getUser()
                    .u(Function<User, Observable<Boolean>> { networkManager.setReceivePastTripsNotifications(it.get_id(),receive) })
                    .p(Action { Log.i(logTag, "Disposing when receivePastTripsNotifications is busy") })
                    .P(Schedulers.b())
                    .F(AndroidSchedulers.mainThread())
                    .M(Consumer {
                        Log.i(logTag, "receivePastTripsNotifications Success")
                        callback.onReceivePastTripsNotifications(it,null)
                                           },
                            Consumer { throwable ->
                        val error = handleError(throwable)
                        error.printStackTrace()
                        Log.e(logTag, "receivePastTripsNotifications Error: " + error.message)
                        callback.onReceivePastTripsNotifications(null, error.message)
                    }))

    }


    companion object {
        /**
         * One tag is shared by every log line this class writes.
         */
        val logTag = NotificationUseCase::class.java.simpleName
    }
}
