/*
 * Supplies NotificationUseCase instances through MainModule.provideNotificationUseCase, which is
 * called anew on each get() with no caching. The callback, SharedPreferencesRepo and
 * SecureNetworkManager are resolved from their providers at call time, in that order. The
 * CompositeDisposable provider is forwarded unresolved, so the module controls when a disposable
 * container is obtained.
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

public final class MainModule_ProvideNotificationUseCaseFactory implements Factory<NotificationUseCase> {
  private final Provider<NotificationCallback> callbackProvider;

  /**
   * Never resolved in this class; get() hands the provider itself to the module.
   */
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SharedPreferencesRepo> sharedPreferencesRepoProvider;

  private final Provider<SecureNetworkManager> secureNetworkManagerProvider;

  public MainModule_ProvideNotificationUseCaseFactory(
      Provider<NotificationCallback> callbackProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SharedPreferencesRepo> sharedPreferencesRepoProvider,
      Provider<SecureNetworkManager> secureNetworkManagerProvider) {
    this.callbackProvider = callbackProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.sharedPreferencesRepoProvider = sharedPreferencesRepoProvider;
    this.secureNetworkManagerProvider = secureNetworkManagerProvider;
  }

  public static MainModule_ProvideNotificationUseCaseFactory create(
      Provider<NotificationCallback> callbackProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SharedPreferencesRepo> sharedPreferencesRepoProvider,
      Provider<SecureNetworkManager> secureNetworkManagerProvider) {
    return new MainModule_ProvideNotificationUseCaseFactory(callbackProvider, compositeDisposableProvider, sharedPreferencesRepoProvider, secureNetworkManagerProvider);
  }

  /**
   * The argument order mirrors MainModule.provideNotificationUseCase, and because all four
   * parameter types differ, a mismatch between the two fails to compile rather than passing the
   * wrong dependency.
   */
  public static NotificationUseCase provideNotificationUseCase(NotificationCallback callback,
      Provider<CompositeDisposable> compositeDisposableProvider,
      SharedPreferencesRepo sharedPreferencesRepo, SecureNetworkManager secureNetworkManager) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message
    // instead of passing null on.
    return Preconditions.checkNotNull(MainModule.provideNotificationUseCase(callback, compositeDisposableProvider, sharedPreferencesRepo, secureNetworkManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public NotificationUseCase get() {
    // Each of the three provider.get() calls runs once per get(), before the module method is
    // entered.
    return provideNotificationUseCase(callbackProvider.get(), compositeDisposableProvider, sharedPreferencesRepoProvider.get(), secureNetworkManagerProvider.get());
  }
}
