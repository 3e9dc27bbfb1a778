/*
 * Stores a MainPresenter Provider on a MainActivity's field, so the activity can obtain the
 * presenter through get.
 */
package za.co.pritadex.catcharide.features.main;

import javax.inject.Provider;

public final class MainActivity_MembersInjector {
  public static void injectPresenter(MainActivity instance,
      Provider<MainPresenter> mainPresenterProvider) {
    instance.mainPresenterProvider = mainPresenterProvider;
  }
}
