package za.co.pritadex.catcharide.adapter.contract;

import za.co.pritadex.catcharide.core.model.dto.AlertDto;

public interface NotificationAdapterContract {
    void onNotificationClick(AlertDto alert, int position);
    void onPositiveAction(AlertDto alert, int position);
    void onNegativeAction(AlertDto alert, int position);
    void onContactPoster(String contactNumber);
    void onViewSuggestedTrip(AlertDto alert);
    void onRemoveNotification(AlertDto alert, int position);
}
