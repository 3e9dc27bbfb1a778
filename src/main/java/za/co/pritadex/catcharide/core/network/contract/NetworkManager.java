package za.co.pritadex.catcharide.core.network.contract;

import io.reactivex.Observable;

import java.util.List;

import za.co.pritadex.catcharide.core.model.dto.DeviceDto;
import za.co.pritadex.catcharide.core.model.dto.PositionDto;

/**
 * Interface used as the Network Manager for the any network calls to the local 'api' service
 */
public interface NetworkManager {

    /**
     * trackId is sent as the identifierId path segment of the track endpoints.
     */
    Observable<List<PositionDto>> getTrackPositions(String trackId);

    Observable<Boolean> updateLocation(String trackId, PositionDto position);

    Observable<Boolean> clearTrack(String trackId);

    Observable<Boolean> isBroadcasting(String trackId);

    /**
     * distanceKm is in kilometres and is sent as the distance query parameter.
     */
    Observable<Double> getTripCost(Double distanceKm);

    Observable<Boolean> checkUserExists(String uid, DeviceDto device);

    Observable<Integer> getLatestAppVersion();
}
