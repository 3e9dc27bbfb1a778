package za.co.pritadex.catcharide.adapter.callback;

import za.co.pritadex.catcharide.core.model.dto.TripSearchDto;

public interface SearchAdapterView {
    void onTripSearched(TripSearchDto dto);
}
