/*
 * Turns each app-level request into an authenticated call. Every method gets the current AuthRepo
 * from the provider at call time and waits for its token Observable. It then hands the token and
 * the method's arguments to the matching service method, and that Observable becomes the result.
 * No state is kept between calls beyond the two injected dependencies, so calls may come in any
 * order. Only listTripsFiltered branches, choosing among four service endpoints and deriving sort
 * settings, while markAlertsRead wraps its ids in an IdListDto.
 */
package za.co.pritadex.catcharide.core.network

import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Provider
import za.co.pritadex.catcharide.core.model.Trip
import za.co.pritadex.catcharide.core.model.dto.AlertDto
import za.co.pritadex.catcharide.core.model.dto.CreatedTripDto
import za.co.pritadex.catcharide.core.model.dto.DeviceDto
import za.co.pritadex.catcharide.core.model.dto.IdListDto
import za.co.pritadex.catcharide.core.model.dto.LiteTripDto
import za.co.pritadex.catcharide.core.model.dto.NewTripDto
import za.co.pritadex.catcharide.core.model.dto.TripSearchDto
import za.co.pritadex.catcharide.core.model.dto.UserDto
import za.co.pritadex.catcharide.core.network.contract.SecureNetworkManager
import za.co.pritadex.catcharide.core.network.service.SecureNetworkService
import za.co.pritadex.catcharide.core.repository.contract.AuthRepo
import za.co.pritadex.catcharide.core.util.GeneralHelper

/**
 * Implementation of [SecureNetworkManager] that obtains a token from [AuthRepo]
 * and passes it to each API call made through [SecureNetworkService].
 */
