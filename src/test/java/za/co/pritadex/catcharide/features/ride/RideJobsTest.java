/*
 * Drives the ride screens end to end under Robolectric. Each test seeds trips on the BackendServer
 * through postTrip, signs a user in, opens RideActivity from a home card and walks it with clicks,
 * typed text and picker calls. It then checks both what the screens show and what the backend
 * stored. postRide is the shared walk through departure, destination, date/time and summary;
 * pickPlace, picker and markers serve its steps, while trips, token and service read results back
 * through the app's own Retrofit service. setUp must run first, because the backend, its rate and
 * the day field feed every expected time and cost.
 */
package za.co.pritadex.catcharide.features.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static za.co.pritadex.catcharide.AppTestSupport.completeSignIn;
import static za.co.pritadex.catcharide.AppTestSupport.nextStarted;
import static za.co.pritadex.catcharide.AppTestSupport.place;
import static za.co.pritadex.catcharide.AppTestSupport.postTrip;
import static za.co.pritadex.catcharide.AppTestSupport.signIn;
import static za.co.pritadex.catcharide.AppTestSupport.start;
import static za.co.pritadex.catcharide.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseUser;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.robinhood.ticker.TickerView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import za.co.pritadex.catcharide.AppTestSupport;
import za.co.pritadex.catcharide.R;
import za.co.pritadex.catcharide.core.di.module.AppModule;
import za.co.pritadex.catcharide.core.model.Match;
import za.co.pritadex.catcharide.core.model.Place;
import za.co.pritadex.catcharide.core.model.dto.AlertDto;
import za.co.pritadex.catcharide.core.model.dto.DeviceDto;
import za.co.pritadex.catcharide.core.model.dto.LiteTripDto;
import za.co.pritadex.catcharide.core.model.enumaration.DeviceType;
import za.co.pritadex.catcharide.core.network.service.SecureNetworkService;
import za.co.pritadex.catcharide.features.main.MainActivity;

