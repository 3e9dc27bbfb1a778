/*
 * Assembles the summary screen: a SummaryPresenter that receives providers for a TripUseCase and a
 * TripListAdapter, plus the providers that build those two objects. The TripUseCase uses three
 * network managers. The secure one is chosen by the "gmsSecureNetworkManager" name, while the
 * Google and plain ones are matched by type alone. It also takes the preferences repository and a
 * CompositeDisposable provider.
 */
package za.co.pritadex.catcharide.core.di.module

import dagger.Module
import dagger.Provides
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Named
import javax.inject.Provider
import za.co.pritadex.catcharide.adapter.TripListAdapter
import za.co.pritadex.catcharide.adapter.contract.TripListAdapterContract
import za.co.pritadex.catcharide.core.network.contract.GoogleNetworkManager
import za.co.pritadex.catcharide.core.network.contract.NetworkManager
import za.co.pritadex.catcharide.core.network.contract.SecureNetworkManager
import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo
import za.co.pritadex.catcharide.core.usecase.TripUseCase
import za.co.pritadex.catcharide.core.usecase.callback.TripCallback
import za.co.pritadex.catcharide.features.summary.SummaryPresenter
import za.co.pritadex.catcharide.features.summary.callback.SummaryView

/**
 * Factory class for summary featured dependencies.
 */
@Module
abstract class SummaryModule {

    @Module
    companion object {

        /**
         * The presenter gets Provider wrappers, so an adapter or use case instance is obtained
         * only when the presenter asks for one.
         */
        @JvmStatic
        @Provides
        fun createSummaryPresenter(view: SummaryView,
                                   useCase: Provider<TripUseCase>,
                                   adapter: Provider<TripListAdapter>): SummaryPresenter =
                SummaryPresenter(
                        view    = view,
                        tripUseCaseProvider = useCase,
                        tripListAdapterProvider = adapter
                )

        /**
         * enableActions is fixed to true here, and nothing in this provider lets injection turn it
         * off for this screen.
         */
        @JvmStatic
        @Provides
        fun createTripListAdapter(contract: TripListAdapterContract): TripListAdapter = TripListAdapter(
                contract = contract,
                enableActions = true
        )

        /**
         * The parameters are mapped by name onto the TripUseCase constructor. There,
         * secureNetwork, googleNetwork and network keep the three managers apart.
         */
        @JvmStatic
        @Provides
        fun createTripUseCase(
                callback: TripCallback,
                disposables: Provider<CompositeDisposable>,
                preferencesRepo: SharedPreferencesRepo,
                @Named("gmsSecureNetworkManager") secureNetworkManager: SecureNetworkManager,
                googleNetworkManager: GoogleNetworkManager,
                networkManager: NetworkManager
                             ): TripUseCase =
                TripUseCase(
                        callback             = callback,
                        disposableProvider          = disposables,
                        preferencesRepo      = preferencesRepo,
                        secureNetwork = secureNetworkManager,
                        googleNetwork = googleNetworkManager,
                        network       = networkManager
                )

    }
}
