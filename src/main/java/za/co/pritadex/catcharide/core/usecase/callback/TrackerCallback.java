package za.co.pritadex.catcharide.core.usecase.callback;

import java.util.List;

import za.co.pritadex.catcharide.core.model.dto.PositionDto;

public interface TrackerCallback {
    /**
     * isBroadcasting is a boxed Boolean and can be null. isNewlyStored is primitive and always has
     * a value.
     */
    void onTrackingStateChanged(String userToTrackId, Boolean isBroadcasting, boolean isNewlyStored);
    void onShareLinkReceived(String link, String message);
    void onMyPhotoUrlReceived(String photoUrl);
    void onSubscriptionInfoReceived(String userId, String userToTrackId, String message);
    void onPositionsLoaded(List<PositionDto> positionDto, String message);
}