/**
 * J12 (post a ride request or offer from the home cards through departure, destination, date/time
 * and summary, on the Google and the Huawei map) and J13 (request a ride on a suggested trip), run
 * as a user runs them against the Places, maps and backend stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RideJobsTest.AndroidFilter.class)
public class RideJobsTest {
    /** Leaves android.widget.Filter to Android's own code, which filters on its worker thread as on a device. */
    @Implements(Filter.class)
    public static class AndroidFilter {
    }

    private static final String FROM = "Phuthaditjhaba, Free State, South Africa";
    private static final String TO = "Harrismith, Free State, South Africa";
    /**
     * The marker strings asserted later list latitude first, so this place appears on the map as
     * "-28.5333,28.8167".
     */
    private static final Place DEPARTURE = place(FROM, 28.8167, -28.5333);
    private static final Place DESTINATION = place(TO, 29.1333, -28.2667);
    /**
     * Typed into the cell-number field on every postRide walk, so it is also the requester contact
     * the backend reports and the number already filled in on a later walk.
     */
    private static final String NUMBER = "0821234567";

    private BackendServer backend;
    /**
     * Set in setUp to three days after now. at() and the date picker both read it, so the day the
     * user picks and the times the test expects fall on the same date.
     */
    private Calendar day;

    @Before
    public void setUp() throws Exception {
        // As on a device, the app's windows are visible (the place suggestions show only in a visible window).
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        backend = AppTestSupport.startBackend();
        // postRide checks the summary cost against this rate: 2 for each kilometre of the distance
        // the summary shows.
        backend.setRatePerKm(2);
        // Moving three days ahead keeps the picked date after today, whatever time the test runs.
        day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
    }

    @After
    public void tearDown() {
        // Cleared so the visible-windows setting does not stay set in the JVM for later test
        // classes.
        System.clearProperty("robolectric.areWindowsMarkedVisible");
        backend.stop();
        // Each test is a fresh install: the Huawei stand-in's account is not carried into the next one.
        ReflectionHelpers.setStaticField(HuaweiIdAuthManager.class, "signedIn", null);
    }

    @Test
    public void postsRideRequestAndOfferOnGoogleMap() {
        // Sipho posts ride type 2 at 13:00 and Lerato ride type 1 at 14:00. Thandi's request (type
        // 1) is later matched with Sipho and her offer (type 2) with Lerato, so each suggestion
        // list holds the other type.
        postTrip("sipho@example.com", "Sipho Dlamini", 2, DEPARTURE, DESTINATION, at(13, 0));
        postTrip("lerato@example.com", "Lerato Nkosi", 1, DEPARTURE, DESTINATION, at(14, 0));
        MainActivity main = signIn("thandi@example.com", "Thandi Mokoena");

        RideActivity request = openRide(main, R.id.cv_get_ride, R.string.text_get_a_ride);
        // Continuing with no departure chosen shows the empty-departure dialog; dialogMessage
        // reads its text and closes it with OK so the walk can go on.
        request.findViewById(R.id.llyt_select_departure).performClick();
        assertEquals(request.getString(R.string.text_departure_text_empty), dialogMessage());
        // The first walk expects an empty cell number, then types NUMBER into it.
        postRide(request, 1, "Thandi Mokoena", "");
        assertEquals("Sipho Dlamini", suggestedBy(request));

        // The contact typed for the request is offered for the offer.
        RideActivity offer = openRide(main, R.id.cv_offer_ride, R.string.text_offer_a_ride);
        postRide(offer, 2, "Thandi Mokoena", NUMBER);
        assertEquals("Lerato Nkosi", suggestedBy(offer));

        List<String> posted = new ArrayList<>();
        // Lists the trips as Sipho's session sees them and keeps only Thandi's.
        for (LiteTripDto trip : trips(token("sipho@example.com", "Sipho Dlamini"), "Thandi Mokoena")) {
            // Each trip becomes "type departure -> destination dateTime". Both trips were posted
            // for 12:30 on day, the time set in the picker, not the 13:00 and 14:00 of the seeded
            // trips.
            posted.add(trip.getRideType() + " " + trip.getDeparture() + " -> " + trip.getDestination() + " " + trip.getDateTime());
        }
        // Natural order puts the "1 ..." request before the "2 ..." offer, so the comparison does
        // not depend on the order the backend returns.
        posted.sort(null);
        assertEquals(List.of("1 " + FROM + " -> " + TO + " " + at(12, 30), "2 " + FROM + " -> " + TO + " " + at(12, 30)), posted);
    }

    @Test
    @Config(qualifiers = "mcc460")
    public void postsRideOfferOnHuaweiMap() {
        // Lerato's request is the one trip the offer below should be matched with.
        postTrip("lerato@example.com", "Lerato Nkosi", 1, DEPARTURE, DESTINATION, at(14, 0));
        // With the mcc460 qualifier the launcher shows the Huawei ID button, so the shared signIn
        // helper is not used here.
        MainActivity main = signInWithHuaweiId("thandi@example.com", "Thandi Mokoena");

        RideActivity offer = openRide(main, R.id.cv_offer_ride, R.string.text_offer_a_ride);
        // The same walk runs here. markers() chooses the MapView class from bool_hms_enabled,
        // which is read from the resources this qualifier selects.
        postRide(offer, 2, "Thandi Mokoena", "");

        assertEquals("Lerato Nkosi", suggestedBy(offer));
    }

    @Test
    public void picksOtherPlacesAfterGoingBack() {
        // No trips are seeded; this test only checks that place suggestions work again after going
        // Back.
        MainActivity main = signIn("thandi@example.com", "Thandi Mokoena");
        RideActivity ride = openRide(main, R.id.cv_get_ride, R.string.text_get_a_ride);
        pickPlace(ride, R.id.actv_departure, "phutha", FROM);
        ride.findViewById(R.id.llyt_select_departure).performClick();
        // Waits until the destination field exists, which marks that the click has moved the ride
        // screen on.
        waitFor("the destination screen", () -> ride.findViewById(R.id.actv_location) != null);
        pickPlace(ride, R.id.actv_location, "harri", TO);
        ride.findViewById(R.id.llyt_select_destination).performClick();
        waitFor("the date and time screen", () -> ride.findViewById(R.id.actv_date) != null);

        // Back on the date and time screen, then on the destination screen: each place screen suggests again.
        ride.onBackPressed();
        waitFor("the destination screen again", () -> ride.findViewById(R.id.actv_location) != null);
        // The departure name is picked as destination this time, so a fresh prediction list must
        // appear rather than the earlier pick staying in place.
        pickPlace(ride, R.id.actv_location, "phutha", FROM);
        ride.onBackPressed();
        waitFor("the departure screen again", () -> ride.findViewById(R.id.actv_departure) != null);
        // Harrismith now goes into the departure field, so the departure marker should move to
        // that place's coordinates.
        pickPlace(ride, R.id.actv_departure, "harri", TO);
        // Uses contains rather than equals because the check only needs the new departure marker
        // present, whatever else the map holds; waitFor calls markers again until it appears.
        waitFor("the new departure on the map", () -> markers(ride.findViewById(R.id.map_frame)).contains("-28.2667,29.1333"));
    }

    @Test
    public void requestsRideOnSuggestedTrip() {
        // The id of Sipho's offer, used below to find its owner and to check the match.
        String offerId = postTrip("sipho@example.com", "Sipho Dlamini", 2, DEPARTURE, DESTINATION, at(13, 0));
        MainActivity main = signIn("thandi@example.com", "Thandi Mokoena");
        RideActivity request = openRide(main, R.id.cv_get_ride, R.string.text_get_a_ride);
        // Thandi's request walk, which also sets her cell number to NUMBER.
        postRide(request, 1, "Thandi Mokoena", "");

        RecyclerView rows = request.findViewById(R.id.rv_trip_list);
        // Row 0 is Sipho's offer. Tapping it opens a popup menu, and the test triggers that menu's
        // ride-request action directly.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvTripItem).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_ride_request, 0);
        // The answer dialog appears only after the backend replies, so it is polled for before
        // dialogMessage reads and closes it.
        waitFor("the ride request answer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(request.getString(R.string.sentence_ride_requested), dialogMessage());

        String sipho = token("sipho@example.com", "Sipho Dlamini");
        // Finds the offer's owner through getTrip, then reads that user's alerts with Sipho's
        // token.
        List<AlertDto> alerts = service().getAlerts(sipho, service().getTrip(sipho, offerId, null).blockingFirst().getUserId()).blockingFirst();
        List<String> types = new ArrayList<>();
        alerts.forEach(alert -> types.add(String.valueOf(alert.getAlertType())));
        // Two alerts, the request alert first and the suggestions alert second, in the order the
        // backend returns them.
        assertEquals(List.of("NEW_RIDE_REQUEST", "NEW_SUGGESTIONS"), types);
        // Alert 0 is the ride request. Its Match ties Sipho's offer to Thandi's request and
        // carries the contact she typed.
        Match match = alerts.get(0).getMatch();
        assertEquals(offerId, match.getRideOffer().getId());
        // Thandi has one trip here, so the first one in her list is the request just posted.
        assertEquals(trips(sipho, "Thandi Mokoena").get(0).getId(), match.getRideRequest().getId());
        assertEquals("Thandi Mokoena", match.getRequesterUserName());
        // This is NUMBER because postRide typed it into the cell field before posting.
        assertEquals(NUMBER, match.getRequesterContactNumber());
    }

    /** The HMS launcher shows the Huawei ID button instead of opening FirebaseUI. */
    private static MainActivity signInWithHuaweiId(String email, String name) {
        Context app = RuntimeEnvironment.getApplication();
        // Starts the activity the package's launch intent names, as a tap on the app icon would.
        Activity launcher = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The button starts the Huawei ID screen; nextStarted hands that intent to completeSignIn,
        // which finishes it as the given account.
        launcher.findViewById(R.id.huawei_signin_button).performClick();
        completeSignIn(launcher, nextStarted(launcher), email, name);
        Intent main = nextStarted(launcher);
        // Marks MainActivity as the running task before it is started.
        AppTestSupport.setRunningTask(MainActivity.class);
        return start(main);
    }

    /** Opens the home tab, taps a card and starts the ride screen it asks for. */
    private static RideActivity openRide(MainActivity main, int cardId, int titleId) {
        BottomNavigationView nav = main.findViewById(R.id.bottom_nav_view);
        // Clicks the home tab item, then waits until the card is laid out and shown so the card
        // click reaches a visible view.
        nav.findViewById(R.id.navigation_home).performClick();
        waitFor("the home tab", () -> main.findViewById(cardId) != null && main.findViewById(cardId).isShown());
        main.findViewById(cardId).performClick();
        // The card click only sends the intent; start() creates RideActivity from it.
        Intent intent = nextStarted(main);
        RideActivity ride = start(intent);
        // As on a device, the window of the screen in front has the focus (the place suggestions need it).
        ((ShadowViewRootImpl) Shadow.extract(ride.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        // Runs the work that creation and the focus change posted on the main looper before the
        // title is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The action bar title shows which card opened the screen, get a ride or offer a ride.
        assertEquals(ride.getString(titleId), ride.getSupportActionBar().getTitle().toString());
        return ride;
    }

    /**
     * Walks departure, destination, date/time and summary, posts the trip and checks what each screen
     * shows: the place markers, the hint for the ride type, the contact offered, the summary and its cost.
     */
    private void postRide(RideActivity ride, int rideType, String person, String number) {
        // Each pick puts one marker on the map, at the place's coordinates in the Places stand-in.
        pickPlace(ride, R.id.actv_departure, "phutha", FROM);
        // Exactly one marker, so picking the departure places nothing else on the map.
        assertEquals(List.of("-28.5333,28.8167"), markers(ride.findViewById(R.id.map_frame)));
        // Continues to the destination screen. The departure map is map_frame and the destination
        // map is map_view.
        ride.findViewById(R.id.llyt_select_departure).performClick();
        waitFor("the destination screen", () -> ride.findViewById(R.id.actv_location) != null);

        pickPlace(ride, R.id.actv_location, "harri", TO);
        // Only the destination marker is on this screen's map.
        assertEquals(List.of("-28.2667,29.1333"), markers(ride.findViewById(R.id.map_view)));
        ride.findViewById(R.id.llyt_select_destination).performClick();
        waitFor("the date and time screen", () -> ride.findViewById(R.id.actv_date) != null);

        TextView people = ride.findViewById(R.id.actv_people_count);
        // Ride type 1 shows the people hint; any other value shows the seats hint.
        assertEquals(ride.getString(rideType == 1 ? R.string.text_people_hint : R.string.text_seats_hint), people.getHint().toString());
        TextView contact = ride.findViewById(R.id.actv_contact_person);
        TextView cell = ride.findViewById(R.id.actv_contact_cell_number);
        // The contact fields fill in after the screen opens, so the name is waited for before both
        // fields are checked.
        waitFor("the contact offered", () -> contact.getText().length() > 0);
        assertEquals(person, contact.getText().toString());
        // number is "" on a first walk and NUMBER once an earlier walk has stored it.
        assertEquals(number, cell.getText().toString());
        // Overwritten on every walk, so every posted trip carries NUMBER.
        cell.setText(NUMBER);

        ride.findViewById(R.id.iBtnDate).performClick();
        DatePickerDialog date = (DatePickerDialog) picker(ride, R.string.text_date_picker);
        // Calendar's fields are passed unchanged, with the month zero-based as Calendar keeps it.
        date.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        ride.findViewById(R.id.btnTime).performClick();
        // Found by the tag given in the text_time_picker string, as picker() looks it up.
        DialogFragment time = picker(ride, R.string.text_time_picker);
        ((RadialPickerLayout) time.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker)).setTime(new Timepoint(12, 30));
        time.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("12:30", ((TextView) ride.findViewById(R.id.actv_time)).getText().toString());
        ride.findViewById(R.id.btnContinue).performClick();

        // The TickerView shows "R ??" until the cost arrives, so the wait is for both the view and
        // a real value.
        waitFor("the cost", () -> ride.findViewById(R.id.tv_cost) != null
                && !((TickerView) ride.findViewById(R.id.tv_cost)).getText().equals("R ??"));
        // Ride type 1 titles the summary as a ride request; any other type titles it as a ride
        // offer.
        assertEquals(ride.getString(rideType == 1 ? R.string.text_request_ride : R.string.text_offer_ride), text(ride, R.id.tv_page_title));
        assertEquals(FROM, text(ride, R.id.actv_departure));
        assertEquals(TO, text(ride, R.id.actv_destination));
        // The cost is the backend's: its rate (2 a km) times the distance the summary shows ("42.84 KM").
        double km = Double.parseDouble(text(ride, R.id.tv_time).replace(" KM", ""));
        double cost = Double.parseDouble(((TickerView) ride.findViewById(R.id.tv_cost)).getText().replace("R ", ""));
        assertEquals(2 * km, cost, 0.02);

        // btn_continue, not the btnContinue of the date screen, posts the trip.
        ride.findViewById(R.id.btn_continue).performClick();
        // The walk ends when the page title changes to the finished text and the saved message
        // shows.
        waitFor("the trip saved", () -> ride.getString(R.string.text_finished).equals(text(ride, R.id.tv_page_title)));
        assertEquals(ride.getString(R.string.text_trip_saved), text(ride, R.id.tv_complete_ride));
    }

    /** Types into a place field, waits for the Places stand-in's predictions and taps the first. */
    private static void pickPlace(RideActivity ride, int inputId, String typed, String place) {
        AutoCompleteTextView input = ride.findViewById(inputId);
        // Focus comes first because the suggestions popup shows only for a focused field in a
        // focused window.
        input.requestFocus();
        input.setText(typed);
        // Polls until the popup is up and the adapter holds at least one prediction, since
        // filtering runs on the Filter's worker thread.
        waitFor("predictions for " + typed, () -> input.isPopupShowing() && input.getAdapter().getCount() > 0);
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Builds row 0 from the adapter and clicks it as a user's tap would, choosing the first
        // prediction.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The pick counts as done once the place's coordinates reach the activity intent. The
        // departure field fills the departure latitude extra; every other field fills the
        // destination one.
        waitFor("the coordinates of " + place, () -> ride.getIntent().hasExtra(inputId == R.id.actv_departure
                ? "EXTRA_DEPARTURE_LATITUDE" : "EXTRA_DESTINATION_LATITUDE"));
        // The typed fragment has been replaced by the full place name.
        assertEquals(place, input.getText().toString());
    }

    private static DialogFragment picker(RideActivity ride, int tagId) {
        // The dialog is added by the fragment manager some time after the click, so it is polled
        // for by tag before being returned.
        waitFor("the picker", () -> ride.getSupportFragmentManager().findFragmentByTag(ride.getString(tagId)) != null);
        return (DialogFragment) ride.getSupportFragmentManager().findFragmentByTag(ride.getString(tagId));
    }

    /** The markers on the screen's map: the Huawei map when bool_hms_enabled, else the Google map. */
    private static List<String> markers(View mapView) {
        // Filled inside getMapAsync's callback, as "latitude,longitude" strings. Callers either
        // compare the result at once or poll it with waitFor.
        List<String> out = new ArrayList<>();
        // The flag decides which MapView class the view is cast to.
        if (mapView.getResources().getBoolean(R.bool.bool_hms_enabled)) {
            ((com.huawei.hms.maps.MapView) mapView).getMapAsync(map -> map.getMarkers()
                    .forEach(m -> out.add(m.getPosition().latitude + "," + m.getPosition().longitude)));
        } else {
            ((com.google.android.gms.maps.MapView) mapView).getMapAsync(map -> map.getMarkers()
                    .forEach(m -> out.add(m.getPosition().latitude + "," + m.getPosition().longitude)));
        }
        return out;
    }

    /** Who posted the one trip the summary suggests. */
    private static String suggestedBy(RideActivity ride) {
        RecyclerView rows = ride.findViewById(R.id.rv_trip_list);
        // Fails unless the suggestions section is shown and holds exactly one trip.
        assertTrue(ride.findViewById(R.id.suggested_trips).isShown());
        assertEquals(1, rows.getAdapter().getItemCount());
        // Reads the poster's name from row 0's view holder.
        return ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvPosterName)).getText().toString();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the latest dialog's message, then clicks OK so the next step starts with the
        // dialog closed.
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
        dialog.findViewById(R.id.btn_ok).performClick();
        return message;
    }

    private static String text(RideActivity ride, int id) {
        return ((TextView) ride.findViewById(id)).getText().toString();
    }

    private Date at(int hour, int minute) {
        // Cloning leaves day unchanged across calls. Zeroing seconds and milliseconds makes the
        // Date depend only on hour and minute, so at(12, 30) equals the posted 12:30 trip time.
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static SecureNetworkService service() {
        // A fresh AppModule on each call builds the app's authenticated Retrofit service.
        AppModule module = new AppModule();
        return module.provideSecureNetworkService(RuntimeEnvironment.getApplication(),
                module.provideGson(), module.provideOkHttpClientBuilder());
    }

    /** The trips {@code userName} posted, as another user's request lists them back. */
    private static List<LiteTripDto> trips(String token, String userName) {
        List<LiteTripDto> out = new ArrayList<>();
        // All filters are null, so the full list is read and then filtered here by user name,
        // keeping the backend's order.
        for (LiteTripDto trip : service().listTripsFiltered(token, null, null, null, null, null, null, null, null).blockingFirst()) {
            if (userName.equals(trip.getUserName())) out.add(trip);
        }
        return out;
    }

    private static String token(String email, String name) {
        // The ID token the Firebase user class produces for this email and name.
        String token = new FirebaseUser(email, name).getIdToken(false).getResult().getToken();
        // Signs in with a device keyed by the email before returning the token; the reply itself
        // is discarded.
        service().signIn(token, new DeviceDto(DeviceType.ANDROID, email)).blockingFirst();
        return token;
    }
}
