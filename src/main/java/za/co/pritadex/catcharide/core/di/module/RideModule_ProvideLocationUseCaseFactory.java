/*
 * Assembles a LocationUseCase through RideModule.createLocationUseCase. Its inputs are a
 * LocationCallback, a GoogleRepo and a GoogleNetworkManager, each pulled from its Provider when
 * get() runs, plus a CompositeDisposable Provider forwarded unread. Unlike the other use-case
 * factories in this package, it takes no SharedPreferencesRepo or SecureNetworkManager.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import za.co.pritadex.catcharide.core.network.contract.GoogleNetworkManager;
import za.co.pritadex.catcharide.core.repository.contract.GoogleRepo;
import za.co.pritadex.catcharide.core.usecase.LocationUseCase;
import za.co.pritadex.catcharide.core.usecase.callback.LocationCallback;

/**
 * Supplies a LocationUseCase. Every get() calls RideModule.createLocationUseCase again, and
 * nothing is cached here.
 */
public final class RideModule_ProvideLocationUseCaseFactory implements Factory<LocationUseCase> {
  private final Provider<LocationCallback> callbackProvider;

  /**
   * The only field passed on as a Provider; the module method decides when to call get() on it.
   */
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<GoogleRepo> googleRepoProvider;

  private final Provider<GoogleNetworkManager> googleNetworkManagerProvider;

  public RideModule_ProvideLocationUseCaseFactory(Provider<LocationCallback> callbackProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<GoogleRepo> googleRepoProvider,
      Provider<GoogleNetworkManager> googleNetworkManagerProvider) {
    this.callbackProvider = callbackProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.googleRepoProvider = googleRepoProvider;
    this.googleNetworkManagerProvider = googleNetworkManagerProvider;
  }

  @Override
  public LocationUseCase get() {
    // Left-to-right evaluation reads the callback, then googleRepoProvider, then
    // googleNetworkManagerProvider. An exception in one skips the rest and the module call.
    return provideLocationUseCase(callbackProvider.get(), compositeDisposableProvider, googleRepoProvider.get(), googleNetworkManagerProvider.get());
  }

  public static RideModule_ProvideLocationUseCaseFactory create(
      Provider<LocationCallback> callbackProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<GoogleRepo> googleRepoProvider,
      Provider<GoogleNetworkManager> googleNetworkManagerProvider) {
    return new RideModule_ProvideLocationUseCaseFactory(callbackProvider, compositeDisposableProvider, googleRepoProvider, googleNetworkManagerProvider);
  }

  /**
   * Wraps createLocationUseCase in a null check that throws a NullPointerException carrying the
   * fixed message.
   */
  public static LocationUseCase provideLocationUseCase(LocationCallback callback,
      Provider<CompositeDisposable> compositeDisposable, GoogleRepo googleRepo,
      GoogleNetworkManager googleNetworkManager) {
    return Preconditions.checkNotNull(RideModule.createLocationUseCase(callback, compositeDisposable, googleRepo, googleNetworkManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
