/*
 * Builds a TrackerPresenter by passing dependencies from five providers to
 * TrackerModule.createTrackerPresenter. On each get call only the TrackerView and RxPermissions
 * are resolved; the tracker use case, trip contact use case and CompositeDisposable providers go
 * through unresolved, so the presenter side decides when to obtain them. No instance is cached
 * here, and every get call invokes the module method again.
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

public final class TrackerModule_ProvideTrackerPresenterFactory implements Factory<TrackerPresenter> {
  private final Provider<TrackerView> viewProvider;

  private final Provider<TrackerUseCase> trackerUseCaseProvider;

  private final Provider<TripContactUseCase> tripContactUseCaseProvider;

  private final Provider<CompositeDisposable> disposablesProvider;

  private final Provider<RxPermissions> permissionsProvider;

  public TrackerModule_ProvideTrackerPresenterFactory(Provider<TrackerView> viewProvider,
      Provider<TrackerUseCase> trackerUseCaseProvider,
      Provider<TripContactUseCase> tripContactUseCaseProvider,
      Provider<CompositeDisposable> disposablesProvider,
      Provider<RxPermissions> permissionsProvider) {
    this.viewProvider = viewProvider;
    this.trackerUseCaseProvider = trackerUseCaseProvider;
    this.tripContactUseCaseProvider = tripContactUseCaseProvider;
    this.disposablesProvider = disposablesProvider;
    this.permissionsProvider = permissionsProvider;
  }

  @Override
  public TrackerPresenter get() {
    // The view is resolved before the permissions object, following Java's left-to-right argument
    // order; if either provider throws, createTrackerPresenter is never called.
    return proxyProvideTrackerPresenter(viewProvider.get(), trackerUseCaseProvider, tripContactUseCaseProvider, disposablesProvider, permissionsProvider.get());
  }

  public static TrackerModule_ProvideTrackerPresenterFactory create(
      Provider<TrackerView> viewProvider, Provider<TrackerUseCase> trackerUseCaseProvider,
      Provider<TripContactUseCase> tripContactUseCaseProvider,
      Provider<CompositeDisposable> disposablesProvider,
      Provider<RxPermissions> permissionsProvider) {
    // Same as calling the constructor; kept static so callers need not use new.
    return new TrackerModule_ProvideTrackerPresenterFactory(viewProvider, trackerUseCaseProvider, tripContactUseCaseProvider, disposablesProvider, permissionsProvider);
  }

  public static TrackerPresenter proxyProvideTrackerPresenter(TrackerView view,
      Provider<TrackerUseCase> trackerUseCase, Provider<TripContactUseCase> tripContactUseCase,
      Provider<CompositeDisposable> disposables, RxPermissions permissions) {
    // A null presenter from createTrackerPresenter fails here with a NullPointerException carrying
    // this message rather than being returned to the caller.
    return Preconditions.checkNotNull(TrackerModule.createTrackerPresenter(view, trackerUseCase, tripContactUseCase, disposables, permissions), "Cannot return null from a non-@Nullable @Provides method");
  }
}
