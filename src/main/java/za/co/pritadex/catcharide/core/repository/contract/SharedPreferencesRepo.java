package za.co.pritadex.catcharide.core.repository.contract;

import io.reactivex.Observable;

import za.co.pritadex.catcharide.core.model.User;
import za.co.pritadex.catcharide.core.model.local.TripContact;

/**
 * Writes emit a Boolean result and reads emit the stored value.
 */
public interface SharedPreferencesRepo {

    Observable<Boolean> saveFcmToken(String fcmToken);

    Observable<String> getFcmToken();

    Observable<Boolean> saveUser(User user);

    Observable<User> getUser();

    Observable<Boolean> saveTripContact(TripContact tripContact);

    Observable<Boolean> removeTripContact(String tripId);

    /**
     * Takes no trip id, unlike removeTripContact.
     */
    Observable<TripContact> getTripContact2();

    Observable<Boolean> signOut();
}
