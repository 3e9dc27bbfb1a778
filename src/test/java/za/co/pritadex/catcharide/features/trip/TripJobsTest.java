/*
 * Drives the trip list and trip detail screens end to end against a local backend holding trips of
 * two users. Each test posts trips, signs in, opens TripActivity from the drawer or the main list,
 * and then uses clicks, pull-to-refresh and the app's message dialogs. Helpers find rows by their
 * departure text and read the dialog on show as "title: message". They read back what the backend
 * stores through a fresh SecureNetworkService, so each test checks both the screen and the server.
 * waitFor polls throughout, because network answers reach the main thread later.
 */
package za.co.pritadex.catcharide.features.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static za.co.pritadex.catcharide.AppTestSupport.nextStarted;
import static za.co.pritadex.catcharide.AppTestSupport.place;
import static za.co.pritadex.catcharide.AppTestSupport.postTrip;
import static za.co.pritadex.catcharide.AppTestSupport.pullToRefresh;
import static za.co.pritadex.catcharide.AppTestSupport.setRunningTask;
import static za.co.pritadex.catcharide.AppTestSupport.signIn;
import static za.co.pritadex.catcharide.AppTestSupport.start;
import static za.co.pritadex.catcharide.AppTestSupport.startBackend;
import static za.co.pritadex.catcharide.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseUser;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import za.co.pritadex.catcharide.R;
import za.co.pritadex.catcharide.adapter.TripListAdapter;
import za.co.pritadex.catcharide.core.di.module.AppModule;
import za.co.pritadex.catcharide.core.model.Place;
import za.co.pritadex.catcharide.core.model.Trip;
import za.co.pritadex.catcharide.core.model.dto.AlertDto;
import za.co.pritadex.catcharide.core.model.dto.LiteTripDto;
import za.co.pritadex.catcharide.core.model.enumaration.AlertType;
import za.co.pritadex.catcharide.core.network.service.SecureNetworkService;
import za.co.pritadex.catcharide.features.main.MainActivity;

/**
 * J14-J18 through the app as it is joined: a user signed in through the launcher opens My trips from
 * the drawer, or a trip from the main list, against the backend stand-in holding trips of two users.
 */
@RunWith(RobolectricTestRunner.class)
public class TripJobsTest {
    private static final String ME = "thandi@example.com";
    private static final String MY_NAME = "Thandi Mokoena";
    private static final String OTHER = "sipho@example.com";
    private static final String OTHER_NAME = "Sipho Dlamini";
    /**
     * Rows are found by address text, so each place's address must differ from the others among
     * the trips a test posts.
     */
    private static final Place SANDTON = place("Sandton City, Sandton", 28.0567, -26.1076);
    private static final Place PRETORIA = place("Church Square, Pretoria", 28.1878, -25.7463);
    private static final Place ROSEBANK = place("Rosebank Mall, Rosebank", 28.0436, -26.1457);
    private static final Place DURBAN = place("uShaka Marine World, Durban", 31.0457, -29.8674);

