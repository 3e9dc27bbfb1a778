package za.co.pritadex.catcharide.features.bottomsheet.contract;

/**
 * Callback for a filter dialog that reports the chosen ride type and sort option.
 */
public interface FilterDialogActionContract {
    void onFilterSelected(int rideType, int sortBy);
}
