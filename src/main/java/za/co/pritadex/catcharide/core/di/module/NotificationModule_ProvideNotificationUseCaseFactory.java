/*
 * Wires a NotificationCallback, a SharedPreferencesRepo and a SecureNetworkManager, each resolved
 * when get() runs, together with an unresolved CompositeDisposable Provider, into
 * NotificationModule.createNotificationUseCase. The Providers are fixed at construction by the
 * constructor or the equivalent static create. A null result from the module becomes a
 * NullPointerException.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import za.co.pritadex.catcharide.core.network.contract.SecureNetworkManager;
import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo;
import za.co.pritadex.catcharide.core.usecase.NotificationUseCase;
import za.co.pritadex.catcharide.core.usecase.callback.NotificationCallback;

/**
 * Supplies a NotificationUseCase. Each get() call runs
 * NotificationModule.createNotificationUseCase again and keeps nothing.
 */
public final class NotificationModule_ProvideNotificationUseCaseFactory implements Factory<NotificationUseCase> {
  private final Provider<NotificationCallback> callbackProvider;

  /**
   * Unlike the other three fields, this one is forwarded without calling get(), so reading it is
   * left to the module method.
   */
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SharedPreferencesRepo> sharedPrefsRepoProvider;

  private final Provider<SecureNetworkManager> secureNetworkManagerProvider;

  public NotificationModule_ProvideNotificationUseCaseFactory(
      Provider<NotificationCallback> callbackProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SharedPreferencesRepo> sharedPrefsRepoProvider,
      Provider<SecureNetworkManager> secureNetworkManagerProvider) {
    this.callbackProvider = callbackProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.sharedPrefsRepoProvider = sharedPrefsRepoProvider;
    this.secureNetworkManagerProvider = secureNetworkManagerProvider;
  }

  @Override
  public NotificationUseCase get() {
    // Java's left-to-right argument evaluation sets the order: the callback first, then the shared
    // preferences repository, then the secure network manager. An exception from an earlier
    // Provider stops the later ones from being read and skips the module call.
    return provideNotificationUseCase(callbackProvider.get(), compositeDisposableProvider, sharedPrefsRepoProvider.get(), secureNetworkManagerProvider.get());
  }

  public static NotificationModule_ProvideNotificationUseCaseFactory create(
      Provider<NotificationCallback> callbackProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SharedPreferencesRepo> sharedPrefsRepoProvider,
      Provider<SecureNetworkManager> secureNetworkManagerProvider) {
    return new NotificationModule_ProvideNotificationUseCaseFactory(callbackProvider, compositeDisposableProvider, sharedPrefsRepoProvider, secureNetworkManagerProvider);
  }

  /**
   * Static entry point for a caller that already holds the three resolved values. It adds only the
   * null check on the module's result.
   */
  public static NotificationUseCase provideNotificationUseCase(NotificationCallback callback,
      Provider<CompositeDisposable> compositeDisposable, SharedPreferencesRepo sharedPrefsRepo,
      SecureNetworkManager secureNetworkManager) {
    return Preconditions.checkNotNull(NotificationModule.createNotificationUseCase(callback, compositeDisposable, sharedPrefsRepo, secureNetworkManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
