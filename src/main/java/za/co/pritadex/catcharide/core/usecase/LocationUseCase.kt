/*
 * Runs Google place and geocoding lookups through GoogleRepo for a caller that listens on an
 * injected LocationCallback. searchPlaces returns its list directly. fetchPlaceLatLng and
 * geocodeAddress subscribe on the io scheduler and report on the main thread. Both answer the
 * callback on success or error, with nulls when there is no data. Their subscriptions share one
 * CompositeDisposable, which is renewed from the provider after it has been disposed.
 */
package za.co.pritadex.catcharide.core.usecase

import android.content.Context
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.TypeFilter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Provider
import za.co.pritadex.catcharide.core.base.BaseUseCase
import za.co.pritadex.catcharide.core.model.google.PlaceResponse
import za.co.pritadex.catcharide.core.network.contract.GoogleNetworkManager
import za.co.pritadex.catcharide.core.repository.contract.GoogleRepo
import za.co.pritadex.catcharide.core.usecase.callback.LocationCallback

class LocationUseCase @Inject constructor(
    private val locationCallback: LocationCallback,
    private val compositeDisposableProvider: Provider<CompositeDisposable>?,
    private val googleRepo: GoogleRepo,
    private val googleNetworkManager: GoogleNetworkManager
) : BaseUseCase() {

    companion object {
        private val logTag = LocationUseCase::class.java.simpleName
    }

    private var compositeDisposable: CompositeDisposable? = null

    // Reuses the current disposable while it is still alive, otherwise keeps a new one from the provider
    fun getCompositeDisposable(): CompositeDisposable? {
        compositeDisposable?.takeIf { !it.isDisposed }?.let {
            return compositeDisposable
        }
        // If the provider is null, this returns null. The safe-call add in the callers then skips
        // evaluating its argument, so the request is never subscribed and the callback never
        // fires.
        return compositeDisposableProvider?.get().also { compositeDisposable = it }
    }

    /**
     * Cancels pending lookups. A later call gets a new CompositeDisposable, so the use case can
     * still be used afterwards.
     */
    override fun dispose() {
        getCompositeDisposable()?.dispose()
    }

    fun searchPlaces(
        query: String?,
        filter: TypeFilter?,
        sessionToken: AutocompleteSessionToken?
    ): MutableList<PlaceResponse> {
        // The list comes straight from the repo on the caller's thread, with no Rx scheduling.
        return googleRepo.searchPlaces(query, filter, sessionToken)
    }

    fun fetchPlaceLatLng(placeId: String, sessionToken: AutocompleteSessionToken?) {
        getCompositeDisposable()?.add(googleRepo.fetchPlaceDetails(placeId, sessionToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ place ->
                val latLng = place.latLng
                // A place without coordinates is reported as (null, null), the same as an error,
                // so callers cannot tell the two apart.
                if (latLng != null) {
                    locationCallback.onCoordinatesReceived(latLng.latitude, latLng.longitude)
                } else {
                    locationCallback.onCoordinatesReceived(null, null)
                }
            }, { error ->
                handleError(error).printStackTrace()
                locationCallback.onCoordinatesReceived(null, null)
            }))
    }


    fun geocodeAddress(context: Context, addressText: String) {
        // On success, only the first returned address reaches the callback.
        getCompositeDisposable()?.add(googleRepo.geocodeAddress(context, addressText)
                .subscribeOn (Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({addresses ->
                    locationCallback.onAddressResolved(addresses[0])
                }, { thrownError ->
                    handleError(thrownError).printStackTrace()
                    // Any failure is reported as a null address after the mapped error is printed.
                    locationCallback.onAddressResolved(null)
                })
        )
    }
}
