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

    void onTripUpdated(String tripId, Trip trip, String message);

    /**
     * direction is a primitive int, so it always carries a value, unlike isSuccess.
     */
    void onTripStatusChanged(Boolean isSuccess, int direction, String message);

    void onTripDeleted(Boolean isSuccess, String message);

    void onSearchResults(List<TripSearchDto> searchResults, String message);

    void onTripsFiltered(String userId, List<LiteTripDto> searchResults, String message, boolean isFiltered);

    void onTripsRefreshed(List<LiteTripDto> trips, String message);

    void onTripsLoaded(List<LiteTripDto> trips, String message);

    /**
     * userId is passed back alongside the list and the isSync flag.
     */
    void onTripsSynced(String userId, List<LiteTripDto> trips, String message, boolean isSync);

    void onDistanceReceived(Double distance, String distanceMessage);
}
