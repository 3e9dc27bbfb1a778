/*
 * Callback that hands the id of the ride type the user picked to its listener.
 */
package za.co.pritadex.catcharide.features.bottomsheet.contract;

public interface RideTypeContract {
    void onRideTypeSelected(int typeId);
}
