package za.co.pritadex.catcharide.core.usecase.callback;

import java.util.List;

import za.co.pritadex.catcharide.core.model.Trip;
import za.co.pritadex.catcharide.core.model.dto.CreatedTripDto;
import za.co.pritadex.catcharide.core.model.dto.LiteTripDto;
import za.co.pritadex.catcharide.core.model.dto.TripSearchDto;

/**
 * Results of trip operations. Boxed Boolean and Double parameters can be null, and unboxing a null
 * one throws NullPointerException.
 */
public interface TripCallback {
    void onTripCreated(CreatedTripDto createdTripDto, String message);

    void onTripLoaded(String userId, Trip trip, String message);

    /**
     * requestCode is a primitive int, so it always carries a value, unlike isCancelled.
     */
    void onTripCancelled(Boolean isCancelled, int requestCode, String message);

    void onRideRequested(Boolean isRequested, String message);

    void onSearchResults(List<TripSearchDto> searchResults, String message);

    void onMoreTripsLoaded(String userId, List<LiteTripDto> trips, String message, boolean isActive);

    void onMatchesLoaded(List<LiteTripDto> trips, String message);

    void onSearchTripsLoaded(List<LiteTripDto> trips, String message);

    /**
     * userId is passed back alongside the list and the isActive flag.
     */
    void onTripsLoaded(String userId, List<LiteTripDto> trips, String message, boolean isActive);

    void onCostReceived(Double cost, String message);
}
