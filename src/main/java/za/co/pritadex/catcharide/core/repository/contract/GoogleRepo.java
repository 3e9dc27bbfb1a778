/*
 * Declares address geocoding and Google Places lookups. geocodeAddress and fetchPlaceDetails
 * return Observables, while searchPlaces returns its list directly from the call. Both Places
 * methods take an AutocompleteSessionToken, which the Places SDK uses to group autocomplete
 * queries with the details fetch that follows them.
 */
package za.co.pritadex.catcharide.core.repository.contract;

import android.content.Context;
import android.location.Address;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;

import io.reactivex.Observable;

import java.util.List;

import za.co.pritadex.catcharide.core.model.google.PlaceResponse;

public interface GoogleRepo {

    Observable<List<Address>> geocodeAddress(Context context, String address);

    Observable<Place> fetchPlaceDetails(String placeId, AutocompleteSessionToken sessionToken);

    List<PlaceResponse> searchPlaces(String query, TypeFilter filter, AutocompleteSessionToken sessionToken);
}
