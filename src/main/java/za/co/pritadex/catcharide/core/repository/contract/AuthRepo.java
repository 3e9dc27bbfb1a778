/*
 * Declares access to the signed-in user, their tokens and photo URL, a location share link for a
 * given user id, and sign-out, each delivered as an RxJava Observable.
 */
package za.co.pritadex.catcharide.core.repository.contract;

import io.reactivex.Observable;

import za.co.pritadex.catcharide.core.model.local.AuthUser;

public interface AuthRepo {

    Observable<AuthUser> getCurrentUser();

    Observable<String> getUserToken();

    Observable<String> getFCMToken();

    Observable<String> getPhotoUrl();

    Observable<String> getLocationShareLink(String userId);

    Observable<Boolean> signOut();
}
