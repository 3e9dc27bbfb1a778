package za.co.pritadex.catcharide.adapter.contract;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;

import java.util.List;

import za.co.pritadex.catcharide.core.model.google.PlaceResponse;

public interface AutoCompleteAdapterContact {
    List<PlaceResponse> findPlacePredictions(String query, TypeFilter typeFilter, AutocompleteSessionToken sessionToken);
}
