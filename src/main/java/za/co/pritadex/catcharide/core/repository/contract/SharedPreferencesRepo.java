/*
 * Declares storage for the FCM token, the signed-in user, the trip contact and the id of the user
 * to track, plus sign-out. Setters report completion as a Boolean Observable, and getters emit the
 * stored value.
 */
package za.co.pritadex.catcharide.core.repository.contract;

import io.reactivex.Observable;

import za.co.pritadex.catcharide.core.model.User;
import za.co.pritadex.catcharide.core.model.local.TripContact;

public interface SharedPreferencesRepo {

    Observable<Boolean> setFCMToken(String fcmToken);

    Observable<String> getUserToTrack();

    Observable<Boolean> setSignedInUser(User user);

    Observable<User> getSignedInUser();

    Observable<Boolean> setTripContact(TripContact tripContact);

    Observable<Boolean> setUserToTrack(String userToTrackId);

    Observable<TripContact> getTripContact();

    Observable<Boolean> signOut();
}
