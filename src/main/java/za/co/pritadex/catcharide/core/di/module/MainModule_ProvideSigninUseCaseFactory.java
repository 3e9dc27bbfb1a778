/*
 * Supplies UserUseCase instances by calling MainModule.provideUserUseCase whenever get() runs,
 * caching nothing between calls. Of its six providers, five are resolved on each call: the
 * SigninCallback, AuthRepo, SharedPreferencesRepo, SecureNetworkManager and NetworkManager. The
 * CompositeDisposable provider is forwarded unresolved for the module to use. Both network
 * managers are passed, so the module receives the secure and the plain one side by side.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import za.co.pritadex.catcharide.core.network.contract.NetworkManager;
import za.co.pritadex.catcharide.core.network.contract.SecureNetworkManager;
import za.co.pritadex.catcharide.core.repository.contract.AuthRepo;
import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo;
import za.co.pritadex.catcharide.core.usecase.UserUseCase;
import za.co.pritadex.catcharide.core.usecase.callback.SigninCallback;

public final class MainModule_ProvideSigninUseCaseFactory implements Factory<UserUseCase> {
  private final Provider<SigninCallback> callbackProvider;

  /**
   * Only stored and forwarded; this class never calls get() on it.
   */
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<AuthRepo> authRepoProvider;

  private final Provider<SharedPreferencesRepo> sharedPreferencesRepoProvider;

  private final Provider<SecureNetworkManager> secureNetworkManagerProvider;

  /**
   * Resolved last in get(), after the secure network manager, since arguments are evaluated left
   * to right.
   */
  private final Provider<NetworkManager> networkManagerProvider;

  public MainModule_ProvideSigninUseCaseFactory(Provider<SigninCallback> callbackProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<AuthRepo> authRepoProvider,
      Provider<SharedPreferencesRepo> sharedPreferencesRepoProvider,
      Provider<SecureNetworkManager> secureNetworkManagerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    this.callbackProvider = callbackProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.authRepoProvider = authRepoProvider;
    this.sharedPreferencesRepoProvider = sharedPreferencesRepoProvider;
    this.secureNetworkManagerProvider = secureNetworkManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
  }

  public static MainModule_ProvideSigninUseCaseFactory create(
      Provider<SigninCallback> callbackProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<AuthRepo> authRepoProvider,
      Provider<SharedPreferencesRepo> sharedPreferencesRepoProvider,
      Provider<SecureNetworkManager> secureNetworkManagerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    return new MainModule_ProvideSigninUseCaseFactory(callbackProvider, compositeDisposableProvider, authRepoProvider, sharedPreferencesRepoProvider, secureNetworkManagerProvider, networkManagerProvider);
  }

  /**
   * Named for sign-in but returns a UserUseCase from MainModule.provideUserUseCase. It can be
   * called directly with resolved dependencies to skip the providers.
   */
  public static UserUseCase provideSigninUseCase(SigninCallback callback,
      Provider<CompositeDisposable> compositeDisposableProvider, AuthRepo authRepo,
      SharedPreferencesRepo sharedPreferencesRepo,
      SecureNetworkManager secureNetworkManager, NetworkManager networkManager) {
    // A null from the module makes checkNotNull throw a NullPointerException with this message, so
    // get() never returns null.
    return Preconditions.checkNotNull(MainModule.provideUserUseCase(callback, compositeDisposableProvider, authRepo, sharedPreferencesRepo, secureNetworkManager, networkManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public UserUseCase get() {
    // Each get() resolves five providers before calling the module; if any of them throws, the
    // call stops before the use case is built.
    return provideSigninUseCase(callbackProvider.get(), compositeDisposableProvider, authRepoProvider.get(), sharedPreferencesRepoProvider.get(), secureNetworkManagerProvider.get(), networkManagerProvider.get());
  }
}
