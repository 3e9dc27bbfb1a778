/*
 * View contract for the tracker screen: start and stop watching another user, start and stop
 * sharing location, draw a list of positions, set the user's photo and show tracker progress.
 */
package za.co.pritadex.catcharide.features.tracker.callback;

import java.util.List;

import za.co.pritadex.catcharide.core.base.callback.BaseView;
import za.co.pritadex.catcharide.core.model.dto.PositionDto;

public interface TrackerView extends BaseView {
    void startWatching(String myUserId, String userToTrack);
    void showPositions(List<PositionDto> positions);
    void stopSharingLocation();
    void startSharingLocation();
    void setMyPhotoUrl(String photoUrl);
    void setTrackerProgress(boolean isActive);
    void stopWatching();
}
