package za.co.pritadex.catcharide.core.usecase.callback;

import java.util.List;

import za.co.pritadex.catcharide.core.model.dto.AlertDto;

/**
 * Results of notification operations. Each one pairs its outcome with a message.
 */
public interface NotificationCallback {
    /**
     * Boxed Boolean and Integer parameters in this interface can be null. Unboxing one throws
     * NullPointerException.
     */
    void onUpdateResult(Boolean isSuccess, String message);

    void onAlertSaved(AlertDto alert, String message);

    void onAlertDeleted(AlertDto alertDto, String message);

    void onAlertsLoaded(List<AlertDto> notifications, String message, boolean isFromUser, boolean isSetAPI);

    void onToggleResult(Boolean isSuccess, String message);

    void onCountReceived(Integer unreadCount, String message);
}
