/*
 * Stores Providers for DeparturePresenter and CompositeDisposable on a DepartureFragment's fields.
 * Each method only assigns the Provider, so the fragment decides when get is called and how many
 * instances it obtains.
 */
package za.co.pritadex.catcharide.features.departure;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class DepartureFragment_MembersInjector {
  public static void injectPresenter(DepartureFragment instance,
      Provider<DeparturePresenter> departurePresenterProvider) {
    instance.departurePresenterProvider = departurePresenterProvider;
  }

  public static void injectDisposable(DepartureFragment instance,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    instance.compositeDisposableProvider = compositeDisposableProvider;
  }
}
