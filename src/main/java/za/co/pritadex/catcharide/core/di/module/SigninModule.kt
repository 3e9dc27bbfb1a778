/*
 * Builds the sign-in presenter and its UserUseCase for Dagger. The presenter holds a Provider of
 * the use case rather than an instance. The use case takes a SigninCallback, a CompositeDisposable
 * provider, the shared preferences repository and the plain network manager. It also takes the
 * auth repository and the secure network manager, bound under the "gmsAuthRepo" and
 * "gmsSecureNetworkManager" names.
 */
package za.co.pritadex.catcharide.core.di.module

import dagger.Module
import dagger.Provides
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Named
import javax.inject.Provider
import za.co.pritadex.catcharide.core.network.contract.NetworkManager
import za.co.pritadex.catcharide.core.network.contract.SecureNetworkManager
import za.co.pritadex.catcharide.core.repository.contract.AuthRepo
import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo
import za.co.pritadex.catcharide.core.usecase.UserUseCase
import za.co.pritadex.catcharide.core.usecase.callback.SigninCallback
import za.co.pritadex.catcharide.features.signin.SigninPresenter
import za.co.pritadex.catcharide.features.signin.callback.SigninView

/**
 * Factory class for signin featured dependencies.
 */
@Module
abstract class SigninModule {

    /**
     * The providers are static methods on a companion module, so Dagger never needs an instance of
     * the abstract class.
     */
    @Module
    companion object {

        /**
         * Only the view is passed in directly. The presenter fetches the use case through the
         * Provider when it needs one.
         */
        @JvmStatic
        @Provides
        fun createSigninPresenter(view: SigninView,
                                  useCase: Provider<UserUseCase>): SigninPresenter =
                SigninPresenter(
                        view    = view,
                        userUseCaseProvider = useCase
                )

        /**
         * Provides a UserUseCase object
         */
        @JvmStatic
        @Provides
        fun createUserUseCase(
                callback: SigninCallback,
                disposables: Provider<CompositeDisposable>,
                @Named("gmsAuthRepo") googleAuthRepo: AuthRepo,
                preferencesRepo: SharedPreferencesRepo,
                @Named("gmsSecureNetworkManager") secureNetworkManager: SecureNetworkManager,
                networkManager: NetworkManager): UserUseCase =
                UserUseCase(
                        callback             = callback,
                        disposableProvider          = disposables,
                        authRepo             = googleAuthRepo,
                        sharedPreferencesRepo      = preferencesRepo,
                        secureNetworkManager = secureNetworkManager,
                        networkManager       = networkManager
                )

    }
}
