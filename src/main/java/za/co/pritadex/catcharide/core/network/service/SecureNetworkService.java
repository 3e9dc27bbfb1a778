/*
 * Retrofit interface for the authenticated server endpoints, plus sign-in. Every method takes a
 * Firebase token as its first argument and sends it in the X-Authorization-Firebase header, so
 * callers need a token before each call. Several methods share one URL and differ only in which
 * query parameters they send. Retrofit leaves out any @Query whose value is null, so a null
 * argument drops that parameter from the request.
 */
package za.co.pritadex.catcharide.core.network.service;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import za.co.pritadex.catcharide.core.model.Trip;
import za.co.pritadex.catcharide.core.model.dto.AlertDto;
import za.co.pritadex.catcharide.core.model.dto.CreatedTripDto;
import za.co.pritadex.catcharide.core.model.dto.DeviceDto;
import za.co.pritadex.catcharide.core.model.dto.IdListDto;
import za.co.pritadex.catcharide.core.model.dto.LiteTripDto;
import za.co.pritadex.catcharide.core.model.dto.NewTripDto;
import za.co.pritadex.catcharide.core.model.dto.TripSearchDto;
import za.co.pritadex.catcharide.core.model.dto.UserDto;

public interface SecureNetworkService {

    @PUT("trip/secure/new")
    Observable<CreatedTripDto> createTrip(@Header("X-Authorization-Firebase") String firebaseToken, @Body NewTripDto newTrip);
    /**
     * Uses an open path, but unlike the calls in NetworkService it still sends the token header
     * along with the device details in the body.
     */
    @POST("user/open/signin")
    Observable<UserDto> signIn(@Header("X-Authorization-Firebase") String firebaseToken, @Body DeviceDto deviceDto);
    /**
     * Posts to searchResults and returns LiteTripDto items, whereas searchTrips posts to search
     * and returns TripSearchDto. In both, the query text becomes part of the URL path.
     */
    @POST("trip/secure/searchResults/{query}")
    Observable<List<LiteTripDto>> searchTripResults(@Header("X-Authorization-Firebase") String firebaseToken, @Path("query") String query);
    @DELETE("trip/secure/cancel/{tripId}")
    Observable<Boolean> cancelTrip(@Header("X-Authorization-Firebase") String firebaseToken, @Path("tripId") String tripId);
    @POST("alert/secure/list")
    Observable<List<AlertDto>> getAlerts(@Header("X-Authorization-Firebase") String firebaseToken, @Query("userId") String userId);
    /**
     * The trip id goes in the path, and the caller's user id goes in the requesterId query
     * parameter.
     */
    @POST("trip/secure/{id}")
    Observable<Trip> getTrip(@Header("X-Authorization-Firebase") String firebaseToken, @Path("id") String id, @Query("requesterId") String requesterId);
    @POST("alert/secure/accept/{alertId}")
    Observable<AlertDto> acceptAlert(@Header("X-Authorization-Firebase") String firebaseToken, @Path("alertId") String alertId);
    @POST("alert/secure/deny/{alertId}")
    Observable<AlertDto> denyAlert(@Header("X-Authorization-Firebase") String firebaseToken, @Path("alertId") String alertId);
    /**
     * requestMatch and requestMatchForUser post to the same match/secure/new URL. This one names
     * the requester by its own trip (myTripId), and the other by userId.
     */
    @POST("match/secure/new")
    Observable<Boolean> requestMatch(@Header("X-Authorization-Firebase") String firebaseToken, @Query("tripId") String tripId, @Query("myTripId") String myTripId, @Query("requesterUsername") String requesterUsername, @Query("requesterContactNumber") String requesterContactNumber);
    @POST("match/secure/new")
    Observable<Boolean> requestMatchForUser(@Header("X-Authorization-Firebase") String firebaseToken, @Query("tripId") String tripId, @Query("userId") String userId, @Query("requesterUsername") String requesterUsername, @Query("requesterContactNumber") String requesterContactNumber);
    /**
     * Argument order differs from the other list methods, since rideType comes before pageSize
     * here. The parameters are all boxed Integers, so swapping two still compiles but sends the
     * wrong values. sortBy is a string, while sortDirection is a separate Integer.
     */
    @POST("trip/secure/list")
    Observable<List<LiteTripDto>> listTripsFiltered(@Header("X-Authorization-Firebase") String firebaseToken, @Query("rideType") Integer rideType, @Query("pageSize") Integer pageSize, @Query("currentPage") Integer currentPage, @Query("tripDateFilter") Integer tripDateFilter, @Query("tripStatus") Integer tripStatus, @Query("requesterId") String requesterId, @Query("sortBy") String sortBy, @Query("sortDirection") Integer sortDirection);
    /**
     * This method, listTripsByStatus and listTripsByDate post to the same trip/secure/list URL as
     * listTripsFiltered. Each sends a smaller set of filters.
     */
    @POST("trip/secure/list")
    Observable<List<LiteTripDto>> listTripsByRideType(@Header("X-Authorization-Firebase") String firebaseToken, @Query("pageSize") Integer pageSize, @Query("currentPage") Integer currentPage, @Query("rideType") Integer rideType, @Query("tripDateFilter") Integer tripDateFilter, @Query("requesterId") String requesterId, @Query("sortBy") String sortBy, @Query("sortDirection") Integer sortDirection);
    @POST("trip/secure/list")
    Observable<List<LiteTripDto>> listTripsByStatus(@Header("X-Authorization-Firebase") String firebaseToken, @Query("pageSize") Integer pageSize, @Query("currentPage") Integer currentPage, @Query("tripDateFilter") Integer tripDateFilter, @Query("tripStatus") Integer tripStatus, @Query("requesterId") String requesterId, @Query("sortBy") String sortBy, @Query("sortDirection") Integer sortDirection);
    @POST("trip/secure/list")
    Observable<List<LiteTripDto>> listTripsByDate(@Header("X-Authorization-Firebase") String firebaseToken, @Query("pageSize") Integer pageSize, @Query("currentPage") Integer currentPage, @Query("tripDateFilter") Integer tripDateFilter, @Query("requesterId") String requesterId, @Query("sortBy") String sortBy, @Query("sortDirection") Integer sortDirection);
    @POST("trip/secure/checkMatches/{tripId}")
    Observable<List<LiteTripDto>> getTripMatches(@Header("X-Authorization-Firebase") String firebaseToken, @Path("tripId") String tripId);
    /**
     * Also posts to trip/secure/list, but sends only userId, with no paging, sort or filter
     * parameters.
     */
    @POST("trip/secure/list")
    Observable<List<LiteTripDto>> getUserTrips(@Header("X-Authorization-Firebase") String firebaseToken, @Query("userId") String userId);
    @DELETE("alert/secure/delete/{alertId}")
    Observable<Boolean> deleteAlert(@Header("X-Authorization-Firebase") String firebaseToken, @Path("alertId") String alertId);
    /**
     * The ids go in the request body, wrapped in an IdListDto, rather than in the query string.
     */
    @POST("alert/secure/list/read")
    Observable<Boolean> markAlertsRead(@Header("X-Authorization-Firebase") String firebaseToken, @Body IdListDto alertIds);
    /**
     * receive is sent as a query parameter, so a null value leaves it out of the request.
     */
    @POST("user/secure/{userId}/receivePastTripNotifications")
    Observable<Boolean> setReceivePastTripNotifications(@Header("X-Authorization-Firebase") String firebaseToken, @Path("userId") String userId, @Query("receive") Boolean receive);
    @POST("user/secure/{userId}/checkReceivePastTripNotifications")
    Observable<Boolean> checkReceivePastTripNotifications(@Header("X-Authorization-Firebase") String firebaseToken, @Path("userId") String userId);
    @POST("alert/secure/unread/count")
    Observable<Integer> getUnreadAlertCount(@Header("X-Authorization-Firebase") String firebaseToken, @Query("userId") String userId);

    @POST("trip/secure/search/{query}")
    Observable<List<TripSearchDto>> searchTrips(@Header("X-Authorization-Firebase") String firebaseToken, @Path("query") String query);
}
