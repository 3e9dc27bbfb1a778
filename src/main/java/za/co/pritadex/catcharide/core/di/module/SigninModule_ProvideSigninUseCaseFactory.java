/*
 * Creates a UserUseCase on each get() from six inputs. A SigninCallback, AuthRepo,
 * SharedPreferencesRepo, SecureNetworkManager and NetworkManager are all resolved at call time,
 * and a CompositeDisposable Provider is passed along unread. The Providers are stored once,
 * through the constructor or the equivalent static create, and no result is kept, so repeated
 * get() calls repeat the module call. The SigninPresenter factory in this package takes a Provider
 * of this same UserUseCase type.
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

/**
 * Despite the sign-in name, this supplies the UserUseCase type, which
 * SigninModule.createUserUseCase builds.
 */
public final class SigninModule_ProvideSigninUseCaseFactory implements Factory<UserUseCase> {
  private final Provider<SigninCallback> callbackProvider;

  /**
   * Forwarded as a Provider rather than a CompositeDisposable, so when one is obtained is left to
   * createUserUseCase.
   */
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  /**
   * Among the use-case factories in this package, only this one takes an AuthRepo. It sits
   * alongside the shared preferences repository and both network managers.
   */
  private final Provider<AuthRepo> authRepoProvider;

  private final Provider<SharedPreferencesRepo> sharedPrefsRepoProvider;

  private final Provider<SecureNetworkManager> secureNetworkManagerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  public SigninModule_ProvideSigninUseCaseFactory(Provider<SigninCallback> callbackProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<AuthRepo> authRepoProvider,
      Provider<SharedPreferencesRepo> sharedPrefsRepoProvider,
      Provider<SecureNetworkManager> secureNetworkManagerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    this.callbackProvider = callbackProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.authRepoProvider = authRepoProvider;
    this.sharedPrefsRepoProvider = sharedPrefsRepoProvider;
    this.secureNetworkManagerProvider = secureNetworkManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
  }

  @Override
  public UserUseCase get() {
    // Reads the callback, the auth repository, the shared preferences repository, the secure
    // network manager and the network manager in that order. If any Provider throws, the ones
    // after it are not read and no use case is created.
    return provideSigninUseCase(callbackProvider.get(), compositeDisposableProvider, authRepoProvider.get(), sharedPrefsRepoProvider.get(), secureNetworkManagerProvider.get(), networkManagerProvider.get());
  }

  /**
   * Static equivalent of the constructor. The arguments are stored as given, with no null check.
   */
  public static SigninModule_ProvideSigninUseCaseFactory create(
      Provider<SigninCallback> callbackProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<AuthRepo> authRepoProvider,
      Provider<SharedPreferencesRepo> sharedPrefsRepoProvider,
      Provider<SecureNetworkManager> secureNetworkManagerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    return new SigninModule_ProvideSigninUseCaseFactory(callbackProvider, compositeDisposableProvider, authRepoProvider, sharedPrefsRepoProvider, secureNetworkManagerProvider, networkManagerProvider);
  }

  /**
   * Takes resolved arguments plus the disposable Provider. The method is named
   * provideSigninUseCase, but it delegates to createUserUseCase.
   */
  public static UserUseCase provideSigninUseCase(SigninCallback callback,
      Provider<CompositeDisposable> compositeDisposable, AuthRepo authRepo,
      SharedPreferencesRepo sharedPrefsRepo, SecureNetworkManager secureNetworkManager,
      NetworkManager networkManager) {
    return Preconditions.checkNotNull(SigninModule.createUserUseCase(callback, compositeDisposable, authRepo, sharedPrefsRepo, secureNetworkManager, networkManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
