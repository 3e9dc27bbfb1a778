/*
 * Wires the notification feature for Dagger. The presenter gets its view directly, but it receives
 * the use case and the adapter through Provider wrappers, so it decides when to obtain them. The
 * adapter is built from a NotificationAdapterContract. The use case combines the callback, a
 * provider of CompositeDisposable, the shared preferences repository and the secure network
 * manager bound under the "gmsSecureNetworkManager" name. Every binding this module takes in,
 * including that named one, must be supplied elsewhere in the same component, or the graph fails
 * to compile.
 */
package za.co.pritadex.catcharide.core.di.module

import dagger.Module
import dagger.Provides
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Named
import javax.inject.Provider
import za.co.pritadex.catcharide.adapter.NotificationAdapter
import za.co.pritadex.catcharide.adapter.contract.NotificationAdapterContract
import za.co.pritadex.catcharide.core.network.contract.SecureNetworkManager
import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo
import za.co.pritadex.catcharide.core.usecase.NotificationUseCase
import za.co.pritadex.catcharide.core.usecase.callback.NotificationCallback
import za.co.pritadex.catcharide.features.notification.NotificationPresenter
import za.co.pritadex.catcharide.features.notification.callback.NotificationView

/**
 * Factory class for notification featured dependencies.
 */
@Module
abstract class NotificationModule {

    @Module
    companion object {

        /**
         * Provides a NotificationAdapter object
         */
        @JvmStatic
        @Provides
        fun createNotificationAdapter(contract: NotificationAdapterContract): NotificationAdapter = NotificationAdapter(contract)

        /**
         * Provides a NotificationPresenter object
         */
        @JvmStatic
        @Provides
        fun createNotificationPresenter(view: NotificationView,
                                        useCase: Provider<NotificationUseCase>,
                                        adapter: Provider<NotificationAdapter>): NotificationPresenter =
                NotificationPresenter(
                        view       = view,
                        useCaseProvider    = useCase,
                        adapterProvider    = adapter
                )

        /**
         * Provides a NotificationUseCase object
         */
        @JvmStatic
        @Provides
        fun createNotificationUseCase(
                callback: NotificationCallback,
                disposables: Provider<CompositeDisposable>,
                preferencesRepo: SharedPreferencesRepo,
                @Named("gmsSecureNetworkManager") secureNetworkManager: SecureNetworkManager): NotificationUseCase =
                NotificationUseCase(
                        callback             = callback,
                        disposableProvider          = disposables,
                        userRepo      = preferencesRepo,
                        networkManager = secureNetworkManager
                )

    }
}
