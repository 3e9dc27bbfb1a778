/*
 * Builds TrackerUseCase instances for Dagger from five Providers held in final fields. Each get()
 * call resolves four of them, passes the CompositeDisposable Provider through unresolved, and
 * constructs a new TrackerUseCase; create is a static shortcut to the same constructor.
 */
package za.co.pritadex.catcharide.core.usecase;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import za.co.pritadex.catcharide.core.network.contract.NetworkManager;
import za.co.pritadex.catcharide.core.repository.contract.AuthRepo;
import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo;
import za.co.pritadex.catcharide.core.usecase.callback.TrackerCallback;

public final class TrackerUseCase_Factory implements Factory<TrackerUseCase> {
  private final Provider<TrackerCallback> callbackProvider;

  private final Provider<CompositeDisposable> disposableProvider;

  private final Provider<SharedPreferencesRepo> preferencesRepoProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<AuthRepo> authRepoProvider;

  /**
   * Arguments are only stored here; no Provider is called until get() runs, so constructing the
   * factory has no effect on them.
   */
  public TrackerUseCase_Factory(Provider<TrackerCallback> callbackProvider,
      Provider<CompositeDisposable> disposableProvider, Provider<SharedPreferencesRepo> preferencesRepoProvider,
      Provider<NetworkManager> networkManagerProvider, Provider<AuthRepo> authRepoProvider) {
    this.callbackProvider = callbackProvider;
    this.disposableProvider = disposableProvider;
    this.preferencesRepoProvider = preferencesRepoProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.authRepoProvider = authRepoProvider;
  }

  @Override
  public TrackerUseCase get() {
    // Argument order must match TrackerUseCase's constructor: callback, disposable Provider,
    // preferences, network manager, auth repo. Whether repeated calls share dependencies depends
    // on what each Provider returns.
    return new TrackerUseCase(callbackProvider.get(), disposableProvider, preferencesRepoProvider.get(), networkManagerProvider.get(), authRepoProvider.get());
  }

  public static TrackerUseCase_Factory create(Provider<TrackerCallback> callbackProvider,
      Provider<CompositeDisposable> disposableProvider, Provider<SharedPreferencesRepo> preferencesRepoProvider,
      Provider<NetworkManager> networkManagerProvider, Provider<AuthRepo> authRepoProvider) {
    return new TrackerUseCase_Factory(callbackProvider, disposableProvider, preferencesRepoProvider, networkManagerProvider, authRepoProvider);
  }
}
