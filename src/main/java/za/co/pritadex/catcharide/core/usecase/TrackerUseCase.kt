/*
 * Runs tracking work as Rx chains that read the signed-in user or the user to track from
 * SharedPreferencesRepo, pass those ids to NetworkManager or AuthRepo, and report the outcome to
 * the TrackerCallback. Each public method subscribes its chain on the io scheduler, delivers
 * results on the Android main thread, and adds the subscription to one shared CompositeDisposable.
 * dispose() cancels every chain still running in that container, and the next call after it takes
 * a fresh container from the provider, so the use case keeps working afterwards. Most callback
 * methods take a value and an error message, one of which is null.
 */
package za.co.pritadex.catcharide.core.usecase

import android.util.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Provider
import za.co.pritadex.catcharide.core.base.BaseUseCase
import za.co.pritadex.catcharide.core.model.User
import za.co.pritadex.catcharide.core.model.dto.PositionDto
import za.co.pritadex.catcharide.core.network.contract.NetworkManager
import za.co.pritadex.catcharide.core.repository.contract.AuthRepo
import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo
import za.co.pritadex.catcharide.core.usecase.callback.TrackerCallback

class TrackerUseCase @Inject constructor(
    private val callback: TrackerCallback,
    private val disposableProvider: Provider<CompositeDisposable>,
    private val sharedPreferencesRepo: SharedPreferencesRepo,
    private val networkManager: NetworkManager,
    @Named("gmsAuthRepo") private val authRepo: AuthRepo,
) : BaseUseCase() {

    /**
     * Holds the container that every chain is added to; it is null until the first getDisposable
     * call, and after dispose() it points at a disposed container until the next call replaces it.
     */
    private var compositeDisposable: CompositeDisposable? = null

    /* Reuses the current disposable while it is still active, otherwise takes one from the provider */
    private fun getDisposable(): CompositeDisposable? {
        val current = compositeDisposable
        if (current != null && !current.isDisposed) {
            return current
        }
        // A disposed CompositeDisposable disposes anything added to it at once, so a new container
        // is taken here instead of reusing the old one.
        return disposableProvider.get().also { compositeDisposable = it }
    }

    override fun dispose() {
        // Goes through getDisposable, so if the held container is already disposed, a fresh one is
        // fetched from the provider and disposed straight away.
        getDisposable()?.dispose()
    }

    private var started = false

    override fun onResume() {
        super.onResume()
        if (!started) {
            started = true
        }
    }

    /**
     * Reads the stored user, then builds the location-sharing link from its _id; the link goes to
     * the callback.
     */
    fun getDynamicLink() {
        // The link request starts only after getSignedInUser emits, so a failed user read skips it
        // and goes straight to the error branch.
        getDisposable()?.add(
            sharedPreferencesRepo.getSignedInUser()
                .flatMap { user ->
                    authRepo.getLocationShareLink(user._id)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.i(TAG, "getDynamicLink success")
                    // On success the message is null; on failure the link is null and the message
                    // is set.
                    callback.onShareLinkReceived(it, null)
                }, {
                    val error = handleError(it)
                    error.printStackTrace()
                    Log.i(TAG, "sendLocationUpdate Error: ${error.message}")
                    callback.onShareLinkReceived(null, error.message)
                })
        )
    }

    /**
     * Reads the token of the user to track, fetches that user's positions from NetworkManager, and
     * passes them or the error message to onPositionsLoaded.
     */
    fun loadPositions() {
        getDisposable()?.add(
            sharedPreferencesRepo.getUserToTrack()
                .flatMap { fcmToken ->
                    networkManager.getTrackPositions(fcmToken)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.i(TAG, "loadPositions success")
                    callback.onPositionsLoaded(it, null)
                }, {
                    val error = handleError(it)
                    error.printStackTrace()
                    Log.i(TAG, "loadPositions Error: ${error.message}")
                    callback.onPositionsLoaded(null, error.message)
                })
        )
    }

    /**
     * If reading the stored user fails, User(null) is used instead so the user to track is still
     * read and the user's _id reaches the callback as null.
     */
    fun getSSESubscriptionInfo() {
        // The BiFunction keeps the user from the outer step beside each token the inner read
        // emits, so the subscriber receives both as one Pair.
        getDisposable()?.add(
            sharedPreferencesRepo.getSignedInUser()
                .onErrorReturn { User(null) }
                .flatMap({ _: User ->
                    sharedPreferencesRepo.getUserToTrack()
                }, BiFunction { user: User, fcmToken: String -> user to fcmToken })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (user, fcmToken) ->
                    Log.i(TAG, "getSSESubscriptionInfo Success")
                    callback.onSubscriptionInfoReceived(user._id, fcmToken, null)
                }, {
                    val error = handleError(it)
                    error.printStackTrace()
                    Log.e(TAG, "getUserTrips Error: ${error.message}")
                    // Only an error from reading the user to track gets here, because user errors
                    // were already replaced above.
                    callback.onSubscriptionInfoReceived(null, null, error.message)
                })
        )
    }

    fun getMyPhotoUrl() {
        getDisposable()?.add(
            authRepo.getPhotoUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.i(TAG, "getMyPhotoUrl success")
                    callback.onMyPhotoUrlReceived(it)
                }, {
                    // Failures are only logged, so a caller waiting on onMyPhotoUrlReceived gets
                    // no call in that case.
                    val error = handleError(it)
                    error.printStackTrace()
                    Log.i(TAG, "getMyPhotoUrl Error: ${error.message}")
                })
        )
    }

    /**
     * Sends the position under the stored user's _id; neither success nor failure reaches the
     * callback, only the log.
     */
    fun sendLocationUpdate(position: PositionDto) {
        getDisposable()?.add(
            sharedPreferencesRepo.getSignedInUser()
                .flatMap { user ->
                    networkManager.updateLocation(user._id, position)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.i(TAG, "sendLocationUpdate success")
                }, {
                    val error = handleError(it)
                    error.printStackTrace()
                    Log.i(TAG, "sendLocationUpdate Error: ${error.message}")
                })
        )
    }

    /**
     * Reads the stored user to track and asks whether it is broadcasting, keeping the id beside the
     * answer.
     */
    fun checkUserToTrack() {
        getDisposable()?.add(
            sharedPreferencesRepo.getUserToTrack()
                .flatMap({ fcmToken: String ->
                    networkManager.isBroadcasting(fcmToken)
                }, BiFunction { fcmToken: String, isBroadcasting: Boolean -> fcmToken to isBroadcasting })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.i(TAG, "checkUserToTrack success")
                    // A stored id equal to "NoUser" is reported as null, so the callback sees
                    // no user to track.
                    val fcmToken = if (it.first == "NoUser") null else it.first
                    // The third argument is false here and true in storeUserToTrack, so the
                    // callback can tell a check of the stored user apart from one made right after
                    // storing.
                    callback.onTrackingStateChanged(fcmToken, it.second, false)
                }, {
                    val error = handleError(it)
                    error.printStackTrace()
                    // Errors are only logged; onTrackingStateChanged is not called on failure.
                    Log.i(TAG, "checkUserToTrack Error: ${error.message}")
                })
        )
    }

    /**
     * Stores the user to track first, and only then checks broadcasting, so the store always comes
     * before the lookup.
     */
    fun storeUserToTrack(fcmToken: String?) {
        getDisposable()?.add(
            sharedPreferencesRepo.setUserToTrack(fcmToken)
                .flatMap {
                    // A null token skips the network call and emits false, so the chain still
                    // finishes with a value.
                    fcmToken?.let { networkManager.isBroadcasting(fcmToken) } ?: Observable.just(
                        false
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ isBroadcasting ->
                    Log.i(TAG, "storeUserToTrack success")
                    // With a null token the false from above is dropped here, so storing null
                    // sends nothing to the callback. For example, storeUserToTrack("abc") with
                    // broadcasting true calls onTrackingStateChanged("abc", true, true).
                    if (fcmToken != null) {
                        callback.onTrackingStateChanged(fcmToken, isBroadcasting, true)
                    }
                }, {
                    val error = handleError(it)
                    error.printStackTrace()
                    Log.i(TAG, "storeUserToTrack Error: ${error.message}")
                })
        )
    }

    companion object {
        /**
         * The class's simple name, used as the tag for every log line.
         */
        val TAG: String = TrackerUseCase::class.java.simpleName
    }
}
