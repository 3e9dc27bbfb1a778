package za.co.pritadex.catcharide.features.tracker.callback;

import java.util.List;

import za.co.pritadex.catcharide.core.base.callback.BaseView;
import za.co.pritadex.catcharide.core.model.dto.PositionDto;

public interface TrackerView extends BaseView {
    /**
     * Coordinates arrive as preformatted strings, so number formatting is the caller's job.
     */
    void showCoordinates(String latitude, String longitude);
    void showPositions(List<PositionDto> positions);
    void showTrackingStarted();
    void showTrackingStopped();
    void showTrackerMessage(String message);
    void setTrackerProgress(boolean isActive);
    void hideTracker();
}
