package za.co.pritadex.catcharide.core.usecase.callback;

import java.util.List;

import za.co.pritadex.catcharide.core.model.dto.PositionDto;

public interface TrackerCallback {
    /**
     * isTracking is a boxed Boolean and can be null. isCompleted is primitive and always has a
     * value.
     */
    void onTrackingStateChanged(String tripId, Boolean isTracking, boolean isCompleted);
    void onTrackingStarted(String tripId, String message);
    void onTrackingError(String message);
    void onLocationSent(String tripId, String locationSent, String message);
    void onPositionsLoaded(List<PositionDto> positionDto, String message);
}
