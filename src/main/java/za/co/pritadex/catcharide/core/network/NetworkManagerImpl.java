/*
 * Implements NetworkManager by forwarding each call, with its arguments unchanged, to an injected
 * NetworkService and returning that service's Observable as is. It adds no threading, mapping,
 * caching or error handling, so scheduling is left to the subscriber and any error from the
 * service reaches the caller unchanged.
 */
package za.co.pritadex.catcharide.core.network;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

import za.co.pritadex.catcharide.core.model.dto.DeviceDto;
import za.co.pritadex.catcharide.core.model.dto.PositionDto;
import za.co.pritadex.catcharide.core.network.contract.NetworkManager;
import za.co.pritadex.catcharide.core.network.service.NetworkService;

public final class NetworkManagerImpl implements NetworkManager {
    private final NetworkService networkService;

    /**
     * The injector builds this class directly from its constructor, supplying the NetworkService.
     */
    @Inject
    public NetworkManagerImpl(NetworkService networkService) {
        super();
        this.networkService = networkService;
    }

    @Override
    public Observable<Boolean> clearTrack(String trackId) {
        return this.networkService.clearTrack(trackId);
    }

    @Override
    public Observable<Integer> getLatestAppVersion() {
        return this.networkService.getLatestAppVersion();
    }

    @Override
    public Observable<Double> getTripCost(Double distance) {
        // The boxed distance is passed on as given, including null; no unit conversion or
        // validation happens here.
        return this.networkService.getTripCost(distance);
    }

    @Override
    public Observable<Boolean> checkUserExists(String userId, DeviceDto device) {
        return this.networkService.checkUserExists(userId, device);
    }

    @Override
    public Observable<List<PositionDto>> getTrackPositions(String trackId) {
        return this.networkService.getTrackPositions(trackId);
    }

    @Override
    public Observable<Boolean> updateLocation(String trackId, PositionDto position) {
        return this.networkService.updateLocation(trackId, position);
    }

    @Override
    public Observable<Boolean> isBroadcasting(String trackId) {
        return this.networkService.isBroadcasting(trackId);
    }
}
