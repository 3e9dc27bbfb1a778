/*
 * Exercises the alerts tab of the main screen and the pushes that lead back to it, end to end
 * against a live backend reached over the app's own Retrofit service. Each test first shapes
 * backend state as other users through the helpers near the end (posting trips, asking to join,
 * accepting), then signs in, opens the tab through the bottom navigation and polls with waitFor
 * until the rows match. Row lookups scroll and idle the main looper before reading a holder, so
 * assertions see bound views. The Rx plugin hooks some tests install are reset in tearDown, and
 * the backend is stopped there too.
 */
package za.co.pritadex.catcharide.features.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static za.co.pritadex.catcharide.AppTestSupport.nextStarted;
import static za.co.pritadex.catcharide.AppTestSupport.place;
import static za.co.pritadex.catcharide.AppTestSupport.postTrip;
import static za.co.pritadex.catcharide.AppTestSupport.signIn;
import static za.co.pritadex.catcharide.AppTestSupport.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import za.co.pritadex.catcharide.AppTestSupport;
import za.co.pritadex.catcharide.R;
import za.co.pritadex.catcharide.core.di.module.AppModule;
import za.co.pritadex.catcharide.core.model.Place;
import za.co.pritadex.catcharide.core.model.dto.AlertDto;
import za.co.pritadex.catcharide.core.model.dto.DeviceDto;
import za.co.pritadex.catcharide.core.model.enumaration.AlertType;
import za.co.pritadex.catcharide.core.model.enumaration.DeviceType;
import za.co.pritadex.catcharide.core.model.enumaration.MatchStatus;
import za.co.pritadex.catcharide.core.network.service.SecureNetworkService;
import za.co.pritadex.catcharide.core.service.LocationTrackerService;
import za.co.pritadex.catcharide.core.service.NotificationService;
import za.co.pritadex.catcharide.features.main.MainActivity;
import za.co.pritadex.catcharide.features.tracker.TrackerActivity;
import za.co.pritadex.catcharide.features.trip.TripActivity;

