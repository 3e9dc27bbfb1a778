/*
 * Supplies TrackerPresenter instances by calling HMSTrackerModule.providePresenter whenever get()
 * runs. Of the five providers it holds, only the view and RxPermissions providers are resolved
 * here, at call time. The TrackerUseCase, TripContactUseCase and CompositeDisposable providers are
 * passed through untouched, so the module decides when each of those instances is fetched. The
 * factory keeps no result, so each get() call reaches the module again.
 */
package za.co.pritadex.catcharide.core.di.module;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import za.co.pritadex.catcharide.core.usecase.TrackerUseCase;
import za.co.pritadex.catcharide.core.usecase.TripContactUseCase;
import za.co.pritadex.catcharide.features.tracker.TrackerPresenter;
import za.co.pritadex.catcharide.features.tracker.callback.TrackerView;

public final class HMSTrackerModule_ProvideTrackerPresenterFactory implements Factory<TrackerPresenter> {
  private final Provider<TrackerView> viewProvider;

  private final Provider<TrackerUseCase> trackerUseCaseProvider;

  private final Provider<TripContactUseCase> tripContactUseCaseProvider;

  /**
   * Passed on as a provider, so the module may call get() on it several times or not at all.
   */
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<RxPermissions> rxPermissionsProvider;

  public HMSTrackerModule_ProvideTrackerPresenterFactory(Provider<TrackerView> viewProvider,
      Provider<TrackerUseCase> trackerUseCaseProvider,
      Provider<TripContactUseCase> tripContactUseCaseProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<RxPermissions> rxPermissionsProvider) {
    this.viewProvider = viewProvider;
    this.trackerUseCaseProvider = trackerUseCaseProvider;
    this.tripContactUseCaseProvider = tripContactUseCaseProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.rxPermissionsProvider = rxPermissionsProvider;
  }

  public static HMSTrackerModule_ProvideTrackerPresenterFactory create(
      Provider<TrackerView> viewProvider, Provider<TrackerUseCase> trackerUseCaseProvider,
      Provider<TripContactUseCase> tripContactUseCaseProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<RxPermissions> rxPermissionsProvider) {
    return new HMSTrackerModule_ProvideTrackerPresenterFactory(viewProvider, trackerUseCaseProvider, tripContactUseCaseProvider, compositeDisposableProvider, rxPermissionsProvider);
  }

  /**
   * Takes the view and RxPermissions as resolved instances but the other three dependencies as
   * providers, matching the parameter shape of HMSTrackerModule.providePresenter.
   */
  public static TrackerPresenter provideTrackerPresenter(TrackerView view,
      Provider<TrackerUseCase> trackerUseCaseProvider,
      Provider<TripContactUseCase> tripContactUseCaseProvider,
      Provider<CompositeDisposable> compositeDisposableProvider, RxPermissions rxPermissions) {
    // If the module returns null, checkNotNull throws a NullPointerException with the given
    // message.
    return Preconditions.checkNotNull(HMSTrackerModule.providePresenter(view, trackerUseCaseProvider, tripContactUseCaseProvider, compositeDisposableProvider, rxPermissions), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TrackerPresenter get() {
    // viewProvider.get() runs before rxPermissionsProvider.get() because Java evaluates arguments
    // left to right.
    return provideTrackerPresenter(viewProvider.get(), trackerUseCaseProvider, tripContactUseCaseProvider, compositeDisposableProvider, rxPermissionsProvider.get());
  }
}
