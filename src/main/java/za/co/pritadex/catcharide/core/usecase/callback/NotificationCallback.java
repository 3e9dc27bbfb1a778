/*
 * Reports notification and alert results to a listener, each method pairing a value with a
 * message.
 */
package za.co.pritadex.catcharide.core.usecase.callback;

import java.util.List;

import za.co.pritadex.catcharide.core.model.dto.AlertDto;

public interface NotificationCallback {
    void onPastTripsNotificationsSet(Boolean isSuccess, String message);

    void onRideAccepted(AlertDto alert, String message);

    void onRideDenied(AlertDto alertDto, String message);

    /**
     * isActive and receivePastTripNotifications are primitives, so they always carry a value,
     * unlike the boxed results elsewhere.
     */
    void onAlertsLoaded(List<AlertDto> alerts, String message, boolean isActive, boolean receivePastTripNotifications);

    void onAlertDeleted(Boolean isDeleted, String message);

    void onCountReceived(Integer unreadCount, String message);
}