/**
 * J19-J25: the notifications tab of a signed-in user's main screen and the pushes that lead back to
 * it, against the backend stand-in. Alerts are made as the app makes them: other users ask to join
 * the signed-in user's trip, or post a trip that matches it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertJobsTest {
    /**
     * The trip owner and two requesters; each requester's phone is the contact number sent with a
     * join request, and rows and requestWith later match on it.
     */
    private static final String OWNER = "lerato.dlamini@example.com";
    private static final String OWNER_NAME = "Lerato Dlamini";
    private static final String SIPHO = "sipho.nkosi@example.com";
    private static final String SIPHO_NAME = "Sipho Nkosi";
    private static final String SIPHO_PHONE = "0831112222";
    private static final String NALEDI = "naledi.khumalo@example.com";
    private static final String NALEDI_NAME = "Naledi Khumalo";
    private static final String NALEDI_PHONE = "0724445555";
    private static final String OWNER_PHONE = "0821234567"; // what postTrip gives every trip
    private static final Place SANDTON = place("Sandton City, Johannesburg", 28.0567, -26.1076);
    private static final Place PRETORIA = place("Pretoria Station, Pretoria", 28.1893, -25.7588);
    /**
     * The route suffix the app appends to every alert message for a trip between the two places,
     * built from their addresses in posting order.
     */
    private static final String ROUTE = "from Sandton City, Johannesburg to Pretoria Station, Pretoria";

    /**
     * A fresh backend is started for each test, so every test begins with no trips and no alerts.
     */
    private BackendServer backend;
    /**
     * The same network service the app builds, used here to act as any user directly against the
     * backend.
     */
    private SecureNetworkService service;

    @Before
    public void setUp() throws Exception {
        // Started before the module builds the service, so the client created below can reach it.
        backend = AppTestSupport.startBackend();
        AppModule module = new AppModule();
        // Built through the app's own module so that requests carry the same Gson setup and OkHttp
        // client as the app's calls.
        service = module.provideSecureNetworkService(RuntimeEnvironment.getApplication(), module.provideGson(),
                module.provideOkHttpClientBuilder());
    }

    @After
    public void tearDown() {
        // Some tests install an error handler or a main-thread scheduler hook; resetting both
        // keeps them from leaking into the next test.
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
        backend.stop();
    }

    @Test
    public void j19_alertsListInServerOrderMarksReadRetriesAndRefreshes() {
        MainActivity main = signIn(OWNER, OWNER_NAME);
        NotificationFragment alerts = openAlerts(main);
        // rowCount reports -1 while the list is hidden, so the empty view is the only sign that
        // the first load has finished.
        waitFor("the empty view", () -> view(alerts, R.id.rlyt_empty_result).getVisibility() == View.VISIBLE);
        assertEquals("You have no alerts yet.", text(view(alerts, R.id.tv_no_contacts)));

        String trip = postTrip(OWNER, OWNER_NAME, 2, SANDTON, PRETORIA, tomorrow());
        askToJoin(trip, SIPHO, SIPHO_NAME, SIPHO_PHONE);
        // A third user's trip on the same route and day is what makes the backend raise a
        // suggestion alert for the owner.
        postTrip("thabo.mokoena@example.com", "Thabo Mokoena", 1, SANDTON, PRETORIA, tomorrow());
        // The retry control on the empty view reloads the list, picking up the two alerts created
        // after the first load.
        view(alerts, R.id.tv_retry).performClick();
        waitFor("two rows", () -> rowCount(alerts) == 2);
        assertEquals(View.GONE, view(alerts, R.id.rlyt_empty_result).getVisibility());
        // The server returns the newest first: the suggestion came after the request, so it sits
        // at row 0 and the request at row 1.
        assertEquals("A matching trip was posted " + ROUTE, message(alerts, 0));
        assertEquals(SIPHO_NAME + " asks to join your ride " + ROUTE, message(alerts, 1));
        // The suggestion is marked read on the backend; the request stays unread until answered.
        waitFor("the suggestion marked read", () -> alertsOf(OWNER, OWNER_NAME).get(0).isRead());
        // Index 0 of the owner's backend alerts is the suggestion, the same order the list shows.
        assertEquals(AlertType.NEW_SUGGESTIONS, alertsOf(OWNER, OWNER_NAME).get(0).getAlertType());
        assertFalse(alertsOf(OWNER, OWNER_NAME).get(1).isRead());

        // A second request, made after the first load, must show only after an explicit refresh.
        askToJoin(trip, NALEDI, NALEDI_NAME, NALEDI_PHONE);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) view(alerts, R.id.srl_notifications);
        AppTestSupport.pullToRefresh(refresh);
        waitFor("three rows", () -> rowCount(alerts) == 3);
        // The new request is the newest, so it takes row 0 and pushes the rest down one row.
        assertEquals(NALEDI_NAME + " asks to join your ride " + ROUTE, message(alerts, 0));
        // The refresh indicator must be cleared once the reload finishes, not left spinning.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void j19_answerOfASecondVisitLeftEarlyIsDroppedWithTheView() {
        List<Throwable> undelivered = new CopyOnWriteArrayList<>();
        // Errors that Rx cannot deliver to a subscriber land in this list instead of being
        // rethrown, so the final assertion can inspect them.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        MainActivity main = signIn(OWNER, OWNER_NAME);
        BottomNavigationView tabs = main.findViewById(R.id.bottom_nav_view);
        NotificationFragment alerts = openAlerts(main);
        waitFor("the empty view", () -> view(alerts, R.id.rlyt_empty_result).getVisibility() == View.VISIBLE);
        // Switching to the list tab takes the alerts fragment out of the resumed state; the next
        // openAlerts then makes a second visit.
        tabs.setSelectedItemId(R.id.navigation_list);
        shadowOf(Looper.getMainLooper()).idle();

        // Back on Alerts, the user leaves again before they arrive; their answer is held until then.
        List<Runnable> held = new CopyOnWriteArrayList<>();
        // Every main-thread hop scheduled while this hook is set becomes a runnable appended to
        // held instead of running, so the alerts answer of the second visit is parked.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.from(held::add));
        openAlerts(main);
        // Reset right after opening, so only the subscriptions made during that visit use the
        // holding scheduler.
        RxAndroidPlugins.reset();
        // Waits until the load has finished on the background thread and its result is queued for
        // the main thread.
        waitFor("the alerts answer", () -> !held.isEmpty());
        tabs.setSelectedItemId(R.id.navigation_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the parked answer after the view is gone; it must be dropped quietly rather than
        // fail and surface as an undelivered error.
        held.forEach(Runnable::run);
        assertTrue("undelivered errors: " + undelivered, undelivered.isEmpty());
    }

    @Test
    public void j19_alertsShowAgainOnAMainScreenThatAConfigurationChangeRecreates() {
        String trip = postTrip(OWNER, OWNER_NAME, 2, SANDTON, PRETORIA, tomorrow());
        askToJoin(trip, SIPHO, SIPHO_NAME, SIPHO_PHONE);
        MainActivity main = signIn(OWNER, OWNER_NAME);
        NotificationFragment before = openAlerts(main);
        waitFor("one row", () -> rowCount(before) == 1);

        // A change the screen does not handle itself (night mode, language) makes it anew.
        main.recreate();
        // Idling lets the recreation finish so that a new MainActivity instance reaches RESUMED.
        shadowOf(Looper.getMainLooper()).idle();
        // The old reference is stale after recreate, so the new activity is found through the
        // lifecycle monitor.
        MainActivity again = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                .stream().filter(a -> a instanceof MainActivity).findFirst().orElseThrow(AssertionError::new);
        // The fragment manager restores the alerts fragment into the new activity; it must load
        // its rows again on its own.
        NotificationFragment alerts = (NotificationFragment) again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NotificationFragment).findFirst().orElseThrow(AssertionError::new);
        waitFor("one row", () -> rowCount(alerts) == 1);
    }

    @Test
    public void j20_acceptAndDenyEachReachTheirOwnAlertAndAMissingAlertShowsOneError() {
        String trip = postTrip(OWNER, OWNER_NAME, 2, SANDTON, PRETORIA, tomorrow());
        askToJoin(trip, SIPHO, SIPHO_NAME, SIPHO_PHONE);
        askToJoin(trip, NALEDI, NALEDI_NAME, NALEDI_PHONE);
        MainActivity main = signIn(OWNER, OWNER_NAME);
        NotificationFragment alerts = openAlerts(main);
        waitFor("two rows", () -> rowCount(alerts) == 2);
        // An unanswered request shows its accept and deny buttons.
        assertEquals(View.VISIBLE, row(alerts, 0).findViewById(R.id.button_layout).getVisibility());

        // Row 0 is the later request (the second requester), since the list is newest first.
        row(alerts, 0).findViewById(R.id.btn_negative_action).performClick();
        waitFor("Naledi's row denied", () -> "DENIED by you".equals(status(alerts, 0)));
        // Once answered, the buttons are hidden and the status text takes their place.
        assertEquals(View.GONE, row(alerts, 0).findViewById(R.id.button_layout).getVisibility());

        row(alerts, 1).findViewById(R.id.btn_positive_action).performClick();
        waitFor("Sipho's row accepted", () -> "ACCEPTED by you".equals(status(alerts, 1)));
        // After an accept, the row shows the requester's contact number where the poster's name is
        // shown.
        assertEquals(SIPHO_PHONE, text(row(alerts, 1).findViewById(R.id.text_poster_name)));
        // The backend status of each request proves each button reached its own alert and not the
        // neighbouring row's.
        assertEquals(MatchStatus.DENIED, requestWith(NALEDI_PHONE).getMatch().getStatus());
        assertEquals(MatchStatus.ACCEPTED, requestWith(SIPHO_PHONE).getMatch().getStatus());
        // Each requester is told: Sipho that he was accepted, Naledi that she was declined.
        assertEquals("Accepted", alertsOf(SIPHO, SIPHO_NAME).get(0).getContent().getTitle());
        assertEquals("Declined", alertsOf(NALEDI, NALEDI_NAME).get(0).getContent().getTitle());

        // A third request, removed on the backend before the owner answers it.
        askToJoin(trip, "thabo.mokoena@example.com", "Thabo Mokoena", "0769998888");
        AppTestSupport.pullToRefresh((SwipeRefreshLayout) view(alerts, R.id.srl_notifications));
        // Two answer alerts for the owner plus three requests; the third request is newest, so it
        // sits at row 0.
        waitFor("five rows (the two answers sent, three requests)", () -> rowCount(alerts) == 5);
        String gone = requestWith("0769998888").getId();
        // Deleted directly on the backend, so the app still shows the row while its alert no
        // longer exists.
        assertTrue(service.deleteAlert(token(OWNER, OWNER_NAME), gone).blockingFirst());
        // Dialogs are counted before the tap so the check below can require exactly one new
        // dialog, not one per retry or failed call.
        int dialogs = ShadowDialog.getShownDialogs().size();
        row(alerts, 0).findViewById(R.id.btn_positive_action).performClick();
        waitFor("the error dialog", () -> ShadowDialog.getShownDialogs().size() > dialogs);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("Error", text(error.findViewById(R.id.tv_title)));
        // The error text joins the app's prefix with the backend's message, which names the
        // missing alert's id.
        assertEquals("Failed to accept the ride. no alert " + gone, text(error.findViewById(R.id.tv_message)));
        // The row's loading indicator must be hidden again after the failure, not left showing.
        waitFor("the row's spinner stopped", () -> row(alerts, 0).findViewById(R.id.relative_loading_notification).getVisibility() == View.GONE);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void j21_callButtonOfTheOwnersRowDialsTheRequester() {
        String trip = postTrip(OWNER, OWNER_NAME, 2, SANDTON, PRETORIA, tomorrow());
        askToJoin(trip, SIPHO, SIPHO_NAME, SIPHO_PHONE);
        // Accepts the owner's newest alert, which at this point is the single request.
        accept(OWNER, OWNER_NAME);
        MainActivity main = signIn(OWNER, OWNER_NAME);
        NotificationFragment alerts = openAlerts(main);
        // Newest first: the answer the owner sent, then Sipho's request, now accepted.
        waitFor("two rows", () -> rowCount(alerts) == 2);
        assertEquals("You accepted the ride request " + ROUTE, message(alerts, 0));
        assertEquals("ACCEPTED by you", status(alerts, 1));
        // The contact block appears on an accepted request, carrying the requester's number.
        assertEquals(View.VISIBLE, row(alerts, 1).findViewById(R.id.layout_contact_poster).getVisibility());
        assertEquals(SIPHO_PHONE, text(row(alerts, 1).findViewById(R.id.text_poster_name)));

        row(alerts, 1).findViewById(R.id.btn_contact_poster).performClick();
        // The started intent must dial the requester's number from the row.
        assertDials(nextStarted(main), SIPHO_PHONE);
    }

    @Test
    public void j21_callButtonOfTheRequestersRowDialsTheTripsNumber() {
        String trip = postTrip(OWNER, OWNER_NAME, 2, SANDTON, PRETORIA, tomorrow());
        // The requester signs in before asking, so this test sees the alerts from the requester's
        // side.
        MainActivity main = signIn(SIPHO, SIPHO_NAME);
        askToJoin(trip, SIPHO, SIPHO_NAME, SIPHO_PHONE);
        accept(OWNER, OWNER_NAME);
        // The tab is opened after the accept, so the first load already holds both alerts.
        NotificationFragment alerts = openAlerts(main);
        // Newest first: the owner's answer, then Sipho's own request, now accepted.
        waitFor("two rows", () -> rowCount(alerts) == 2);
        assertEquals(OWNER_NAME + " accepted your ride request " + ROUTE, message(alerts, 0));
        // On the requester's side the status has no "by you" suffix.
        assertEquals("ACCEPTED", status(alerts, 1));
        // The requester's row shows the trip's contact number, which postTrip sets for every trip.
        assertEquals(OWNER_PHONE, text(row(alerts, 1).findViewById(R.id.text_poster_name)));

        row(alerts, 1).findViewById(R.id.btn_contact_poster).performClick();
        assertDials(nextStarted(main), OWNER_PHONE);
    }

    @Test
    public void j22_viewSuggestedTripOpensThatTrip() {
        postTrip(OWNER, OWNER_NAME, 2, SANDTON, PRETORIA, tomorrow());
        String suggested = postTrip("thabo.mokoena@example.com", "Thabo Mokoena", 1, SANDTON, PRETORIA, tomorrow());
        MainActivity main = signIn(OWNER, OWNER_NAME);
        NotificationFragment alerts = openAlerts(main);
        waitFor("one row", () -> rowCount(alerts) == 1);
        // A suggestion row shows the view-trip block and hides the accept and deny actions.
        assertEquals(View.VISIBLE, row(alerts, 0).findViewById(R.id.layout_no_matching_trips).getVisibility());
        assertEquals(View.GONE, row(alerts, 0).findViewById(R.id.actions_layout).getVisibility());

        row(alerts, 0).findViewById(R.id.btn_view_suggested_trip).performClick();
        Intent opened = nextStarted(main);
        assertEquals(TripActivity.class.getName(), opened.getComponent().getClassName());
        // The extra is a serialized trip, so the check only requires that the suggested trip's id
        // occurs somewhere in it.
        assertTrue(opened.getStringExtra("EXTRA_LITE_TRIP_DTO"), opened.getStringExtra("EXTRA_LITE_TRIP_DTO").contains(suggested));
        // Starting the intent shows that the details screen loads the suggested trip itself,
        // checked by its poster and places.
        TripActivity details = AppTestSupport.start(opened);
        waitFor("the trip's details", () -> details.findViewById(R.id.tv_poster_name) != null
                && "Thabo Mokoena".equals(text(details.findViewById(R.id.tv_poster_name))));
        assertEquals(SANDTON.getAddress(), text(details.findViewById(R.id.actv_departure)));
        assertEquals(PRETORIA.getAddress(), text(details.findViewById(R.id.actv_destination)));
    }

    @Test
    public void j23_deleteRemovesTheRowAndTheAlert() {
        String trip = postTrip(OWNER, OWNER_NAME, 2, SANDTON, PRETORIA, tomorrow());
        askToJoin(trip, SIPHO, SIPHO_NAME, SIPHO_PHONE);
        askToJoin(trip, NALEDI, NALEDI_NAME, NALEDI_PHONE);
        MainActivity main = signIn(OWNER, OWNER_NAME);
        NotificationFragment alerts = openAlerts(main);
        waitFor("two rows", () -> rowCount(alerts) == 2);

        // Deletes the newest row, the second request.
        row(alerts, 0).findViewById(R.id.btn_remove_notification).performClick();
        waitFor("one row", () -> rowCount(alerts) == 1);
        assertEquals(SIPHO_NAME + " asks to join your ride " + ROUTE, message(alerts, 0));
        // The backend keeps only the first requester's alert, identified by the contact number
        // sent with the request.
        List<AlertDto> held = alertsOf(OWNER, OWNER_NAME);
        assertEquals(1, held.size());
        assertEquals(SIPHO_PHONE, held.get(0).getMatch().getRequesterContactNumber());
    }

    @Test
    public void j23_deleteWhileAnAcceptIsPendingRemovesItsOwnRow() {
        String trip = postTrip(OWNER, OWNER_NAME, 2, SANDTON, PRETORIA, tomorrow());
        askToJoin(trip, SIPHO, SIPHO_NAME, SIPHO_PHONE);
        askToJoin(trip, NALEDI, NALEDI_NAME, NALEDI_PHONE);
        MainActivity main = signIn(OWNER, OWNER_NAME);
        NotificationFragment alerts = openAlerts(main);
        waitFor("two rows", () -> rowCount(alerts) == 2);

        // The app shows Sipho's accept after three seconds; Naledi's row is deleted meanwhile.
        row(alerts, 1).findViewById(R.id.btn_positive_action).performClick();
        // Deleting row 0 moves the pending request to row 0; the accept must still update that
        // request's row rather than whatever row now has its old position.
        row(alerts, 0).findViewById(R.id.btn_remove_notification).performClick();
        waitFor("one row", () -> rowCount(alerts) == 1);
        assertEquals(SIPHO_NAME + " asks to join your ride " + ROUTE, message(alerts, 0));
        waitFor("Sipho's row accepted", () -> "ACCEPTED by you".equals(status(alerts, 0)));
    }

    @Test
    public void j24_pastTripSwitchChangesTheBackendSetting() {
        MainActivity main = signIn(OWNER, OWNER_NAME);
        NotificationFragment alerts = openAlerts(main);
        waitFor("the empty view", () -> view(alerts, R.id.rlyt_empty_result).getVisibility() == View.VISIBLE);
        CompoundButton toggle = (CompoundButton) view(alerts, R.id.s_receive_notifications);
        // Starts off for a new user; each click flips it and sends the new value to the backend.
        assertFalse(toggle.isChecked());

        toggle.performClick();
        waitFor("the setting on", () -> receivesPastTrips(OWNER, OWNER_NAME));
        // The snackbar appears once the backend has confirmed the change.
        waitFor("the snackbar", () -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Success", text(main.findViewById(com.google.android.material.R.id.snackbar_text)));

        // Turned off elsewhere (another device): a reload shows what the backend holds.
        assertTrue(service.setReceivePastTripNotifications(token(OWNER, OWNER_NAME), userId(OWNER, OWNER_NAME), false).blockingFirst());
        AppTestSupport.pullToRefresh((SwipeRefreshLayout) view(alerts, R.id.srl_notifications));
        // A pull to refresh must load the setting again along with the alerts.
        waitFor("the switch off", () -> !toggle.isChecked());
        // Clicking again after the resync must turn the setting on, proving the switch started
        // from the backend's value and not from its old state.
        toggle.performClick();
        waitFor("the setting on again", () -> receivesPastTrips(OWNER, OWNER_NAME));
    }

    @Test
    public void j25_pushesShowNotificationsAndTheirTapsOpenTheirScreens() throws Exception {
        MainActivity main = signIn(OWNER, OWNER_NAME);
        BottomNavigationView tabs = main.findViewById(R.id.bottom_nav_view);
        // Ensures the tab is not already selected, so the later check proves that the tap switched
        // to it.
        assertFalse(tabs.getSelectedItemId() == R.id.navigation_notification);
        // The messaging service is built directly so its onMessageReceived can be fed hand-made
        // data messages.
        NotificationService fcm = Robolectric.buildService(NotificationService.class).create().get();

        // The tag in a push's data picks what a tap does: here, opening the alerts tab.
        fcm.onMessageReceived(push("RIDE_REQUEST", "New ride request", SIPHO_NAME + " asks to join your ride " + ROUTE, null));
        tap(main, shown("New ride request", SIPHO_NAME + " asks to join your ride " + ROUTE));
        assertEquals(R.id.navigation_notification, tabs.getSelectedItemId());
        ViewPager pages = main.findViewById(R.id.vp_fragments);
        // Checks the page shown by the pager too, not just the selected tab.
        assertTrue(((FragmentStatePagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()) instanceof NotificationFragment);

        fcm.onMessageReceived(push("POPUP", "Trip cancelled", "Your ride " + ROUTE + " was cancelled", null));
        // Counted only after the push is handled, so the one new dialog must come from the tap.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(main, shown("Trip cancelled", "Your ride " + ROUTE + " was cancelled"));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Trip cancelled", text(popup.findViewById(R.id.tv_title)));
        assertEquals("Your ride " + ROUTE + " was cancelled", text(popup.findViewById(R.id.tv_message)));
        // Closes the popup so it cannot interfere with the pushes that follow.
        popup.findViewById(R.id.btn_ok).performClick();

        String trip = postTrip(SIPHO, SIPHO_NAME, 1, SANDTON, PRETORIA, tomorrow());
        // A push carrying a trip id opens that trip's details when tapped.
        fcm.onMessageReceived(push("NEW_TRIP", "New trip", "A trip was posted " + ROUTE, trip));
        tap(main, shown("New trip", "A trip was posted " + ROUTE));
        Intent details = nextStarted(main);
        assertEquals(TripActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getStringExtra("EXTRA_LITE_TRIP_DTO").contains(trip));

        fcm.onMessageReceived(push("DEFAULT", "Accepted", OWNER_NAME + " accepted your ride request", null));
        tap(main, shown("Accepted", OWNER_NAME + " accepted your ride request"));
        // A push with the default tag only brings the main screen back and starts nothing further.
        assertNull(shadowOf(main).peekNextStartedActivity());

        // The location-sharing notification of the tracker service leads to the tracker screen.
        Context app = RuntimeEnvironment.getApplication();
        // Started with the start action and a start command, the way the app starts location
        // sharing, which makes the service post its foreground notification.
        ServiceController<LocationTrackerService> tracker = Robolectric.buildService(LocationTrackerService.class,
                new Intent(app, LocationTrackerService.class).setAction("za.co.pritadex.catcharide.start_location_service"))
                .create().startCommand(0, 1);
        tap(main, shadowOf(tracker.get()).getLastForegroundNotification());
        assertEquals(TrackerActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Stopped as the app stops it, so the service's running flag does not outlive the test.
        tracker.withIntent(new Intent(app, LocationTrackerService.class).setAction("za.co.pritadex.catcharide.stop_location_service"))
                .startCommand(0, 2).destroy();
    }

    // ---- the app's screens ----

    /** Taps the bottom navigation's alerts tab and answers the fragment it shows. */
    private static NotificationFragment openAlerts(MainActivity main) {
        // Selecting the tab lets the pager create or resume the alerts page; the fragment may
        // appear later, hence the polling.
        BottomNavigationView tabs = main.findViewById(R.id.bottom_nav_view);
        tabs.setSelectedItemId(R.id.navigation_notification);
        // An array holds the result because the lambda can only capture effectively final locals.
        NotificationFragment[] found = new NotificationFragment[1];
        waitFor("the alerts tab", () -> {
            // Only a resumed instance counts, so a fragment left from an earlier visit or an older
            // activity is not returned.
            main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NotificationFragment && f.isResumed())
                    .findFirst().ifPresent(f -> found[0] = (NotificationFragment) f);
            return found[0] != null;
        });
        return found[0];
    }

    private static View view(NotificationFragment alerts, int id) {
        // requireView throws if the fragment has no view, which fails the polling test directly.
        return alerts.requireView().findViewById(id);
    }

    private static int rowCount(NotificationFragment alerts) {
        RecyclerView list = (RecyclerView) view(alerts, R.id.rv_notifications);
        // Answers -1 when the list has no adapter or is hidden, so "== 0" or any count only
        // matches once a load has shown the list.
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(NotificationFragment alerts, int position) {
        RecyclerView list = (RecyclerView) view(alerts, R.id.rv_notifications);
        // A row outside the visible area has no holder; scrolling and then idling the looper runs
        // the layout that binds it.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A missing holder fails with the row's position in the message.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String message(NotificationFragment alerts, int position) {
        return text(row(alerts, position).findViewById(R.id.tv_alert_message));
    }

    /** The match status the row shows, its spaces collapsed. */
    private static String status(NotificationFragment alerts, int position) {
        // For example, a status laid out as "ACCEPTED" and "by you" on two lines reads as
        // "ACCEPTED by you".
        return text(row(alerts, position).findViewById(R.id.action_performed_cell_text)).replaceAll("\\s+", " ");
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void assertDials(Intent dial, String number) {
        // Either dial or direct call is accepted, as long as the number carried is the expected
        // one.
        assertTrue(dial.getAction(), Intent.ACTION_DIAL.equals(dial.getAction()) || Intent.ACTION_CALL.equals(dial.getAction()));
        // The number must be the intent's data as a tel URI.
        assertEquals(Uri.parse("tel:" + number), dial.getData());
    }

    // ---- pushes ----

    /** A data message as FCM hands it to the service: the alert's content as string pairs. */
    private static RemoteMessage push(String tag, String title, String body, String tripId) {
        // Only data pairs are set, so everything the app shows comes from these keys.
        RemoteMessage.Builder message = new RemoteMessage.Builder("catcharide@fcm.googleapis.com")
                .addData("tag", tag).addData("title", title).addData("body", body);
        // The trip id key is left out entirely when there is none, as with every tag except the
        // new-trip one.
        if (tripId != null) message.addData("tripId", tripId);
        return message.build();
    }

    /** Waits for the app's notification with this title and text. */
    private static Notification shown(String title, String text) {
        // Polls because the service may post the notification after onMessageReceived returns.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] found = new Notification[1];
        waitFor("the notification " + title, () -> {
            // The app's pushes are read back under this id; a later push replaces the earlier one,
            // so title and text must both match to tell them apart.
            found[0] = shadowOf(manager).getNotification(8878);
            // String.valueOf turns a missing extra into "null", which never equals the expected
            // text, so the wait keeps going.
            return found[0] != null && title.equals(String.valueOf(found[0].extras.getCharSequence(Notification.EXTRA_TITLE)))
                    && text.equals(String.valueOf(found[0].extras.getCharSequence(Notification.EXTRA_TEXT)));
        });
        return found[0];
    }

    /**
     * Taps the notification: its PendingIntent brings back the running MainActivity (singleTop), which
     * gets the intent in onNewIntent. Each PendingIntent is cancelled after its tap (PLAN.md §5).
     */
    private static void tap(MainActivity main, Notification notification) throws PendingIntent.CanceledException {
        Application app = RuntimeEnvironment.getApplication();
        // The tap is the notification's content intent.
        PendingIntent content = notification.contentIntent;
        content.send();
        // Sending the intent starts an activity; the intent is read back from the application's
        // record of started activities.
        Intent sent = shadowOf(app).getNextStartedActivity();
        content.cancel();
        // Every push and the tracker notification must lead to the main screen, with the action
        // that marks a notification tap.
        assertEquals(MainActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("za.co.pritadex.catcharide.notification", sent.getAction());
        // Delivers the intent to the running screen's onNewIntent as a singleTop relaunch would,
        // then idles the looper so the work it posts runs before any assertion.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, sent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- the backend, through the app's Retrofit service as another signed-in user ----

    private static String token(String email, String name) {
        // Gets the user's ID token synchronously from the task; every helper below passes it so
        // the call runs as that user.
        return new FirebaseUser(email, name).getIdToken(false).getResult().getToken();
    }

    private String userId(String email, String name) {
        // Signs the user in on each call and answers the backend's id for them; the device entry
        // reuses the email.
        return service.signIn(token(email, name), new DeviceDto(DeviceType.ANDROID, email)).blockingFirst().get_id();
    }

    /** The user asks to join the trip as the trip detail's contact dialog sends it. */
    private void askToJoin(String tripId, String email, String name, String phone) {
        // Sends the same request as the app, with the requester's name and contact number; the
        // backend must answer true.
        assertTrue(service.requestMatchForUser(token(email, name), tripId, userId(email, name), name, phone).blockingFirst());
    }

    /** The user's newest alert, accepted on the backend. */
    private void accept(String email, String name) {
        // Index 0 is the user's newest alert, since the backend answers newest first.
        service.acceptAlert(token(email, name), alertsOf(email, name).get(0).getId()).blockingFirst();
    }

    private List<AlertDto> alertsOf(String email, String name) {
        // Reads the alerts straight from the backend, newest first, bypassing the screen.
        return service.getAlerts(token(email, name), userId(email, name)).blockingFirst();
    }

    /** The owner's alert for the request made with this contact number. */
    private AlertDto requestWith(String phone) {
        // Only request alerts carry a match; the first with this contact number is returned, and
        // an AssertionError fails the test if none has it.
        return alertsOf(OWNER, OWNER_NAME).stream().filter(a -> a.getMatch() != null
                && phone.equals(a.getMatch().getRequesterContactNumber())).findFirst().orElseThrow(AssertionError::new);
    }

    private boolean receivesPastTrips(String email, String name) {
        // The past-trip setting as the backend holds it, used to wait for a switch change to land.
        return service.checkReceivePastTripNotifications(token(email, name), userId(email, name)).blockingFirst();
    }

    private static Date tomorrow() {
        // Computed in the Johannesburg time zone so the trip date is the next local day whatever
        // zone the test machine uses.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("Africa/Johannesburg"));
        day.add(Calendar.DAY_OF_MONTH, 1);
        // A fixed midday time, so the trip is in the future and on the next day no matter when the
        // test runs.
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        return day.getTime();
    }
}
