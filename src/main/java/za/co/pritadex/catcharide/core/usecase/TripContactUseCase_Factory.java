/*
 * Builds TripContactUseCase instances for Dagger from a callback Provider, a CompositeDisposable
 * Provider and a preferences repo Provider. Each get() resolves the callback and preferences
 * Providers, hands over the disposable Provider unresolved, and constructs a new use case.
 */
package za.co.pritadex.catcharide.core.usecase;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo;
import za.co.pritadex.catcharide.core.usecase.callback.TripContactCallback;

public final class TripContactUseCase_Factory implements Factory<TripContactUseCase> {
  private final Provider<TripContactCallback> callbackProvider;

  private final Provider<CompositeDisposable> disposableProvider;

  private final Provider<SharedPreferencesRepo> preferencesRepoProvider;

  public TripContactUseCase_Factory(Provider<TripContactCallback> callbackProvider,
      Provider<CompositeDisposable> disposableProvider,
      Provider<SharedPreferencesRepo> preferencesRepoProvider) {
    this.callbackProvider = callbackProvider;
    this.disposableProvider = disposableProvider;
    this.preferencesRepoProvider = preferencesRepoProvider;
  }

  @Override
  public TripContactUseCase get() {
    // No CompositeDisposable is obtained here; order matches the constructor: callback, disposable
    // Provider, preferences.
    return new TripContactUseCase(callbackProvider.get(), disposableProvider, preferencesRepoProvider.get());
  }

  /**
   * Equivalent to calling the constructor; it performs no checks.
   */
  public static TripContactUseCase_Factory create(Provider<TripContactCallback> callbackProvider,
      Provider<CompositeDisposable> disposableProvider,
      Provider<SharedPreferencesRepo> preferencesRepoProvider) {
    return new TripContactUseCase_Factory(callbackProvider, disposableProvider, preferencesRepoProvider);
  }
}
