/*
 * Stores a DateTimePresenter Provider on a DateTimeFragment, so the fragment can obtain presenter
 * instances through get whenever it needs one.
 */
package za.co.pritadex.catcharide.features.dateTime;

import javax.inject.Provider;

public final class DateTimeFragment_MembersInjector {
  public static void injectPresenter(DateTimeFragment instance,
      Provider<DateTimePresenter> dateTimePresenterProvider) {
    instance.dateTimePresenterProvider = dateTimePresenterProvider;
  }
}
