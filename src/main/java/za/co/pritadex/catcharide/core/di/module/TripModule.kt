/*
 * Wires the trip screen: a TripPresenter that receives providers for the trip use case, the trip
 * list adapter and the TripContactUseCase, plus the providers for the first two. The
 * TripContactUseCase is not built here, so Dagger must find it elsewhere in the graph. The adapter
 * and use case are built exactly as in the summary module: actions are enabled, and the secure
 * network manager comes from the "gmsSecureNetworkManager" binding.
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
import za.co.pritadex.catcharide.core.usecase.TripContactUseCase
import za.co.pritadex.catcharide.core.usecase.TripUseCase
import za.co.pritadex.catcharide.core.usecase.callback.TripCallback
import za.co.pritadex.catcharide.features.trip.TripPresenter
import za.co.pritadex.catcharide.features.trip.callback.TripView

/**
 * Factory class for trip featured dependencies.
 */
@Module
abstract class TripModule {

    @Module
    companion object {

        /**
         * Provides a TripListAdapter object
         */
        @JvmStatic
        @Provides
        fun createTripListAdapter(contract: TripListAdapterContract): TripListAdapter = TripListAdapter(
                contract = contract,
                enableActions = true
        )

        /**
         * Unlike the summary presenter, this one also gets a provider for contact operations,
         * passed as contactUseCaseProvider.
         */
        @JvmStatic
        @Provides
        fun createTripPresenter(view: TripView,
                                   useCase: Provider<TripUseCase>,
                                   adapter: Provider<TripListAdapter>,
                                   tripContactUseCase: Provider<TripContactUseCase>): TripPresenter =
                TripPresenter(
                        view               = view,
                        tripUseCaseProvider            = useCase,
                        tripListAdapterProvider            = adapter,
                        contactUseCaseProvider = tripContactUseCase
                )

        /**
         * The use case takes three separate network managers. Only the secure one needs a name
         * qualifier; the Google and plain managers are matched by type.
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
