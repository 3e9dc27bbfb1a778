/*
 * Stores two presenter Providers, one for GMSRidePresenter and one for HMSRidePresenter, each in
 * its own RideActivity field. Neither method calls get, so RideActivity chooses which presenter,
 * if any, is created.
 */
package za.co.pritadex.catcharide.features.ride;

import javax.inject.Provider;

public final class RideActivity_MembersInjector {
  public static void injectGmsPresenter(RideActivity instance,
      Provider<GMSRidePresenter> gmsRidePresenterProvider) {
    instance.gmsRidePresenterProvider = gmsRidePresenterProvider;
  }

  public static void injectHmsPresenter(RideActivity instance,
      Provider<HMSRidePresenter> hmsRidePresenterProvider) {
    instance.hmsRidePresenterProvider = hmsRidePresenterProvider;
  }
}
