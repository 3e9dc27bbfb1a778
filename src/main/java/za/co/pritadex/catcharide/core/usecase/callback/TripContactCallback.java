package za.co.pritadex.catcharide.core.usecase.callback;

import za.co.pritadex.catcharide.core.model.local.TripContact;

public interface TripContactCallback {
    /**
     * isSynced is a String, not a Boolean. tripId comes last, after the message.
     */
    void onContactSynced(String isSynced, String message, String tripId);

    void onContactSaved(TripContact tripContact, String message);

    void onContactDeleted(Boolean isDeleted, String message);
}
