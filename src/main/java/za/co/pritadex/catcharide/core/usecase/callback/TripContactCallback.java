/*
 * Reports trip-contact results, each with a message: the auth user's display name and phone
 * number, a loaded TripContact, and a save result.
 */
package za.co.pritadex.catcharide.core.usecase.callback;

import za.co.pritadex.catcharide.core.model.local.TripContact;

public interface TripContactCallback {
    void onAuthUserLoaded(String displayName, String phoneNumber, String message);

    void onTripContactLoaded(TripContact tripContact, String message);

    void onTripContactSaved(Boolean isSaved, String message);
}
