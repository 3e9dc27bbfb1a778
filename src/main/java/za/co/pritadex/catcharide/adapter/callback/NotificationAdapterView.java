package za.co.pritadex.catcharide.adapter.callback;

public interface NotificationAdapterView {
    void onNotificationClick(int position);
    void onPositiveActionClick(int position);
    void onNegativeActionClick(int position);
    void onContactPosterClick(int position);
    void onViewSuggestedTripClick(int position);
    void onRemoveNotificationClick(int position);
}
