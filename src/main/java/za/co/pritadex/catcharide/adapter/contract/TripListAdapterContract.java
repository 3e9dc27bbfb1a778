package za.co.pritadex.catcharide.adapter.contract;

import za.co.pritadex.catcharide.core.model.dto.LiteTripDto;

public interface TripListAdapterContract {
    void onTripClick(LiteTripDto trip, int position);
    void onTripOptionsRequested(LiteTripDto trip, int position, boolean notExpired);
    void onRequestRide(String tripId, int position);
}
