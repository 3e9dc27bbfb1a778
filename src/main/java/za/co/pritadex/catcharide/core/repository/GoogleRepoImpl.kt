/*
 * Wraps the Places client and the Android Geocoder behind the GoogleRepo contract for place
 * search, place lookup and address geocoding. searchPlaces gets an autocomplete task from
 * createPredictionsTask, blocks the calling thread until it finishes, and maps each prediction to
 * a PlaceResponse of place id and full text. fetchPlaceDetails and geocodeAddress instead return
 * Observables that do their work only once subscribed, emitting one value and completing, or
 * signalling an error. One session token can be passed to both searchPlaces and fetchPlaceDetails
 * so the queries and the follow-up fetch share a session.
 */
package za.co.pritadex.catcharide.core.repository

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.util.Log

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

import java.io.IOException
import java.util.Arrays
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import javax.inject.Inject

import za.co.pritadex.catcharide.core.model.google.PlaceResponse
import za.co.pritadex.catcharide.core.repository.contract.GoogleRepo

class GoogleRepoImpl @Inject constructor(private val placesClient: PlacesClient) : GoogleRepo {

    companion object{
        val TAG: String = GoogleRepoImpl::class.java.simpleName
    }

    /**
     * Only builds and starts the request and returns the pending task without waiting, so the
     * caller decides whether to block on it or attach listeners.
     */
    private fun createPredictionsTask(query: String, filter: TypeFilter, token: AutocompleteSessionToken): Task<FindAutocompletePredictionsResponse>{

        val BOUNDS_MOUNTAIN_VIEW = RectangularBounds.newInstance(
            LatLng(16.3449768409, -34.8191663551),
            LatLng(32.830120477, -22.0913127581)
        )
        // Predictions are limited to the country code "ZA" and to the caller's type filter.
        val request = FindAutocompletePredictionsRequest.builder()
            .setCountry("ZA")
            .setTypeFilter(filter)
            .setSessionToken(token)
            .setQuery(query).build()

        val response = placesClient.findAutocompletePredictions(request)

        return  response

    }

    /**
     * Blocks on Tasks.await, which throws IllegalStateException on the main thread, so call it
     * from a background thread. A null task result yields an empty list rather than an error.
     */
    override fun searchPlaces(query: String, filter: TypeFilter, token: AutocompleteSessionToken): List<PlaceResponse> {

        Log.i(TAG, "getAutoCompletePlaces()")

        val placesForAutoComplete = mutableListOf<PlaceResponse>()

        val responseT = createPredictionsTask(query, filter, token)

        // Blocks until the predictions arrive or 60 seconds pass
        try {
            // The value from await is dropped and read below through result. A failed task
            // surfaces as ExecutionException, and no answer within 60 seconds as TimeoutException;
            // each is logged and rethrown to the caller.
            Tasks.await(responseT, 60, TimeUnit.SECONDS)
        } catch (e: ExecutionException) {
            e.printStackTrace()
            throw e
        } catch (e: InterruptedException) {
            e.printStackTrace()
            throw e
        } catch (e: TimeoutException) {
            e.printStackTrace()
            throw e
        }

        try {

            // Once await has returned normally the task is complete, so reading result does not
            // hit the incomplete-task case; a failed task would raise RuntimeExecutionException
            // here instead.
            val predictionResponse = responseT.result

            // When the response is null the count prints as an empty string.
            Log.i(TAG, "Query completed. Received ${predictionResponse?.autocompletePredictions?.size ?: ""} predictions.")



            if(predictionResponse != null) {
                // Order of the predictions is kept, so the list matches the service's ranking.
                predictionResponse.autocompletePredictions.forEach { prediction ->

                    val s =
                        prediction.getFullText(object : CharacterStyle() {
                            // Need a no op here
                            override fun updateDrawState(tp: TextPaint) {}
                        })

                    placesForAutoComplete.add(
                        PlaceResponse(
                            prediction.placeId,
                            s.toString()
                        )
                    )

                    Log.i(TAG, s.toString())
                }
            } else{
                Log.e(TAG, "getAutoCompletePlaces: The Result is null")
            }


                return placesForAutoComplete


        } catch (e: RuntimeExecutionException) {
            e.printStackTrace()

            Log.e(TAG, "Error getting autocomplete prediction API call")
            throw e
        }
    }

    override fun geocodeAddress(context: Context, address: String): Observable<List<Address>> {

        // The block runs again for each subscriber, on that subscriber's thread, and Geocoder does
        // blocking I/O, so subscribe off the main thread.
        return Observable.create<List<Address>>(ObservableOnSubscribe { emitter ->

            try {
                val geocoder = Geocoder(context)
                // With maxResults 1 the list holds at most one address; an empty list is emitted
                // as a normal value, and only null becomes an error.
                val addressList: List<Address>? = geocoder.getFromLocationName(address, 1)

                if(addressList == null){
                    Log.e(TAG, "Not found")
                    emitter.onError(Exception("Place info not found"))
                }else{
                    emitter.onNext(addressList)
                    emitter.onComplete()
                }

            }catch (io: IOException){

                io.printStackTrace()
                Log.e(TAG, "getAddressList Error: ${io.message}")

                // Only the message of the IOException is carried downstream; its type and stack
                // trace stay in the log.
                emitter.onError(Exception("getAddressList Error: ${io.message}"))

            }

        })

    }

    /**
     * Only ID and LAT_LNG are requested, so other fields of the emitted Place come back null.
     */
    override fun fetchPlaceDetails(placeId: String, token: AutocompleteSessionToken): Observable<Place> {
        return Observable.create<Place>(ObservableOnSubscribe { emitter ->

            val placeFields = Arrays.asList(Place.Field.ID, Place.Field.LAT_LNG)

            val request = FetchPlaceRequest.builder(placeId, placeFields).setSessionToken(token).build()

            // Listeners added without an executor run on the main thread, so the Place and any
            // error are emitted there whatever scheduler the subscription used.
            placesClient.fetchPlace(request).addOnSuccessListener(object : OnSuccessListener<FetchPlaceResponse> {
                override fun onSuccess(response: FetchPlaceResponse) {
                    val place: Place = response.place
                    emitter.onNext(place)
                    emitter.onComplete()
                }

            }).addOnFailureListener(object : OnFailureListener{
                override fun onFailure(e: Exception) {
                    Log.e(TAG, "Place query did not complete. Error: ${e.message}")
                    emitter.onError(e)
                }

            })

        })
    }
}
