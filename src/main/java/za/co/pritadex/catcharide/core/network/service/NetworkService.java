/*
 * Retrofit interface for the server's open endpoints, none of which send an authorization header.
 * Retrofit turns each annotated method into an HTTP request. It fills {identifierId} or {uid} from
 * the @Path argument, serializes any @Body object, and emits the parsed reply through an RxJava
 * Observable.
 */
package za.co.pritadex.catcharide.core.network.service;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import za.co.pritadex.catcharide.core.model.dto.DeviceDto;
import za.co.pritadex.catcharide.core.model.dto.PositionDto;

public interface NetworkService {

    @POST("track/open/{identifierId}/positions")
    Observable<List<PositionDto>> getTrackPositions(@Path("identifierId") String identifierId);

    @POST("track/open/{identifierId}/updateLocation")
    Observable<Boolean> updateLocation(@Path("identifierId") String identifierId, @Body PositionDto position);

    @DELETE("track/open/{identifierId}/clear")
    Observable<Boolean> clearTrack(@Path("identifierId") String identifierId);

    @POST("track/open/{identifierId}/isBroadcasting")
    Observable<Boolean> isBroadcasting(@Path("identifierId") String identifierId);

    @GET("trip/open/cost")
    Observable<Double> getTripCost(@Query("distance") Double distanceKm);

    @POST("user/open/{uid}/exists")
    Observable<Boolean> checkUserExists(@Path("uid") String uid, @Body DeviceDto device);

    /**
     * Sends a POST with no body, and the server's reply is read as an Integer.
     */
    @POST("user/open/appUpdate")
    Observable<Integer> getLatestAppVersion();

}
