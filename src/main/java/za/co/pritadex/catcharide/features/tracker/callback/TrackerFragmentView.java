package za.co.pritadex.catcharide.features.tracker.callback;

import za.co.pritadex.catcharide.core.base.callback.BaseView;

public interface TrackerFragmentView extends BaseView {
    /**
     * Start and stop are set independently; nothing in this contract ties one to the other.
     */
    void setStartEnabled (boolean isEnabled);
    void setStopEnabled (boolean isEnabled);
    void setShareVisible(boolean isVisible);
    void setStopUserVisible(boolean isVisible);
    void setTrackingActive(boolean isActive);
    void showLocation(String location);
    void showInviteButtons(boolean isVisible);
    void hideInviteButtons();
    void showTrackerStatus(String status);
}
