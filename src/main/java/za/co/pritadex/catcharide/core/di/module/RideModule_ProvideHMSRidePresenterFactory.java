/*
 * Produces an HMSRidePresenter by combining a RideView, read from its Provider when get() runs,
 * with Providers for the LocationUseCase, the AutoCompleteAdapter and a CompositeDisposable, which
 * are handed over unread. It takes the same four inputs, in the same order, as the GMS presenter
 * factory in this package. The only differences are the presenter type and the RideModule method
 * it calls.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import za.co.pritadex.catcharide.adapter.AutoCompleteAdapter;
import za.co.pritadex.catcharide.core.usecase.LocationUseCase;
import za.co.pritadex.catcharide.features.ride.HMSRidePresenter;
import za.co.pritadex.catcharide.features.ride.callback.RideView;

/**
 * Supplies the HMSRidePresenter. RideModule.createHMSRidePresenter is called on every get(), and
 * this class keeps no instance.
 */
public final class RideModule_ProvideHMSRidePresenterFactory implements Factory<HMSRidePresenter> {
  private final Provider<RideView> viewProvider;

  /**
   * Passed on as a Provider rather than a resolved LocationUseCase, so whether and when it is
   * resolved is up to createHMSRidePresenter. The same holds for the adapter and disposable
   * Providers below.
   */
  private final Provider<LocationUseCase> locationUseCaseProvider;

  private final Provider<AutoCompleteAdapter> adapterProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public RideModule_ProvideHMSRidePresenterFactory(Provider<RideView> viewProvider,
      Provider<LocationUseCase> locationUseCaseProvider,
      Provider<AutoCompleteAdapter> adapterProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.viewProvider = viewProvider;
    this.locationUseCaseProvider = locationUseCaseProvider;
    this.adapterProvider = adapterProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public HMSRidePresenter get() {
    // Dereferences only the view. A failure in viewProvider stops the call before RideModule is
    // touched.
    return provideHMSRidePresenter(viewProvider.get(), locationUseCaseProvider, adapterProvider, compositeDisposableProvider);
  }

  public static RideModule_ProvideHMSRidePresenterFactory create(Provider<RideView> viewProvider,
      Provider<LocationUseCase> locationUseCaseProvider,
      Provider<AutoCompleteAdapter> adapterProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new RideModule_ProvideHMSRidePresenterFactory(viewProvider, locationUseCaseProvider, adapterProvider, compositeDisposableProvider);
  }

  /**
   * Can be called directly with a resolved RideView. No argument is checked for null here; only
   * the returned presenter is checked.
   */
  public static HMSRidePresenter provideHMSRidePresenter(RideView view,
      Provider<LocationUseCase> locationUseCase, Provider<AutoCompleteAdapter> adapter,
      Provider<CompositeDisposable> compositeDisposable) {
    // The module method is spelled createHMSRidePresenter, which differs from this method's name.
    // A null result throws a NullPointerException.
    return Preconditions.checkNotNull(RideModule.createHMSRidePresenter(view, locationUseCase, adapter, compositeDisposable), "Cannot return null from a non-@Nullable @Provides method");
  }
}