class SecureNetworkManagerImpl @Inject constructor(
    private val service: SecureNetworkService,
    private val authRepoProvider: Provider<AuthRepo>
) : SecureNetworkManager {

    /**
     * getUserToken() is resolved through the provider on every call, and the value it emits is passed
     * as the token. The request starts only after that emission. An error from getUserToken() reaches
     * the caller and no request is sent. Each emission triggers its own request, and flatMap
     * merges the results.
     */
    override fun createTrip(trip: NewTripDto): Observable<CreatedTripDto> {
        return authRepoProvider.get().getUserToken().flatMap { token -> service.createTrip(token, trip) }
    }

    override fun searchTrips(query: String): Observable<List<TripSearchDto>> {
        // Uses the same token-then-request chain as createTrip, and the other single-call methods
        // below do likewise. They differ only in the service method and the arguments passed.
        return authRepoProvider.get().getUserToken().flatMap { token -> service.searchTrips(token, query) }
    }

    override fun searchTripResults(query: String): Observable<List<LiteTripDto>> {
        return authRepoProvider.get().getUserToken().flatMap { token -> service.searchTripResults(token, query) }
    }

    /**
     * Picks one of four service endpoints from tripType and status alone. pageSize, currentPage,
     * tripDateFilter, requesterId and the sort values go to every endpoint.
     */
    override fun listTripsFiltered(
        pageSize: Int,
        currentPage: Int,
        sortParam: Int,
        tripType: Int,
        tripDateFilter: Int,
        status: Int,
        requesterId: String
    ): Observable<List<LiteTripDto>> {
        // The sort values and the branch choice are computed inside flatMap, so they run once per
        // token emission rather than when this method is called.
        return authRepoProvider.get().getUserToken().flatMap { token ->
            val sortField = GeneralHelper.sortFieldName(sortParam)
            // Both sort values come from the single sortParam through GeneralHelper, so one
            // integer sets both the field and the order sent in every branch.
            val sortOrder = GeneralHelper.sortOrderFor(sortParam)
            // Trip type 0 and status 3 each drop their filter from the request
            if (tripType == 0 && status == 3) {
                // Example: tripType 0 with status 3 lands here, and neither a trip type nor a
                // status is sent.
                service.listTripsByDate(
                    token,
                    pageSize,
                    currentPage,
                    tripDateFilter,
                    requesterId,
                    sortField,
                    sortOrder
                )
            } else if (tripType == 0) {
                // Example: tripType 0 with status 2 lands here, which sends status 2 but no trip
                // type.
                service.listTripsByStatus(
                    token,
                    pageSize,
                    currentPage,
                    tripDateFilter,
                    status,
                    requesterId,
                    sortField,
                    sortOrder
                )
            } else if (status == 3) {
                // Example: tripType 2 with status 3 lands here, which sends trip type 2 but no
                // status.
                service.listTripsByRideType(
                    token,
                    pageSize,
                    currentPage,
                    tripType,
                    tripDateFilter,
                    requesterId,
                    sortField,
                    sortOrder
                )
            } else {
                // Reached only when tripType is not 0 and status is not 3, and both filters are
                // sent. Here tripType is passed ahead of pageSize, unlike the other three
                // branches.
                service.listTripsFiltered(
                    token,
                    tripType,
                    pageSize,
                    currentPage,
                    tripDateFilter,
                    status,
                    requesterId,
                    sortField,
                    sortOrder
                )
            }
        }
    }

    override fun getTrip(id: String, userId: String): Observable<Trip> {
        return authRepoProvider.get().getUserToken().flatMap { token -> service.getTrip(token, id, userId) }
    }

    override fun getTripMatches(tripId: String): Observable<List<LiteTripDto>> {
        return authRepoProvider.get().getUserToken().flatMap { token -> service.getTripMatches(token, tripId) }
    }

    override fun getUserTrips(userId: String): Observable<List<LiteTripDto>> {
        return authRepoProvider.get().getUserToken().flatMap { token -> service.getUserTrips(token,userId) }
    }

    override fun signIn(deviceDto: DeviceDto): Observable<UserDto> {
        // Sign-in also waits for a token from AuthRepo, so getUserToken must emit before the
        // sign-in request reaches the service.
        return authRepoProvider.get().getUserToken().flatMap { token -> service.signIn(token,deviceDto) }
    }

    override fun getAlerts(userId: String): Observable<List<AlertDto>> {
        return authRepoProvider.get().getUserToken().flatMap { token -> service.getAlerts(token, userId) }
    }

    override fun getUnreadAlertCount(userId: String): Observable<Int> {
        return authRepoProvider.get().getUserToken().flatMap { token -> service.getUnreadAlertCount(token, userId) }
    }

    override fun markAlertsRead(ids: List<String>): Observable<Boolean> {
        // The ids are wrapped in IdListDto inside flatMap, so a new wrapper is built for each
        // token emission. An empty list is forwarded as it is.
        return authRepoProvider.get().getUserToken().flatMap { token -> service.markAlertsRead(token, IdListDto(ids)) }
    }

    override fun acceptAlert(alertId: String): Observable<AlertDto> {
        return authRepoProvider.get().getUserToken().flatMap { token -> service.acceptAlert(token, alertId) }
    }

    override fun denyAlert(alertId: String): Observable<AlertDto> {
        return authRepoProvider.get().getUserToken().flatMap { token -> service.denyAlert(token, alertId) }
    }

    override fun deleteAlert(alertId: String): Observable<Boolean> {
        return authRepoProvider.get().getUserToken().flatMap { token -> service.deleteAlert(token, alertId) }
    }

    override fun requestMatch(
        sourceTripId: String,
        targetTripId: String,
        sourceUserName: String,
        sourceUserPhone: String
    ): Observable<Boolean> {
        // The service receives targetTripId before sourceTripId, the reverse of this method's
        // parameter order. Check this call whenever either signature changes.
        return authRepoProvider.get().getUserToken().flatMap { token ->
            service.requestMatch(token, targetTripId, sourceTripId, sourceUserName, sourceUserPhone)
        }
    }

    override fun requestMatchForUser(
        targetTripId: String,
        sourceUserId: String,
        sourceUserName: String,
        sourceUserPhone: String
    ): Observable<Boolean> {
        // Here the arguments keep their parameter order, and the requester is identified by a user
        // id rather than a source trip.
        return authRepoProvider.get().getUserToken().flatMap { token ->
            service.requestMatchForUser(token, targetTripId, sourceUserId, sourceUserName, sourceUserPhone)
        }
    }

    override fun setReceivePastTripNotifications(
        userId: String,
        receivePastTripNotifications: Boolean?
    ): Observable<Boolean> {
        // The nullable flag is forwarded unchanged, so null reaches the service as null, with no
        // default put in its place.
        return authRepoProvider.get().getUserToken().flatMap { token ->
            service.setReceivePastTripNotifications(token, userId, receivePastTripNotifications)
        }
    }

    override fun checkReceivePastTripNotifications(userId: String): Observable<Boolean> {
        return authRepoProvider.get().getUserToken().flatMap { token ->
            service.checkReceivePastTripNotifications(token, userId)
        }
    }

    override fun cancelTrip(tripID: String): Observable<Boolean> {
        // If getUserToken completes without emitting, flatMap sends no cancellation and the result
        // completes empty.
        return authRepoProvider.get().getUserToken().flatMap { token ->
            service.cancelTrip(token, tripID)
        }
    }

}
