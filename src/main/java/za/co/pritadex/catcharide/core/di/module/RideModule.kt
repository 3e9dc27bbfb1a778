/*
 * Supplies the ride feature's objects to Dagger: an autocomplete adapter, two presenters, a
 * location use case and a Places client. Both presenters take the same RideView and the same
 * providers, so which one a screen gets depends only on the type it requests. The adapter is tied
 * to the "gmsAutoCompleteAdapterContact" binding and the use case to the "gmsLocationCallback"
 * binding. The Places client is built from the injected Context.
 */
package za.co.pritadex.catcharide.core.di.module

import android.content.Context
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import dagger.Module
import dagger.Provides
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Named
import javax.inject.Provider
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.adapter.AutoCompleteAdapter
import za.co.pritadex.catcharide.adapter.contract.AutoCompleteAdapterContact
import za.co.pritadex.catcharide.core.network.contract.GoogleNetworkManager
import za.co.pritadex.catcharide.core.repository.contract.GoogleRepo
import za.co.pritadex.catcharide.core.usecase.LocationUseCase
import za.co.pritadex.catcharide.core.usecase.callback.LocationCallback
import za.co.pritadex.catcharide.features.ride.GMSRidePresenter
import za.co.pritadex.catcharide.features.ride.HMSRidePresenter
import za.co.pritadex.catcharide.features.ride.callback.RideView

/**
 * Factory class for ride featured dependencies.
 */
@Module
abstract class RideModule {

    @Module
    companion object {

        /**
         * Provides an AutoCompleteAdapter object
         */
        @JvmStatic
        @Provides
        fun createAutoCompleteAdapter(context: Context, @Named("gmsAutoCompleteAdapterContact") contact: AutoCompleteAdapterContact): AutoCompleteAdapter =
                AutoCompleteAdapter(
                        context = context,
                        contact = contact
                )

        /**
         * The use case, adapter and CompositeDisposable arrive as Provider objects, so none of
         * them is created until the presenter calls get() on it.
         */
        @JvmStatic
        @Provides
        fun createGMSRidePresenter(view: RideView,
                                   useCase: Provider<LocationUseCase>,
                                   adapter: Provider<AutoCompleteAdapter>,
                                   disposables: Provider<CompositeDisposable>): GMSRidePresenter =
                GMSRidePresenter(
                        rideView        = view,
                        locationUseCaseProvider     = useCase,
                        autoCompleteAdapterProvider     = adapter,
                        disposablesProvider = disposables
                )

        /**
         * Takes exactly the same arguments as the GMSRidePresenter provider, so both presenters
         * depend on one shared set of upstream bindings.
         */
        @JvmStatic
        @Provides
        fun createHMSRidePresenter(view: RideView,
                          useCase: Provider<LocationUseCase>,
                          adapter: Provider<AutoCompleteAdapter>,
                          disposables: Provider<CompositeDisposable>): HMSRidePresenter =
                HMSRidePresenter(
                        rideView        = view,
                        locationUseCaseProvider     = useCase,
                        autoCompleteAdapterProvider     = adapter,
                        disposablesProvider = disposables
                )

        /**
         * The callback must be the binding qualified as "gmsLocationCallback". An unqualified
         * LocationCallback binding would not satisfy this parameter.
         */
        @JvmStatic
        @Provides
        fun createLocationUseCase(
                @Named("gmsLocationCallback") callback: LocationCallback,
                disposables: Provider<CompositeDisposable>,
                googleRepo: GoogleRepo,
                googleNetworkManager: GoogleNetworkManager
                                    ): LocationUseCase =
                LocationUseCase(
                        locationCallback             = callback,
                        compositeDisposableProvider          = disposables,
                        googleRepo       = googleRepo,
                        googleNetworkManager = googleNetworkManager
                )

        @JvmStatic
        @Provides
        fun createPlacesClient(context: Context): PlacesClient = run {
            // Places must be initialised before a client can be created. The SDK is set up with
            // the application context, and the key is read from a string resource.
            Places.initialize(context.applicationContext, context.getString(R.string.text_google_places_api_key))
            Places.createClient(context)
        }
    }
}
