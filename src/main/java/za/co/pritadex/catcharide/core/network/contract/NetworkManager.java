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
     * tripId is sent as the identifierId path segment of the track endpoints.
     */
    Observable<List<PositionDto>> getTrackPositions(String tripId);

    Observable<Boolean> updateLocation(String tripId, PositionDto position);

    Observable<Boolean> clearTrack(String tripId);

    Observable<Boolean> isBroadcasting(String tripId);

    /**
     * distanceKm is in kilometres and is sent as the distance query parameter.
     */
    Observable<Double> getTripCost(Double distanceKm);

    Observable<Boolean> checkUserExists(String userId, DeviceDto userDto);

    Observable<Integer> getLatestAppVersion();
}
