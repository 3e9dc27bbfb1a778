/*
 * Builds a TripUseCase for the trip feature by resolving a callback, a preferences repository and
 * three network managers from their providers and passing them, together with an unresolved
 * CompositeDisposable provider, to TripModule.createTripUseCase. Storing providers in the
 * constructor and create defers all lookups until get. Each get call resolves the five
 * dependencies and calls the module method again, so this class keeps no instance between calls;
 * any sharing comes from how the providers themselves are set up.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import za.co.pritadex.catcharide.core.network.contract.GoogleNetworkManager;
import za.co.pritadex.catcharide.core.network.contract.NetworkManager;
import za.co.pritadex.catcharide.core.network.contract.SecureNetworkManager;
import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo;
import za.co.pritadex.catcharide.core.usecase.TripUseCase;
import za.co.pritadex.catcharide.core.usecase.callback.TripCallback;

public final class TripModule_ProvideTripUseCaseFactory implements Factory<TripUseCase> {
  private final Provider<TripCallback> callbackProvider;

  /**
   * Left as a Provider so createTripUseCase can obtain disposables when and as often as it needs.
   */
  private final Provider<CompositeDisposable> disposablesProvider;

  private final Provider<SharedPreferencesRepo> repoProvider;

  private final Provider<SecureNetworkManager> secureNetworkManagerProvider;

  private final Provider<GoogleNetworkManager> googleNetworkManagerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  public TripModule_ProvideTripUseCaseFactory(Provider<TripCallback> callbackProvider,
      Provider<CompositeDisposable> disposablesProvider, Provider<SharedPreferencesRepo> repoProvider,
      Provider<SecureNetworkManager> secureNetworkManagerProvider,
      Provider<GoogleNetworkManager> googleNetworkManagerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    this.callbackProvider = callbackProvider;
    this.disposablesProvider = disposablesProvider;
    this.repoProvider = repoProvider;
    this.secureNetworkManagerProvider = secureNetworkManagerProvider;
    this.googleNetworkManagerProvider = googleNetworkManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
  }

  @Override
  public TripUseCase get() {
    // Arguments are evaluated left to right: the callback, the repository and the secure, Google
    // and plain network managers are resolved in that order, and a failure in any of them means
    // createTripUseCase is not called.
    return proxyProvideTripUseCase(callbackProvider.get(), disposablesProvider, repoProvider.get(), secureNetworkManagerProvider.get(), googleNetworkManagerProvider.get(), networkManagerProvider.get());
  }

  public static TripModule_ProvideTripUseCaseFactory create(
      Provider<TripCallback> callbackProvider, Provider<CompositeDisposable> disposablesProvider,
      Provider<SharedPreferencesRepo> repoProvider,
      Provider<SecureNetworkManager> secureNetworkManagerProvider,
      Provider<GoogleNetworkManager> googleNetworkManagerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    // Equivalent to the constructor; the providers are stored without being checked or resolved.
    return new TripModule_ProvideTripUseCaseFactory(callbackProvider, disposablesProvider, repoProvider, secureNetworkManagerProvider, googleNetworkManagerProvider, networkManagerProvider);
  }

  /**
   * Calls TripModule.createTripUseCase directly. A null result throws a NullPointerException with
   * the message below.
   */
  public static TripUseCase proxyProvideTripUseCase(TripCallback callback,
      Provider<CompositeDisposable> disposables, SharedPreferencesRepo repo,
      SecureNetworkManager secureNetworkManager, GoogleNetworkManager googleNetworkManager,
      NetworkManager networkManager) {
    return Preconditions.checkNotNull(TripModule.createTripUseCase(callback, disposables, repo, secureNetworkManager, googleNetworkManager, networkManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
