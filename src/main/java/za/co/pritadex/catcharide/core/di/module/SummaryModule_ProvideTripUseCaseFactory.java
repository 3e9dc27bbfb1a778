/*
 * Builds a TripUseCase for the summary feature by pulling its collaborators from six providers and
 * handing them to SummaryModule.createTripUseCase. The constructor and create only store the
 * providers, so nothing is built until get is called. Each get call resolves the callback, the
 * preferences repository and the three network managers at that moment, then invokes the module
 * method again, so this class caches no instance of its own. The CompositeDisposable provider is
 * passed through unresolved, which leaves the module method to decide when to obtain disposables.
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

public final class SummaryModule_ProvideTripUseCaseFactory implements Factory<TripUseCase> {
  private final Provider<TripCallback> callbackProvider;

  /**
   * Kept as a Provider rather than resolved in get, so createTripUseCase receives the provider
   * itself and may call it later or more than once.
   */
  private final Provider<CompositeDisposable> disposablesProvider;

  private final Provider<SharedPreferencesRepo> repoProvider;

  private final Provider<SecureNetworkManager> secureNetworkManagerProvider;

  private final Provider<GoogleNetworkManager> googleNetworkManagerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  public SummaryModule_ProvideTripUseCaseFactory(Provider<TripCallback> callbackProvider,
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
    // Five dependencies are resolved here in Java's left-to-right argument order, and the
    // disposables provider is handed over as is; a provider that throws stops the build before the
    // module method runs.
    return proxyProvideTripUseCase(callbackProvider.get(), disposablesProvider, repoProvider.get(), secureNetworkManagerProvider.get(), googleNetworkManagerProvider.get(), networkManagerProvider.get());
  }

  public static SummaryModule_ProvideTripUseCaseFactory create(
      Provider<TripCallback> callbackProvider, Provider<CompositeDisposable> disposablesProvider,
      Provider<SharedPreferencesRepo> repoProvider,
      Provider<SecureNetworkManager> secureNetworkManagerProvider,
      Provider<GoogleNetworkManager> googleNetworkManagerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    // Static entry point equivalent to the constructor; the providers are stored without null
    // checks.
    return new SummaryModule_ProvideTripUseCaseFactory(callbackProvider, disposablesProvider, repoProvider, secureNetworkManagerProvider, googleNetworkManagerProvider, networkManagerProvider);
  }

  /**
   * Components can also call the module method through here. A null from
   * SummaryModule.createTripUseCase fails with a NullPointerException carrying the message below
   * instead of being injected.
   */
  public static TripUseCase proxyProvideTripUseCase(TripCallback callback,
      Provider<CompositeDisposable> disposables, SharedPreferencesRepo repo,
      SecureNetworkManager secureNetworkManager, GoogleNetworkManager googleNetworkManager,
      NetworkManager networkManager) {
    return Preconditions.checkNotNull(SummaryModule.createTripUseCase(callback, disposables, repo, secureNetworkManager, googleNetworkManager, networkManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
