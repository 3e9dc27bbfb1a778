/*
 * Copies the trip presenter provider, unresolved, onto the trip activity's tripPresenterProvider
 * field.
 */
package za.co.pritadex.catcharide.features.trip;

import javax.inject.Provider;

public final class TripActivity_MembersInjector {
  public static void injectTripPresenter(TripActivity instance,
      Provider<TripPresenter> tripPresenter) {
    instance.tripPresenterProvider = tripPresenter;
  }
}
