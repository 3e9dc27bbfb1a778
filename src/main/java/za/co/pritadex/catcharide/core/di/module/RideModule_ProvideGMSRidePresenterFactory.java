/*
 * Builds a GMSRidePresenter from a RideView, resolved at call time, plus three dependencies passed
 * as unresolved Providers: the LocationUseCase, the AutoCompleteAdapter and a CompositeDisposable.
 * The four Providers are set once, through the constructor or the equivalent static create, and
 * are only read after that.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import za.co.pritadex.catcharide.adapter.AutoCompleteAdapter;
import za.co.pritadex.catcharide.core.usecase.LocationUseCase;
import za.co.pritadex.catcharide.features.ride.GMSRidePresenter;
import za.co.pritadex.catcharide.features.ride.callback.RideView;

/**
 * Supplies the GMSRidePresenter. RideModule.createGMSRidePresenter is called on every get(), and
 * this class keeps no instance.
 */
public final class RideModule_ProvideGMSRidePresenterFactory implements Factory<GMSRidePresenter> {
  private final Provider<RideView> viewProvider;

  /**
   * This Provider and the next two are forwarded without get(). Building a LocationUseCase, an
   * adapter or a disposable is therefore deferred to the module method and to whatever it passes
   * them to.
   */
  private final Provider<LocationUseCase> locationUseCaseProvider;

  private final Provider<AutoCompleteAdapter> adapterProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public RideModule_ProvideGMSRidePresenterFactory(Provider<RideView> viewProvider,
      Provider<LocationUseCase> locationUseCaseProvider,
      Provider<AutoCompleteAdapter> adapterProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.viewProvider = viewProvider;
    this.locationUseCaseProvider = locationUseCaseProvider;
    this.adapterProvider = adapterProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public GMSRidePresenter get() {
    // Only viewProvider is dereferenced here. If it throws, the module method is never reached.
    return provideGMSRidePresenter(viewProvider.get(), locationUseCaseProvider, adapterProvider, compositeDisposableProvider);
  }

  public static RideModule_ProvideGMSRidePresenterFactory create(
      Provider<RideView> viewProvider, Provider<LocationUseCase> locationUseCaseProvider,
      Provider<AutoCompleteAdapter> adapterProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new RideModule_ProvideGMSRidePresenterFactory(viewProvider, locationUseCaseProvider, adapterProvider, compositeDisposableProvider);
  }

  /**
   * Public static form of get() for a caller that already holds a RideView. The other three
   * arguments must still be Providers.
   */
  public static GMSRidePresenter provideGMSRidePresenter(RideView view,
      Provider<LocationUseCase> locationUseCase, Provider<AutoCompleteAdapter> adapter,
      Provider<CompositeDisposable> compositeDisposable) {
    // The module method is spelled createGMSRidePresenter, which differs from this method's name.
    // A null result throws a NullPointerException.
    return Preconditions.checkNotNull(RideModule.createGMSRidePresenter(view, locationUseCase, adapter, compositeDisposable), "Cannot return null from a non-@Nullable @Provides method");
  }
}