    private BackendServer backend;
    private Date tomorrow;

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
        // Gives tomorrow at hour 9 on the Johannesburg calendar, so posted trips are always in the
        // future. Minutes and seconds keep their current values: a run at 14:37 gives 09:37 the
        // next day.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("Africa/Johannesburg"));
        day.add(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 9);
        tomorrow = day.getTime();
    }

    @After
    public void tearDown() {
        // The server-down test stops the backend itself and sets the field to null, so the check
        // avoids stopping it twice.
        if (backend != null) backend.stop();
    }

    /** J14: a user with no trips sees "No trips found." and Retry; after posting one, pull to refresh lists only it. */
    @Test
    public void myTripsShowsTheEmptyViewThenOnlyMyOwnTrips() throws Exception {
        // The other user's trip is posted first, so the empty view shows that the list holds only
        // the signed-in user's trips.
        postTrip(OTHER, OTHER_NAME, 2, PRETORIA, SANDTON, tomorrow);
        TripActivity trips = openMyTrips(signIn(ME, MY_NAME));
        View list = current(trips).getView();
        waitFor("the empty view", () -> list.findViewById(R.id.rlyt_empty_result).getVisibility() == View.VISIBLE);
        assertEquals("My trips", trips.getSupportActionBar().getTitle().toString());
        assertEquals("No trips found.", text(list, R.id.tv_error_message));
        assertEquals("Retry", text(list, R.id.tv_retry));
        assertEquals(View.GONE, list.findViewById(R.id.rlyt_loading).getVisibility());

        // A trip posted after the list loaded appears only once the pull-to-refresh asks the
        // backend again.
        postTrip(ME, MY_NAME, 1, SANDTON, PRETORIA, tomorrow);
        pullToRefresh(list.findViewById(R.id.srl_trip_list));
        RecyclerView rows = list.findViewById(R.id.rv_trip_list);
        View row = waitForRow(rows, SANDTON.getAddress());
        // One item means the other user's trip is still left out after the refresh.
        assertEquals(1, rows.getAdapter().getItemCount());
        // The user's own trips show "You" instead of a poster name.
        assertEquals("You", text(row, R.id.tvPosterName));
        assertEquals(PRETORIA.getAddress(), text(row, R.id.tvDestination));
        assertEquals(View.GONE, list.findViewById(R.id.rlyt_empty_result).getVisibility());
        assertEquals(View.VISIBLE, rows.getVisibility());
    }

    /** J15: the row's options popup cancels my trip on the backend and marks the row cancelled. */
    @Test
    public void cancellingMyTripMarksItCancelled() {
        MainActivity main = signIn(ME, MY_NAME);
        String mine = postTrip(ME, MY_NAME, 1, SANDTON, PRETORIA, tomorrow);
        postTrip(OTHER, OTHER_NAME, 2, PRETORIA, SANDTON, tomorrow);
        TripActivity trips = openMyTrips(main);
        // Both users have trips, so the cancelled list afterwards must hold only the one cancelled
        // from this row.
        View row = waitForRow(current(trips).getView().findViewById(R.id.rv_trip_list), SANDTON.getAddress());

        chooseOption(row, R.id.action_options, "Cancel trip");
        waitFor("the success dialog", () -> "Success: Your trip was cancelled.".equals(shownDialog()));
        waitFor("the cancelled badge", () -> row.findViewById(R.id.tvRideCancelled).getVisibility() == View.VISIBLE);
        assertEquals(List.of(mine), cancelledTripIds());
    }

    /** J16: a trip tapped in the main list opens its details with the action the viewer may take. */
    @Test
    public void tappingSomeonesTripInTheMainListShowsItsDetails() {
        postTrip(OTHER, OTHER_NAME, 2, PRETORIA, SANDTON, tomorrow);
        // Opening the other user's trip means the action offered is a ride request, not a match
        // check.
        TripActivity trip = openFromMainList(signIn(ME, MY_NAME), PRETORIA.getAddress());
        View detail = current(trip).getView();
        assertEquals("Request a ride", text(detail, R.id.tv_trip_action));
        assertEquals("Ride offer", trip.getSupportActionBar().getTitle().toString());
        assertEquals(OTHER_NAME, text(detail, R.id.tv_poster_name));
        assertEquals(PRETORIA.getAddress(), text(detail, R.id.actv_departure));
        assertEquals(SANDTON.getAddress(), text(detail, R.id.actv_destination));
        assertEquals("2", text(detail, R.id.tv_people_count));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_trip_action).getVisibility());
    }

    /** J14 and J16: back from a trip's details, the list is pulled again and the trip tapped before the answer; the answer is dropped. */
    @Test
    public void aListAnswerArrivingAfterTheTripIsOpenedAgainIsDropped() {
        MainActivity main = signIn(ME, MY_NAME);
        postTrip(ME, MY_NAME, 1, SANDTON, PRETORIA, tomorrow);
        TripActivity trips = openMyTrips(main);
        // A second pass runs on the list shown after going back, covering the list as recreated by
        // the back navigation.
        for (int opened = 0; opened < 2; opened++) {
            View list = current(trips).getView();
            View row = waitForRow(list.findViewById(R.id.rv_trip_list), SANDTON.getAddress());
            // The list's answer is held back from the main thread until the details have replaced the list.
            List<Runnable> held = new CopyOnWriteArrayList<>();
            List<Throwable> undelivered = new CopyOnWriteArrayList<>();
            // Errors that no subscriber can receive go to this list instead of the default
            // handler. It must be empty after the held answer runs.
            RxJavaPlugins.setErrorHandler(undelivered::add);
            // The main-thread scheduler is swapped for one that stores its work in held, so the
            // refresh's answer is captured instead of delivered. The reset straight after the pull
            // restores normal delivery for the details screen.
            RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.from(held::add));
            pullToRefresh(list.findViewById(R.id.srl_trip_list));
            RxAndroidPlugins.reset();
            // Waits until the answer is actually captured, so that it is delivered only after the
            // details screen has replaced the list.
            waitFor("the list's answer", () -> !held.isEmpty());
            row.findViewById(R.id.cvTripItem).performClick();
            waitFor("my trip's details", () -> current(trips) instanceof TripDetailFragment
                    && "Check matches".equals(text(current(trips).getView(), R.id.tv_trip_action)));
            // The captured answer runs now that the list fragment has been replaced. The error
            // check below fails if delivering it raised anything.
            held.forEach(Runnable::run);
            RxJavaPlugins.reset();
            assertTrue("undelivered errors: " + undelivered, undelivered.isEmpty());
            trips.onBackPressed();
            // The list's view must exist again before the next pass looks up its rows.
            waitFor("the list again", () -> current(trips) instanceof TripListFragment && current(trips).getView() != null);
        }
    }

    /** J17: the contact dialog refuses an empty number and name, sends the request once, then says it was sent. */
    @Test
    public void askingToJoinSomeonesTripSendsMyContactOnce() {
        String theirs = postTrip(OTHER, OTHER_NAME, 2, PRETORIA, SANDTON, tomorrow);
        TripActivity trip = openFromMainList(signIn(ME, MY_NAME), PRETORIA.getAddress());
        View detail = current(trip).getView();
        // Reads the trip from the backend to get its owner's id, so ride requests can be looked up
        // by receiver.
        String ownerId = backendTrip(OTHER, OTHER_NAME, theirs).getUserId();

        detail.findViewById(R.id.trip_action_btn).performClick();
        waitFor("the contact dialog", () -> showing(R.id.et_full_name));
        AlertDialog contact = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = contact.findViewById(R.id.et_full_name);
        EditText number = contact.findViewById(R.id.et_contact_number);
        assertEquals("Contact details", ((TextView) contact.findViewById(R.id.tv_title)).getText().toString());
        // The name starts filled in from the signed-in account, while the number starts empty.
        assertEquals(MY_NAME, name.getText().toString());
        assertEquals("", number.getText().toString());
        // An empty number is refused first. The next check shows the name is validated only once
        // the number passes.
        contact.findViewById(R.id.btn_ok).performClick();
        assertEquals("Warning: Please enter a valid contact number.", shownDialog());
        tapOk();
        name.setText("");
        number.setText("0829876543");
        contact.findViewById(R.id.btn_ok).performClick();
        assertEquals("Warning: Please enter a contact person.", shownDialog());
        tapOk();
        // After both refusals the dialog stays open and the owner has received no request.
        assertTrue(contact.isShowing());
        assertEquals(0, rideRequests(ownerId).size());

        name.setText("Thandi M");
        contact.findViewById(R.id.btn_ok).performClick();
        waitFor("the sent dialog", () -> "Success: Your ride request was sent.".equals(shownDialog()));
        assertFalse(contact.isShowing());
        assertEquals("You sent a ride request", text(detail, R.id.tv_trip_action));
        List<AlertDto> requests = rideRequests(ownerId);
        assertEquals(1, requests.size());
        assertEquals("Thandi M", requests.get(0).getMatch().getRequesterUserName());
        assertEquals("0829876543", requests.get(0).getMatch().getRequesterContactNumber());
        tapOk();

        // A second tap on the same trip warns instead of sending, and the owner still has exactly
        // one request.
        detail.findViewById(R.id.trip_action_btn).performClick();
        waitFor("the already-requested warning",
                () -> "Warning: You have already requested a ride on this trip.".equals(shownDialog()));
        assertEquals(1, rideRequests(ownerId).size());
    }

    /** J18: on my own trip the action checks matches: none at first, then the other user's matching offer. */
    @Test
    public void checkingMatchesForMyTripListsTheMatchingTrips() {
        MainActivity main = signIn(ME, MY_NAME);
        postTrip(ME, MY_NAME, 1, SANDTON, PRETORIA, tomorrow);
        // With only this trip posted by the other user, the check for the user's own trip must
        // find no matches.
        postTrip(OTHER, OTHER_NAME, 2, DURBAN, PRETORIA, tomorrow);
        TripActivity trip = openMyTrips(main);
        waitForRow(current(trip).getView().findViewById(R.id.rv_trip_list), SANDTON.getAddress())
                .findViewById(R.id.cvTripItem).performClick();
        waitFor("my trip's details", () -> current(trip) instanceof TripDetailFragment
                && "Check matches".equals(text(current(trip).getView(), R.id.tv_trip_action)));
        View detail = current(trip).getView();
        assertEquals("You", text(detail, R.id.tv_poster_name));

        detail.findViewById(R.id.trip_action_btn).performClick();
        waitFor("the no-matches dialog",
                () -> "Sorry: There are no matching trips yet. You will be notified when one is posted.".equals(shownDialog()));
        tapOk();
        assertEquals(View.GONE, detail.findViewById(R.id.suggested_trips).getVisibility());

        // Posting this trip makes the next check list it. The matches appear in a list inside the
        // details view, and that list must hold only this trip's id.
        String match = postTrip(OTHER, OTHER_NAME, 2, ROSEBANK, PRETORIA, tomorrow);
        detail.findViewById(R.id.trip_action_btn).performClick();
        RecyclerView matches = detail.findViewById(R.id.rv_trip_list);
        View row = waitForRow(matches, ROSEBANK.getAddress());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.suggested_trips).getVisibility());
        assertEquals(OTHER_NAME, text(row, R.id.tvPosterName));
        List<LiteTripDto> listed = ((TripListAdapter) matches.getAdapter()).getTrips();
        assertEquals(1, listed.size());
        assertEquals(match, listed.get(0).getId());
    }

    /** J14 and J15 with the server down: the list offers its retry dialog (Yes asks again), and cancelling shows the error. */
    @Test
    public void withTheServerDownMyTripsOffersARetryAndCancellingShowsTheError() throws Exception {
        MainActivity main = signIn(ME, MY_NAME);
        postTrip(ME, MY_NAME, 1, SANDTON, PRETORIA, tomorrow);
        TripActivity trips = openMyTrips(main);
        View list = current(trips).getView();
        View row = waitForRow(list.findViewById(R.id.rv_trip_list), SANDTON.getAddress());
        // The backend is stopped mid-test and the field cleared, so tearDown skips stopping it
        // again.
        backend.stop();
        backend = null;

        chooseOption(row, R.id.action_options, "Cancel trip");
        waitFor("the cancel error", () -> shownDialog() != null && shownDialog().startsWith("Error: Failed to cancel the trip. "));
        tapOk();
        // After the failed cancel, the row's cancelled badge must stay hidden.
        assertEquals(View.GONE, row.findViewById(R.id.tvRideCancelled).getVisibility());

        pullToRefresh(list.findViewById(R.id.srl_trip_list));
        waitFor("the retry dialog", () -> "Error: Could not load the trips. Try again?".equals(shownDialog()));
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No", ((TextView) retry.findViewById(R.id.btn_cancel)).getText().toString());
        retry.findViewById(R.id.btn_ok).performClick();
        // A new dialog instance with the same message shows that Yes asked the server again and
        // failed again. The old dialog must be closed.
        waitFor("the retry dialog again", () -> ShadowAlertDialog.getLatestAlertDialog() != retry
                && "Error: Could not load the trips. Try again?".equals(shownDialog()));
        assertFalse(retry.isShowing());
    }

    // ---- the app's screens ----

    /** Chooses My trips in the main screen's drawer and starts the activity it opens. */
    private static TripActivity openMyTrips(MainActivity main) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // Chooses the drawer's My trips item, which queues the TripActivity start that
        // startTripActivity picks up.
        drawer.getMenu().performIdentifierAction(R.id.nav_trip, 0);
        return startTripActivity(main);
    }

    /** Taps the main list's row leaving from {@code departure} and waits for the trip's details. */
    private static TripActivity openFromMainList(MainActivity main, String departure) {
        // Clicks the card of the main list's row leaving from departure. The wait below then lasts
        // until the details fragment shows a non-empty action.
        waitForRow(main.findViewById(R.id.rv_trip_list), departure).findViewById(R.id.cvTripItem).performClick();
        TripActivity trip = startTripActivity(main);
        waitFor("the trip's details", () -> current(trip) instanceof TripDetailFragment
                && !text(current(trip).getView(), R.id.tv_trip_action).isEmpty());
        return trip;
    }

    private static TripActivity startTripActivity(Activity from) {
        Intent intent = nextStarted(from);
        assertEquals(TripActivity.class.getName(), intent.getComponent().getClassName());
        // Sets TripActivity as the running task before starting it from the queued intent.
        setRunningTask(TripActivity.class);
        return start(intent);
    }

    private static Fragment current(TripActivity activity) {
        // The fragment in the container changes between the list and the details, so callers fetch
        // it again instead of keeping it.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static View waitForRow(RecyclerView list, String departure) {
        // A one-element array lets the lambda record the matching row, since a local variable
        // cannot be assigned inside it.
        View[] row = new View[1];
        waitFor("a row leaving from " + departure, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                // Only laid-out children are scanned, and nothing matches while the list is not
                // shown. When several rows match, the last one scanned is answered.
                if (list.isShown() && departure.equals(text(child, R.id.tvDeparture))) row[0] = child;
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Opens the row's options popup and chooses the item {@code itemId}, checking its title. */
    private static void chooseOption(View row, int itemId, String title) {
        row.findViewById(R.id.btnOptionsMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        assertEquals(title, item.getTitle().toString());
        // Calls the popup's listener directly with the item, after checking its title, rather than
        // clicking a view in the popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** "title: message" of the app's message dialog on show, or null. */
    private static String shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Answers null when there is no dialog, when it is closed, or when it has no message view,
        // as with the contact dialog.
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.tv_message) == null) return null;
        View content = dialog.getWindow().getDecorView();
        return text(content, R.id.tv_title) + ": " + text(content, R.id.tv_message);
    }

    private static boolean showing(int viewId) {
        // Recognises a dialog by a view it contains, such as the contact dialog's name field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
    }

    private static void tapOk() {
        // Assumes a dialog has been shown, then waits until it closes so the next step sees the
        // following dialog.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
        waitFor("the dialog to close", () -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    // ---- what the backend stand-in holds, read through the app's own Retrofit service ----

    private static SecureNetworkService service() {
        // Builds a new service with the app's own module each time, the same way the app builds
        // it.
        AppModule module = new AppModule();
        return module.provideSecureNetworkService(RuntimeEnvironment.getApplication(), module.provideGson(),
                module.provideOkHttpClientBuilder());
    }

    private static String token(String email, String name) {
        return new FirebaseUser(email, name).getIdToken(false).getResult().getToken();
    }

    private static Trip backendTrip(String email, String name, String id) {
        // Reads the trip with the owner's own token and passes null for the third argument.
        return service().getTrip(token(email, name), id, null).blockingFirst();
    }

    /** Ids of all users' cancelled trips (tripStatus 2). */
    private static List<String> cancelledTripIds() {
        // Uses the signed-in user's token, with every filter except the status left null.
        return service().listTripsByStatus(token(ME, MY_NAME), null, null, null, 2, null, null, null).blockingFirst()
                .stream().map(LiteTripDto::getId).collect(Collectors.toList());
    }

    /** The ride requests the owner of a trip has received. */
    private static List<AlertDto> rideRequests(String ownerId) {
        // Fetches alerts with the owner's token, keeping only new ride requests addressed to that
        // owner.
        return service().getAlerts(token(OTHER, OTHER_NAME), ownerId).blockingFirst().stream()
                .filter(a -> a.getAlertType() == AlertType.NEW_RIDE_REQUEST && ownerId.equals(a.getReceiverId()))
                .collect(Collectors.toList());
    }
}
