/*
 * Builds a TripUseCase on request by reading five of its six dependencies from their Providers and
 * handing them, along with the CompositeDisposable Provider itself, to the static
 * MainModule.provideTripUseCase. The Providers are stored at construction, through either the
 * constructor or the equivalent static create, and none is read until get() runs. Each get() calls
 * the module method again and keeps no result. A null result is rejected by
 * Preconditions.checkNotNull, which throws a NullPointerException with the fixed message. The
 * SummaryPresenter factory in this package takes a Provider of this same TripUseCase type.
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

public final class MainModule_ProvideTripUseCaseFactory implements Factory<TripUseCase> {
  private final Provider<TripCallback> callbackProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SharedPreferencesRepo> sharedPrefsRepoProvider;

  private final Provider<SecureNetworkManager> secureNetworkManagerProvider;

  private final Provider<GoogleNetworkManager> googleNetworkManagerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  public MainModule_ProvideTripUseCaseFactory(Provider<TripCallback> callbackProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SharedPreferencesRepo> sharedPrefsRepoProvider,
      Provider<SecureNetworkManager> secureNetworkManagerProvider,
      Provider<GoogleNetworkManager> googleNetworkManagerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    this.callbackProvider = callbackProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.sharedPrefsRepoProvider = sharedPrefsRepoProvider;
    this.secureNetworkManagerProvider = secureNetworkManagerProvider;
    this.googleNetworkManagerProvider = googleNetworkManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
  }

  @Override
  public TripUseCase get() {
    // Java evaluates arguments left to right, so callbackProvider.get() runs first and
    // networkManagerProvider.get() runs last. If one Provider throws, the Providers after it are
    // not read and the module is not called. The CompositeDisposable Provider is passed unread,
    // which leaves when or whether it is resolved to the module method.
    return provideTripUseCase(callbackProvider.get(), compositeDisposableProvider, sharedPrefsRepoProvider.get(), secureNetworkManagerProvider.get(), googleNetworkManagerProvider.get(), networkManagerProvider.get());
  }

  public static MainModule_ProvideTripUseCaseFactory create(
      Provider<TripCallback> callbackProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SharedPreferencesRepo> sharedPrefsRepoProvider,
      Provider<SecureNetworkManager> secureNetworkManagerProvider,
      Provider<GoogleNetworkManager> googleNetworkManagerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    return new MainModule_ProvideTripUseCaseFactory(callbackProvider, compositeDisposableProvider, sharedPrefsRepoProvider, secureNetworkManagerProvider, googleNetworkManagerProvider, networkManagerProvider);
  }

  /**
   * Being public and static, this lets a caller that already holds resolved values build the use
   * case without a factory instance. Only the disposable argument is still a Provider.
   */
  public static TripUseCase provideTripUseCase(TripCallback callback,
      Provider<CompositeDisposable> compositeDisposable, SharedPreferencesRepo sharedPrefsRepo,
      SecureNetworkManager secureNetworkManager, GoogleNetworkManager googleNetworkManager,
      NetworkManager networkManager) {
    return Preconditions.checkNotNull(MainModule.provideTripUseCase(callback, compositeDisposable, sharedPrefsRepo, secureNetworkManager, googleNetworkManager, networkManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
