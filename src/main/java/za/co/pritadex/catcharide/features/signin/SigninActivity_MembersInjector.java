/*
 * Stores a SigninPresenter Provider on a SigninActivity's field, so the activity can obtain the
 * presenter through get.
 */
package za.co.pritadex.catcharide.features.signin;

import javax.inject.Provider;

public final class SigninActivity_MembersInjector {
  public static void injectPresenter(SigninActivity instance,
      Provider<SigninPresenter> signinPresenterProvider) {
    instance.signinPresenterProvider = signinPresenterProvider;
  }
}
