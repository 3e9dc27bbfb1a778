/*
 * Runs trip operations for the app: creating, cancelling, loading and searching trips, checking
 * matches, estimating cost and requesting rides. Each method builds an RxJava chain that does its
 * network work on the io scheduler and delivers the outcome on the Android main thread. Many
 * chains first read the stored signed-in user and flatMap into a SecureNetworkManager call that
 * uses that user's _id; getCostEstimate calls NetworkManager instead. Every subscription is added
 * to one CompositeDisposable. Each outcome reaches TripCallback either as a result with a null
 * message, or as null results with the message of the error returned by handleError.
 */
package za.co.pritadex.catcharide.core.usecase

import android.util.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Provider
import za.co.pritadex.catcharide.core.base.BaseUseCase
import za.co.pritadex.catcharide.core.model.Trip
import za.co.pritadex.catcharide.core.model.User
import za.co.pritadex.catcharide.core.model.dto.CreatedTripDto
import za.co.pritadex.catcharide.core.model.dto.LiteTripDto
import za.co.pritadex.catcharide.core.model.dto.NewTripDto
import za.co.pritadex.catcharide.core.model.dto.TripSearchDto
import za.co.pritadex.catcharide.core.network.contract.GoogleNetworkManager
import za.co.pritadex.catcharide.core.network.contract.NetworkManager
import za.co.pritadex.catcharide.core.network.contract.SecureNetworkManager
import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo
import za.co.pritadex.catcharide.core.usecase.callback.TripCallback
import za.co.pritadex.catcharide.core.util.GeneralHelper

/**
 * All collaborators are injected. The callback receives every result and error, and
 * disposableProvider supplies a new CompositeDisposable whenever the held one is missing or
 * disposed.
 */
