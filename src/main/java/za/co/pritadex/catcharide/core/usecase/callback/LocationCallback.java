/*
 * Receives coordinates as boxed Doubles, which may be null, and a resolved Address;
 * onCoordinatesReceived may throw InvalidClassException.
 */
package za.co.pritadex.catcharide.core.usecase.callback;

import android.location.Address;

import java.io.InvalidClassException;

public interface LocationCallback {
    void onCoordinatesReceived(Double latitude, Double longitude) throws InvalidClassException;
    void onAddressResolved(Address address);
}
