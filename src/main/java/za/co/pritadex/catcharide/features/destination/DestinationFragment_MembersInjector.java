/*
 * Stores Providers for DestinationPresenter and CompositeDisposable on a DestinationFragment's
 * fields. Each method only assigns the Provider, so the fragment decides when get is called and
 * how many instances it obtains.
 */
package za.co.pritadex.catcharide.features.destination;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class DestinationFragment_MembersInjector {
  public static void injectPresenter(DestinationFragment instance,
      Provider<DestinationPresenter> destinationPresenterProvider) {
    instance.destinationPresenterProvider = destinationPresenterProvider;
  }

  public static void injectDisposable(DestinationFragment instance,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    instance.compositeDisposableProvider = compositeDisposableProvider;
  }
}
