/*
 * View contract for the tracker fragment: callers toggle its panels (watched user, invitation,
 * share, explain, not broadcasting) and the tracking state, show that sharing stopped, and fill in
 * the watched user's photo and name.
 */
package za.co.pritadex.catcharide.features.tracker.callback;

import za.co.pritadex.catcharide.core.base.callback.BaseView;

public interface TrackerFragmentView extends BaseView {
    void setWatchedUserVisible(boolean isVisible);
    void setInvitationVisible(boolean isVisible);
    void setShareVisible(boolean isVisible);
    void setExplainVisible(boolean isVisible);
    void setTrackingActive(boolean isActive);
    void showWatchedUserPhoto(String photoUrl);
    void setNotBroadcastingVisible(boolean isVisible);
    void showStoppedSharing();
    void showWatchedUserName(String name);
}