class TripUseCase @Inject constructor(private val callback: TripCallback,
                                      private val disposableProvider: Provider<CompositeDisposable>,
                                      private val preferencesRepo: SharedPreferencesRepo,
                                      private val secureNetwork: SecureNetworkManager,
                                      private val googleNetwork: GoogleNetworkManager,
                                      private val network: NetworkManager): BaseUseCase() {
    /**
     * Holds the container currently in use; it is null until the first read of disposable.
     */
    private var compositeDisposable: CompositeDisposable? = null
    // Reuses the held disposable while it is still active, otherwise takes one from the provider
    private val disposable: CompositeDisposable?
        get () {
            // For example, after dispose() the held container reports isDisposed. The next call,
            // such as getTrip, then takes a new container from the provider, so its subscription
            // is kept rather than disposed at once by adding it to a disposed container.
            if (compositeDisposable != null && !compositeDisposable!!.isDisposed) {
                return compositeDisposable
            }
            // also stores the new container, so later calls reuse it until it is disposed.
            return disposableProvider.get().also { compositeDisposable = it }
        }
    private var destroyed: Boolean = false
    /**
     * getTrips, getMoreTrips and getUserTrips reset this to false, their doOnDispose sets it to
     * true, and its inverse is their last callback argument. Because all three share one field, a
     * later call resets a value that an earlier chain set.
     */
    private var busy: Boolean = false

    //region life cycle
    override fun dispose() {
        // This goes through the getter, so a null or already disposed container is first replaced
        // from the provider and then disposed. Subscriptions added before this point are
        // cancelled, and the next operation gets yet another container.
        disposable?.dispose()
    }

    /**
     * The base onResume runs first, then destroyed becomes true; no shown code sets it back to
     * false.
     */
    override fun onResume() {
        super.onResume()
        if (!destroyed) {
            destroyed = true
        }
    }
    //endregion

    fun addTrip(trip: NewTripDto) {
        // The caller's trip is changed in place. userId is overwritten with the stored user's _id
        // before sending.
        disposable?.add(preferencesRepo.signedInUser
                .flatMap{ user ->
                    trip.userId = user._id
                    // The trip is logged as JSON after userId is set, so the log shows the payload
                    // that is sent.
                    Log.i(tag, "Trip: ${GeneralHelper.toJson(trip)}")
                    secureNetwork.createTrip(trip)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { t: CreatedTripDto ->
                    Log.i(tag, "Successfully added tripDto, Matched Destinations:${GeneralHelper.toJson(t)}")
                    // On success the created trip goes to the callback with a null message; on
                    // failure a null trip goes with the error's message.
                    callback.onTripCreated(t,null)
                }, Consumer { e: Throwable ->
                    val throwable = handleError(e)
                    throwable.printStackTrace()
                    Log.e(tag,"addTrip Error: ${throwable.message}")
                    callback.onTripCreated(null,throwable.message)
                }))
    }

    fun cancelTrip(tripId: String?, requestCode: Int) {
        // tripId may be null and goes straight to cancelTrip. requestCode is never sent; it is
        // only echoed to onTripCancelled so the caller can match the answer to its request.
        disposable?.add(secureNetwork.cancelTrip(tripId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { t: Boolean? ->
                    Log.i(tag, "Successfully requested ride")
                    callback.onTripCancelled(t, requestCode, null)
                }, Consumer { e: Throwable ->
                    val throwable = handleError(e)
                    throwable.printStackTrace()
                    Log.e(tag,"cancelTrip Error: ${throwable.message}")
                    callback.onTripCancelled(null, requestCode,throwable.message)
                }))
    }

    fun checkMatches(userId: String?) {
        // The matches are looked up for the userId argument, not for the stored signed-in user.
        disposable?.add(secureNetwork.getTripMatches(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { t: MutableList<LiteTripDto>? ->
                    Log.i(tag, "Successfully checked for matches")
                    callback.onMatchesLoaded(t,null)
                }, Consumer { e: Throwable ->
                    val throwable = handleError(e)
                    throwable.printStackTrace()
                    Log.e(tag,"checkMatches Error: ${throwable.message}")
                    callback.onMatchesLoaded(null, throwable.message)
                }))
    }

    fun getCostEstimate(distance: Double?) {
        // distance may be null and is passed to getTripCost as is. The result is reported through
        // onCostReceived.
        disposable?.add(network.getTripCost(distance)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { cost: Double ->
                    callback.onCostReceived(cost,null)
                }, Consumer { e: Throwable ->
                    val throwable = handleError(e)
                    throwable.printStackTrace()
                    Log.e(tag,"getCostEstimate Error: ${throwable.message}")
                    // On failure the cost is reported as null, so a caller must check the message
                    // before using the value.
                    callback.onCostReceived(null,throwable.message)
                }))
    }

    /**
     * The literal 7 is sent as the first argument of listTripsFiltered on every call. The flatMap
     * result selector pairs the stored user with the returned list, so the callback gets the
     * user's _id beside the trips.
     */
    fun getMoreTrips(currentPage: Int, sortBy: Int, rideType: Int, tripDateFilter: Int, tripStatus: Int) {
        // busy is cleared before subscribing, so the last callback argument is true unless this
        // chain, or another list chain started after it, sets busy through doOnDispose.
        busy = false
        disposable?.add(preferencesRepo.signedInUser
                .flatMap({ user: User ->secureNetwork.listTripsFiltered(7, currentPage, sortBy, rideType, tripDateFilter, tripStatus, user._id)}, BiFunction { user: User, trips: List<LiteTripDto> -> Pair(user, trips) })
                .doOnDispose{ Log.i(tag, "Disposing when getNotifications is busy"); busy = true }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .share()
                .subscribe(Consumer { t: Pair<User, List<LiteTripDto>> ->
                    Log.i(tag, "Successfully retrieved more trips")
                    // t.first is the User and t.second the trip list, in the order the BiFunction
                    // built the Pair.
                    callback.onMoreTripsLoaded(t.first._id, t.second, null, !busy)
                }, Consumer { e: Throwable ->
                    val throwable = handleError(e)
                    throwable.printStackTrace()
                    Log.e(tag,"getMoreTrips Error: ${throwable.message}")
                    // On failure both the user id and the list are null, and the busy state is
                    // still passed as the last argument.
                    callback.onMoreTripsLoaded(null, null, throwable.message, !busy)
                }))
    }

    /**
     * userId is passed as given, and the results go to onSearchTripsLoaded, not to
     * onSearchResults.
     */
    fun getSearchResults(userId: String?) {
        disposable?.add(secureNetwork.searchTripResults(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { tripDtos: List<LiteTripDto?>? ->
                    callback.onSearchTripsLoaded(tripDtos, null)
                }, Consumer { e: Throwable ->
                    val throwable = handleError(e)
                    throwable.printStackTrace()
                    Log.e(tag,"getSearchResults Error: ${throwable.message}")
                    callback.onSearchTripsLoaded(null, throwable.message)
                }))
    }

    /**
     * Here the BiFunction builds Pair(trip, user), the reverse of the list methods' Pair(user,
     * trips), so t.first is the Trip and t.second the User.
     */
    fun getTrip(tripId: String?) {
        disposable?.add(preferencesRepo.signedInUser
                .flatMap({ user: User -> secureNetwork.getTrip(tripId, user._id) }, BiFunction { user: User, trip: Trip -> Pair(trip, user) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { t: Pair<Trip, User> ->
                    Log.i(tag, "Successfully retrieved trip")
                    // The stored user's _id is reported beside the loaded trip.
                    callback.onTripLoaded(t.second._id, t.first, null)
                }, Consumer { e: Throwable ->
                    val throwable = handleError(e)
                    throwable.printStackTrace()
                    Log.e(tag,"getTrip Error: ${throwable.message}")
                    callback.onTripLoaded(null, null, throwable.message)
                }))
    }

    /**
     * As in getMoreTrips, the literal 7 is sent first and busy is cleared before subscribing.
     */
    fun getTrips(currentPage: Int, sortBy: Int, rideType: Int, tripDateFilter: Int, tripStatus: Int) {
        busy = false
        // This is the same request as getMoreTrips, but the result goes to onTripsLoaded instead
        // of onMoreTripsLoaded.
        disposable?.add(preferencesRepo.signedInUser
                .flatMap({ user: User ->secureNetwork.listTripsFiltered(7, currentPage, sortBy, rideType, tripDateFilter, tripStatus, user._id)}, BiFunction { user: User, trips: List<LiteTripDto> -> Pair(user, trips) })
                .doOnDispose{ Log.i(tag, "Disposing when getNotifications is busy"); busy = true }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .share()
                .subscribe(Consumer { t: Pair<User, List<LiteTripDto>> ->
                    Log.i(tag, "Successfully retrieved trips")
                    // The last argument is false only if busy was set by a doOnDispose after the
                    // reset above.
                    callback.onTripsLoaded(t.first._id, t.second, null, !busy)
                }, Consumer { e: Throwable ->
                    val throwable = handleError(e)
                    throwable.printStackTrace()
                    Log.e(tag,"getTrips Error: ${throwable.message}")
                    callback.onTripsLoaded(null, null, throwable.message, !busy)
                }))
    }

    /**
     * No parameters are taken; the user id for getUserTrips comes from the stored signed-in user.
     */
    fun getUserTrips() {
        busy = false
        // This method shares onTripsLoaded with getTrips, so the callback cannot tell which of the
        // two produced a result.
        disposable?.add(preferencesRepo.signedInUser
                .flatMap({ user: User ->secureNetwork.getUserTrips(user._id)}, BiFunction { user: User, trips: List<LiteTripDto> -> Pair(user, trips) })
                .doOnDispose{ Log.i(tag, "Disposing when getNotifications is busy"); busy = true }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .share()
                .subscribe(Consumer { t: Pair<User, List<LiteTripDto>> ->
                    Log.i(tag, "Successfully retrieved trips")
                    // This Pair is also in (user, trips) order, built by the BiFunction in the
                    // flatMap above.
                    callback.onTripsLoaded(t.first._id, t.second, null, !busy)
                }, Consumer { e: Throwable ->
                    val throwable = handleError(e)
                    throwable.printStackTrace()
                    Log.e(tag,"getUserTrips Error: ${throwable.message}")
                    callback.onTripsLoaded(null, null, throwable.message, !busy)
                }))
    }

    /**
     * The stored user's _id is sent as the requesting user.
     */
    fun requestRide(matchingTripId: String?, requesterName: String?, requesterContactNumber: String?) {
        // If reading the stored user fails, requestMatchForUser is never called and the error goes
        // to onRideRequested with a null result.
        disposable?.add(preferencesRepo.signedInUser
                .flatMap{ user: User ->secureNetwork.requestMatchForUser(matchingTripId, user._id, requesterName, requesterContactNumber) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { t: Boolean? ->
                    Log.i(tag, "Successfully requested ride")
                    // Both ride request methods report through onRideRequested, so the callback
                    // cannot tell them apart.
                    callback.onRideRequested(t,null)
                }, Consumer { e: Throwable ->
                    val throwable = handleError(e)
                    throwable.printStackTrace()
                    Log.e(tag,"requestRide Error: ${throwable.message}")
                    callback.onRideRequested(null,throwable.message)
                }))
    }

    /**
     * requestingTripId and matchingTripId may be null and are passed on as given.
     */
    fun requestRideDetailed(requestingTripId: String?, matchingTripId: String?, requesterName: String?, requesterContactNumber: String?) {
        // This call does not read the stored user: the first argument is the requesting trip.
        disposable?.add(secureNetwork.requestMatch(requestingTripId, matchingTripId, requesterName, requesterContactNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { t: Boolean? ->
                    Log.i(tag, "Successfully requested ride")
                    callback.onRideRequested(t,null)
                }, Consumer { e: Throwable ->
                    val throwable = handleError(e)
                    throwable.printStackTrace()
                    // This error log uses the requestRide label, so the log alone does not show
                    // which of the two methods failed.
                    Log.e(tag,"requestRide Error: ${throwable.message}")
                    callback.onRideRequested(null,throwable.message)
                }))
    }

    /**
     * place is non-null. Results go to onSearchResults, which is separate from the
     * onSearchTripsLoaded callback used by getSearchResults.
     */
    fun searchTrips(place: String) {
        disposable?.add(secureNetwork.searchTrips(place)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { tripSearchDtos: List<TripSearchDto?>? ->
                    callback.onSearchResults(tripSearchDtos,null)
                }, Consumer { e: Throwable ->
                    val throwable = handleError(e)
                    throwable.printStackTrace()
                    Log.e(tag,"searchTrips Error: ${throwable.message}")
                    callback.onSearchResults(null,throwable.message)
                }))
    }

    companion object {
        /**
         * The class's simple name is the log tag for every Log call in this class.
         */
        val tag: String = TripUseCase::class.java.simpleName
    }
}
