package za.co.pritadex.catcharide.core.network.contract;

import io.reactivex.Observable;

import java.util.List;

import za.co.pritadex.catcharide.core.model.Trip;
import za.co.pritadex.catcharide.core.model.dto.AlertDto;
import za.co.pritadex.catcharide.core.model.dto.CreatedTripDto;
import za.co.pritadex.catcharide.core.model.dto.DeviceDto;
import za.co.pritadex.catcharide.core.model.dto.LiteTripDto;
import za.co.pritadex.catcharide.core.model.dto.NewTripDto;
import za.co.pritadex.catcharide.core.model.dto.TripSearchDto;
import za.co.pritadex.catcharide.core.model.dto.UserDto;

/**
 * Interface used as the Network Manager for the any network calls to the local 'api' service
 */
public interface SecureNetworkManager {
    /**
     * Takes no token; the implementation supplies the header the secure service requires.
     */
    Observable<UserDto> signIn(DeviceDto deviceDto);
    Observable<CreatedTripDto> createTrip(NewTripDto newTripDto);
    Observable<List<AlertDto>> getAlerts(String userId);
    Observable<AlertDto> acceptAlert(String alertId);
    Observable<AlertDto> denyAlert(String alertId);
    Observable<List<TripSearchDto>> searchTrips(String query);
    /**
     * contactDetails is sent as requesterContactNumber. This variant names the requesting trip;
     * requestMatchForUser names the requesting user.
     */
    Observable<Boolean> requestMatch(String requestingTripId, String matchingTripId, String requesterUserName, String contactDetails);
    Observable<Boolean> requestMatchForUser(String matchingTripId, String requestingUserId, String requesterUserName, String requesterContactNumber);

    Observable<Boolean> cancelTrip(String tripId);

    Observable<List<LiteTripDto>> getUserTrips(String userId);

    Observable<List<LiteTripDto>> getTripMatches(String tripId);

    Observable<Trip> getTrip(String tripId, String userId);

    /**
     * sortBy is one int option here; the implementation turns it into SecureNetworkService's
     * sortBy field name and sortDirection.
     */
    Observable<List<LiteTripDto>> listTripsFiltered(int pageSize, int currentPage, int sortBy, int rideType, int tripDateFilter, int tripStatus, String requesterId);

    Observable<Integer> getUnreadAlertCount(String userId);

    Observable<Boolean> deleteAlert(String alertId);
    /**
     * Takes a bare id list; the service wants it wrapped in IdListDto.
     */
    Observable<Boolean> markAlertsRead(List<String> alertIds);
    Observable<List<LiteTripDto>> searchTripResults(String query);

    Observable<Boolean> setReceivePastTripNotifications(String userId, Boolean receivePastTripNotifications);
    Observable<Boolean> checkReceivePastTripNotifications(String userId);
}
