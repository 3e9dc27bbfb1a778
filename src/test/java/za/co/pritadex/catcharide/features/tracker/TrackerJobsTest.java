/*
 * Drives live location sharing and watching end to end under Robolectric. Each test signs in or
 * opens a share link, taps the tracker screen's buttons, and then hands every service start the
 * app queued to runStartedService. That helper keeps one ServiceController per service class and
 * destroys it once the service stops itself. GPS fixes go in through the shadow LocationManager.
 * Assertions read map markers and polylines, view visibility, and what the backend stores, read
 * back through the app's own Retrofit services. The services map, the instances map and the
 * startId counter are shared by the helpers within one test, and stopAll sends each service still
 * running its stop action.
 */
package za.co.pritadex.catcharide.features.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static za.co.pritadex.catcharide.AppTestSupport.nextStarted;
import static za.co.pritadex.catcharide.AppTestSupport.setRunningTask;
import static za.co.pritadex.catcharide.AppTestSupport.start;
import static za.co.pritadex.catcharide.AppTestSupport.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import backend.BackendServer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseUser;
import com.huawei.hms.maps.HuaweiMap;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import za.co.pritadex.catcharide.AppTestSupport;
import za.co.pritadex.catcharide.R;
import za.co.pritadex.catcharide.core.di.module.AppModule;
import za.co.pritadex.catcharide.core.model.dto.DeviceDto;
import za.co.pritadex.catcharide.core.model.dto.PositionDto;
import za.co.pritadex.catcharide.core.model.enumaration.DeviceType;
import za.co.pritadex.catcharide.core.network.service.NetworkService;
import za.co.pritadex.catcharide.core.network.service.SecureNetworkService;
import za.co.pritadex.catcharide.core.repository.contract.AuthRepo;
import za.co.pritadex.catcharide.core.service.LocationSSEService;
import za.co.pritadex.catcharide.core.service.LocationTrackerService;
import za.co.pritadex.catcharide.features.dynamic.DynamicLinksActivity;
import za.co.pritadex.catcharide.features.main.MainActivity;

/**
 * Live location jobs J27-J31 through the app as it is joined: the drawer or a shared link, the tracker
 * screens, the services the app starts (run here as the system runs them), the location, maps,
 * dynamic-links and backend stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerJobsTest {
    /**
     * These are the actions the app puts on its service start intents. runStartedService returns
     * the intent it delivered, so tests compare its action against these, and stopAll picks one of
     * the two stop actions by service type.
     */
    private static final String START_TRACKING = "za.co.pritadex.catcharide.start_location_service";
    private static final String STOP_TRACKING = "za.co.pritadex.catcharide.stop_location_service";
    private static final String START_SSE = "za.co.pritadex.catcharide.start_sse_service";
    private static final String STOP_SSE = "za.co.pritadex.catcharide.stop_sse_service";
    /**
     * Both permissions are granted or denied together. The refusal in the first test answers with
     * two PERMISSION_DENIED results, one for each entry, so that array must stay the same length
     * as this one.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /** What the sharer's app puts in fullName: the contact number; the watcher's map titles the marker with it. */
    private static final String SIPHO_NUMBER = "0827654321";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds controllers for running services only, keyed by class name. runStartedService removes
     * an entry as soon as its service stops itself, so stopAll never stops a service twice.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Keeps the last instance of each service class even after it is destroyed. This lets
     * assertions such as isStoppedBySelf run after runStartedService has already dropped the
     * controller.
     */
    private final Map<String, Service> instances = new HashMap<>();
    private BackendServer backend;
    /**
     * Shared by runStartedService and stopAll and pre-incremented on every startCommand, so each
     * start delivered in a test gets a new id, starting at 1.
     */
    private int startId;

    @Before
    public void startBackend() throws Exception {
        // A new process on a device: the app-wide LocalBroadcastManager a previous test's screens
        // registered with is not carried over (Robolectric keeps the static between tests).
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        backend = AppTestSupport.startBackend();
    }

    /** Stops the services still running, so neither their static state nor a live stream's retries outlive the test. */
    @After
    public void stopAll() {
        // Only services that have not stopped themselves are still in the map. The rest were
        // already destroyed when they stopped.
        for (ServiceController<? extends Service> service : services.values()) {
            // A tracking service gets STOP_TRACKING. Any other service, which here can only be the
            // stream service, gets STOP_SSE.
            String stop = service.get() instanceof LocationTrackerService ? STOP_TRACKING : STOP_SSE;
            // The stop intent is delivered through startCommand before destroy, so the service's
            // own stop handling runs first, as it would after a stop from the app.
            service.withIntent(new Intent(stop).setClass(app, service.get().getClass())).startCommand(0, ++startId).destroy();
        }
        // The backend is stopped after the services, so none of them is still talking to it when
        // it goes away.
        backend.stop();
    }

    @Test
    public void j27_sharingMyLocationRunsTheServiceMovesMyMarkerUploadsAndSendsTheLink() {
        // This test first refuses the permission and checks that nothing starts. It then shares
        // and feeds two fixes, and the single "Me" marker must move while the backend must store
        // both positions in order.
        TrackerActivity tracker = openTrackerFromDrawer();
        // The permission is denied before the tap, so the activity asks for it instead of starting
        // the tracking service.
        shadowOf(app).denyPermissions(LOCATION);
        tap(tracker, R.id.startView);
        // The user refuses the system's permission prompt.
        ShadowActivity.PermissionsRequest asked = shadowOf(tracker).getLastRequestedPermission();
        // No system prompt appears under Robolectric. Calling onRequestPermissionsResult with the
        // activity's own request code delivers the refusal the way the prompt would.
        tracker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(refused);
        assertEquals(tracker.getString(R.string.text_location_permission_needed),
                ((TextView) refused.findViewById(R.id.tv_message)).getText().toString());
        // No queued service start proves that the refusal kept the tracking service from starting.
        assertNull(shadowOf(app).peekNextStartedService());

        String myId = share(tracker);
        // A foreground notification on the instance shows that the service called startForeground
        // once it was started.
        assertNotNull(shadowOf(instance(LocationTrackerService.class)).getLastForegroundNotification());
        GoogleMap map = map(tracker);
        fix(-26.2041, 28.0473);
        // The fix reaches the map only after passing through the service, so waitFor polls instead
        // of asserting straight away.
        waitFor("my marker at the first fix", () -> at(marker(map.getMarkers(), "Me"), -26.2041, 28.0473));
        waitFor("the first fix on the backend", () -> positions(myId).size() == 1);
        // Moves the main looper's clock 15 seconds on and runs any delayed main-thread work that
        // falls due, before the second fix is simulated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        fix(-26.1076, 28.0567);
        waitFor("my marker following the second fix", () -> at(marker(map.getMarkers(), "Me"), -26.1076, 28.0567));
        // Exactly one marker is titled "Me", which means the second fix moved the existing marker
        // rather than adding another.
        assertEquals(1, map.getMarkers().stream().filter(m -> "Me".equals(m.getTitle())).count());
        waitFor("both fixes on the backend", () -> positions(myId).size() == 2);
        // Positions come back in upload order, so index 1 is the second fix. Its latitude is
        // compared within 1e-9.
        assertEquals(-26.1076, positions(myId).get(1).getLatitude(), 1e-9);
    }

    @Test
    public void j28_stoppingFromTheScreenOrTheNotificationEndsTheServiceAndClearsTheTrack() throws Exception {
        // Stops sharing twice: first with the screen's stop button, then, after sharing again,
        // from the notification's first action. Each time the service must stop itself and the
        // backend must stop reporting the user as broadcasting.
        TrackerActivity tracker = openTrackerFromDrawer();
        String myId = share(tracker);
        fix(-33.9249, 18.4241);
        // Waiting until isBroadcasting is true confirms the fix reached the backend. The later
        // false result then shows that a real track was cleared.
        waitFor("the fix on the backend", () -> open().isBroadcasting(myId).blockingFirst());

        tap(tracker, R.id.stopView);
        // STOP_TRACKING is delivered to the controller that share() created. That controller is
        // destroyed here because the service stops itself.
        assertEquals(STOP_TRACKING, runStartedService().getAction());
        // instance() still answers after the controller was removed, because the instances map
        // keeps the destroyed service.
        assertTrue(shadowOf(instance(LocationTrackerService.class)).isStoppedBySelf());
        assertTrue(shadowOf(instance(LocationTrackerService.class)).isForegroundStopped());
        waitFor("the track cleared on the backend", () -> !open().isBroadcasting(myId).blockingFirst());
        assertEquals(View.GONE, tracker.findViewById(R.id.llyt_stop_sharing_location_section).getVisibility());
        assertEquals(View.VISIBLE, tracker.findViewById(R.id.tv_start_sharing_location).getVisibility());

        // The previous controller was removed, so this share builds a fresh service instance, and
        // instance() now returns that one.
        share(tracker);
        fix(-33.9249, 18.4241);
        waitFor("the fix on the backend again", () -> open().isBroadcasting(myId).blockingFirst());
        Notification notification = shadowOf(instance(LocationTrackerService.class)).getLastForegroundNotification();
        // The stop action is expected at index 0, and the title assertion on the next lines guards
        // that position.
        Notification.Action stop = notification.actions[0];
        assertEquals(tracker.getString(R.string.text_stop), stop.title.toString());
        // Sending the action's PendingIntent queues the service start. The idle lets any
        // main-thread work from it run before the start is picked up.
        stop.actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STOP_TRACKING, runStartedService().getAction());
        assertTrue(shadowOf(instance(LocationTrackerService.class)).isStoppedBySelf());
        waitFor("the track cleared from the notification", () -> !open().isBroadcasting(myId).blockingFirst());
    }

    @Test
    public void j29_aSharedLinkOpensTheTrackerWithTheInvitation() {
        // The other user has a stored position, so opening their link shows the invitation alone:
        // no markers, no explanation, and no service start until the user accepts.
        String sipho = userElsewhere("sipho@example.com", "Sipho Dlamini");
        upload(sipho, -29.8587, 31.0218);

        TrackerActivity tracker = openLink(sharedLink(sipho), TrackerActivity.class);
        waitFor("the invitation", () -> visible(tracker, R.id.llyt_loc_share_invitation));
        assertEquals(View.GONE, tracker.findViewById(R.id.lt_explain).getVisibility());
        assertEquals(View.GONE, tracker.findViewById(R.id.tv_start_sharing_location).getVisibility());
        assertTrue(map(tracker).getMarkers().isEmpty());
        // Opening a link must not start any service on its own.
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void j29_aLinkWithoutAnIdOpensNothingAndAPersonNotSharingIsShownAsStopped() {
        // The deep link's id parameter is empty. It is wrapped as the link query parameter of the
        // app's dynamic link root, and DynamicLinksActivity must start nothing for it.
        Uri deepLink = Uri.parse("https://catcharide.example/locationTracker.html?id=");
        Intent noId = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.app_dynamic_link_root) + "/")
                .buildUpon().appendQueryParameter("link", deepLink.toString()).build());
        Activity links = start(resolved(noId));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(links).peekNextStartedActivity());

        // This user never uploaded anything, so the screen shows the not-sharing notice instead of
        // the invitation.
        String lerato = userElsewhere("lerato@example.com", "Lerato Nkosi");
        TrackerActivity tracker = openLink(sharedLink(lerato), TrackerActivity.class);
        waitFor("the not-sharing notice", () -> visible(tracker, R.id.llyt_loc_share_not_broadcasting));
        assertEquals(View.GONE, tracker.findViewById(R.id.llyt_loc_share_invitation).getVisibility());
    }

    @Test
    public void j30_acceptingWatchesThePersonLiveAndEachUploadMovesTheMarker() {
        // Accepting the invitation must start the stream service for that user. The marker first
        // appears at the last stored position, and then follows each live upload.
        String sipho = userElsewhere("sipho@example.com", "Sipho Dlamini");
        upload(sipho, -29.8587, 31.0218);
        TrackerActivity tracker = openLink(sharedLink(sipho), TrackerActivity.class);
        waitFor("the invitation", () -> visible(tracker, R.id.llyt_loc_share_invitation));

        tap(tracker, R.id.acceptView);
        Intent sse = runStartedService();
        assertEquals(START_SSE, sse.getAction());
        // The client id at the end of the URL varies, so only the prefix is checked. The assertion
        // message is the actual URL, so a failure shows it.
        assertTrue(sse.getStringExtra("EXTRA_SSE_URL"), sse.getStringExtra("EXTRA_SSE_URL")
                .startsWith(app.getString(R.string.text_catcharide_base_url) + "track/open/" + sipho + "/register?clientId="));
        GoogleMap map = map(tracker);
        waitFor("Sipho's marker where he last was", () -> at(marker(map.getMarkers(), SIPHO_NUMBER), -29.8587, 31.0218));
        // The name shown is the fullName the upload carried, which is the fixed contact number.
        assertEquals(SIPHO_NUMBER, ((TextView) tracker.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(View.VISIBLE, tracker.findViewById(R.id.llyt_loc_share_active).getVisibility());

        // Waits for the service's onOpen log, so the uploads that follow are sent while the stream
        // is open.
        waitForStreamOpen();
        upload(sipho, -29.8500, 31.0300);
        waitFor("the marker moved by the first live upload", () -> at(marker(map.getMarkers(), SIPHO_NUMBER), -29.8500, 31.0300));
        upload(sipho, -29.8400, 31.0400);
        waitFor("the marker moved by the second live upload", () -> at(marker(map.getMarkers(), SIPHO_NUMBER), -29.8400, 31.0400));
        // Expects three markers and two polylines after the initial position and two live uploads.
        assertEquals(3, map.getMarkers().size());
        assertEquals(2, map.getPolylines().size());
    }

    @Test
    public void j30_openingAnotherPersonsLinkWhileWatchingShowsOnlyThatPersonsMoves() throws Exception {
        // Both users have stored positions. Accepting the second link while the first stream is
        // open must leave the second screen following only the second user.
        String sipho = userElsewhere("sipho@example.com", "Sipho Dlamini");
        String lerato = userElsewhere("lerato@example.com", "Lerato Nkosi");
        upload(sipho, -29.8587, 31.0218);
        upload(lerato, -26.2041, 28.0473);
        TrackerActivity first = openLink(sharedLink(sipho), TrackerActivity.class);
        waitFor("Sipho's invitation", () -> visible(first, R.id.llyt_loc_share_invitation));
        tap(first, R.id.acceptView);
        // Both accepts go to the same stream service controller, because runStartedService keeps
        // one instance per service class.
        assertEquals(START_SSE, runStartedService().getAction());
        waitForStreamOpen();

        TrackerActivity second = openLink(sharedLink(lerato), TrackerActivity.class);
        waitFor("Lerato's invitation", () -> visible(second, R.id.llyt_loc_share_invitation));
        tap(second, R.id.acceptView);
        assertEquals(START_SSE, runStartedService().getAction());
        // Logs pile up within a test, so waitForStreamOpen would return at once here. Counting two
        // onOpen entries shows that the second start opened a fresh stream.
        waitFor("the second stream open", () -> ShadowLog.getLogsForTag(LocationSSEService.class.getSimpleName()).stream()
                .filter(log -> log.msg.contains("onOpen")).count() == 2);
        // upload() titles every position with the one number.
        GoogleMap map = map(second);
        waitFor("Lerato's first position", () -> at(marker(map.getMarkers(), SIPHO_NUMBER), -26.2041, 28.0473));
        upload(sipho, -29.8500, 31.0300);
        upload(lerato, -26.1076, 28.0567);
        waitFor("Lerato's marker moved", () -> at(marker(map.getMarkers(), SIPHO_NUMBER), -26.1076, 28.0567));
        // The wait and idle give any late event for the first user time to reach the main thread.
        // The marker must still sit at the second user's position afterwards.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(at(marker(map.getMarkers(), SIPHO_NUMBER), -26.1076, 28.0567));
        // One polyline shows that only the second user's single move was drawn on this map.
        assertEquals(1, map.getPolylines().size());
    }

    @Test
    @Config(qualifiers = "mcc460")
    public void j31_theServersClearEventEndsWatchingOnTheHuaweiTracker() {
        String sipho = userElsewhere("sipho@example.com", "Sipho Dlamini");
        upload(sipho, -25.7479, 28.2293);
        HMSTrackerActivity tracker = openLink(sharedLink(sipho), HMSTrackerActivity.class);
        waitFor("the invitation", () -> visible(tracker, R.id.llyt_loc_share_invitation));
        tap(tracker, R.id.acceptView);
        assertEquals(START_SSE, runStartedService().getAction());
        HuaweiMap map = hmsMap(tracker);
        waitFor("Sipho's marker", () -> map.getMarkers().stream().anyMatch(m -> SIPHO_NUMBER.equals(m.getTitle())));
        waitForStreamOpen();

        // Clearing the sharer's track on the backend ends the live watch. The screen must then
        // empty the map, queue STOP_SSE and show that the person stopped sharing.
        open().clearTrack(sipho).blockingFirst();
        waitFor("the map cleared", () -> map.getMarkers().isEmpty() && map.getCircles().isEmpty());
        // Running the queued STOP_SSE makes the stream service stop itself, which the next
        // assertion checks.
        assertEquals(STOP_SSE, runStartedService().getAction());
        assertTrue(shadowOf(instance(LocationSSEService.class)).isStoppedBySelf());
        assertEquals(View.VISIBLE, tracker.findViewById(R.id.llyt_loc_share_not_broadcasting).getVisibility());
        assertEquals(SIPHO_NUMBER + " Has stopped sharing their location with you!",
                ((TextView) tracker.findViewById(R.id.tv_loc_share_not_broadcasting)).getText().toString());
        assertEquals(View.VISIBLE, tracker.findViewById(R.id.lt_explain).getVisibility());
    }

    @Test
    public void j31_stopWatchingBringsTheInvitationBackAndDecliningItLeavesTheExplanation() {
        // Stopping the watch queues STOP_SSE and brings the invitation back. Declining it then
        // hides the invitation and shows the explanation and the start-sharing text.
        String sipho = userElsewhere("sipho@example.com", "Sipho Dlamini");
        upload(sipho, -29.8587, 31.0218);
        TrackerActivity tracker = openLink(sharedLink(sipho), TrackerActivity.class);
        waitFor("the invitation", () -> visible(tracker, R.id.llyt_loc_share_invitation));
        tap(tracker, R.id.acceptView);
        assertEquals(START_SSE, runStartedService().getAction());
        waitFor("watching Sipho", () -> visible(tracker, R.id.llyt_loc_share_active));

        tap(tracker, R.id.stopUserView);
        assertEquals(STOP_SSE, runStartedService().getAction());
        assertEquals(View.GONE, tracker.findViewById(R.id.llyt_loc_share_active).getVisibility());
        assertEquals(View.VISIBLE, tracker.findViewById(R.id.llyt_loc_share_invitation).getVisibility());

        tap(tracker, R.id.declineView);
        assertEquals(View.GONE, tracker.findViewById(R.id.llyt_loc_share_invitation).getVisibility());
        assertEquals(View.VISIBLE, tracker.findViewById(R.id.lt_explain).getVisibility());
        assertEquals(View.VISIBLE, tracker.findViewById(R.id.tv_start_sharing_location).getVisibility());
    }

    /** Sharing and watching at once: the start tap comes while the linked screen still loads. */
    @Test
    public void j31_endingMySharingOrMyWatchingLeavesTheOtherRunning() {
        // Signs in directly, because this test reaches the tracker through a link rather than
        // through the drawer.
        AppTestSupport.signIn("thandi@example.com", "Thandi Mokoena");
        String sipho = userElsewhere("sipho@example.com", "Sipho Dlamini");
        upload(sipho, -29.8587, 31.0218);
        TrackerActivity tracker = openLink(sharedLink(sipho), TrackerActivity.class);
        String myId = share(tracker);
        waitFor("the invitation", () -> visible(tracker, R.id.llyt_loc_share_invitation));
        tap(tracker, R.id.acceptView);
        assertEquals(START_SSE, runStartedService().getAction());
        GoogleMap map = map(tracker);
        waitFor("Sipho's marker", () -> marker(map.getMarkers(), SIPHO_NUMBER) != null);
        waitForStreamOpen();

        // Stopping sharing must leave the stream service running. An upload after the stop still
        // has to move the other user's marker.
        tap(tracker, R.id.stopView);
        assertEquals(STOP_TRACKING, runStartedService().getAction());
        upload(sipho, -29.8500, 31.0300);
        waitFor("Sipho's marker moved after I stopped sharing", () -> at(marker(map.getMarkers(), SIPHO_NUMBER), -29.8500, 31.0300));

        // The id from the first share is reused. No fix was sent during the first share, so
        // exactly one stored position shows that the fix arrived after watching stopped.
        share(tracker);
        tap(tracker, R.id.stopUserView);
        assertEquals(STOP_SSE, runStartedService().getAction());
        fix(-26.2041, 28.0473);
        waitFor("my fix uploaded after I stopped watching", () -> positions(myId).size() == 1);
    }

    private static TrackerActivity openTrackerFromDrawer() {
        // Signs in, chooses the tracking drawer item, checks that the intent it queued targets
        // TrackerActivity, and starts that activity.
        MainActivity main = AppTestSupport.signIn("thandi@example.com", "Thandi Mokoena");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_tracking, 0);
        Intent intent = nextStarted(main);
        assertEquals(TrackerActivity.class.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /** Allows location, taps start and runs the tracking service; answers the id the sent link carries. */
    private String share(TrackerActivity tracker) {
        // Granting both permissions first means the tap starts the tracking service straight away,
        // without a permission request.
        shadowOf(app).grantPermissions(LOCATION);
        tap(tracker, R.id.startView);
        assertEquals(START_TRACKING, runStartedService().getAction());
        Intent send = nextStarted(tracker);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The link follows the first newline of the shared text. If the text has no newline,
        // indexOf returns -1, so substring(0) parses the whole text.
        Uri link = Uri.parse(text.substring(text.indexOf('\n') + 1));
        // The dynamic link's link parameter is itself a URL, and its identifier_id parameter
        // carries the sharer's id.
        String id = Uri.parse(link.getQueryParameter("link")).getQueryParameter("identifier_id");
        // The whole shared text is the failure message, so a missing id shows what was actually
        // sent.
        assertNotNull(text, id);
        return id;
    }

    /** The VIEW intent a tapped link gives, routed by the manifest; DynamicLinksActivity must open {@code tracker}. */
    private <T extends Activity> T openLink(Intent view, Class<T> tracker) {
        setRunningTask(DynamicLinksActivity.class);
        Activity links = start(resolved(view));
        Intent next = nextStarted(links);
        assertEquals(tracker.getName(), next.getComponent().getClassName());
        // DynamicLinksActivity must finish once it has routed the link, so it does not stay on the
        // back stack.
        assertTrue(links.isFinishing());
        return start(next);
    }

    private Intent resolved(Intent view) {
        // Resolves against the manifest's intent filters, so a link the app does not declare fails
        // the test and names the URI.
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertNotNull("no activity for " + view.getData(), target);
        // setClassName pins the resolved component onto the same intent and returns it.
        return view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    /** The link {@code userId}'s app sends when sharing, built by the app's own auth repo. */
    private Intent sharedLink(String userId) {
        // Builds the auth repo with the module's own provider method references, so the link comes
        // from the app's real building code.
        AppModule module = new AppModule();
        AuthRepo auth = module.provideAuthRepo(module::provideFirebaseAuth, app, module::provideFirebaseMessaging,
                module::provideAuthUI, module::provideFirebaseDynamicLinks);
        AtomicReference<String> link = new AtomicReference<>();
        // The result may arrive on another thread, so it is stored in an AtomicReference and
        // polled by waitFor.
        auth.getLocationShareLink(userId).subscribe(link::set);
        waitFor("the share link", () -> link.get() != null);
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link.get()));
    }

    /**
     * Runs the next service start the app asked for, as the system does: one instance a service,
     * ended (onDestroy) once it stops itself.
     */
    private Intent runStartedService() {
        // The app may queue the start from a background callback, so this polls until one is
        // queued.
        waitFor("a service start", () -> shadowOf(app).peekNextStartedService() != null);
        Intent intent = shadowOf(app).getNextStartedService();
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> service = services.get(name);
        // A new controller is built and created only on the first start of a class. Later starts
        // go to the same instance through startCommand, just as repeated starts reach a running
        // service.
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                // A queued class name that cannot be loaded fails the test rather than being
                // skipped.
                throw new AssertionError(e);
            }
            services.put(name, service);
            instances.put(name, service.get());
        }
        service.withIntent(intent).startCommand(0, ++startId);
        // Runs the main-thread work that onStartCommand posted before checking whether the service
        // stopped itself.
        shadowOf(Looper.getMainLooper()).idle();
        if (shadowOf(service.get()).isStoppedBySelf()) {
            // Removing the controller makes the next start of this class build a fresh instance.
            // The instances map still keeps the old one for assertions.
            services.remove(name).destroy();
        }
        return intent;
    }

    /** The latest instance of the service, running or ended. */
    private Service instance(Class<? extends Service> type) {
        return instances.get(type.getName());
    }

    /** The device reports a GPS fix. */
    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The time and elapsed-realtime stamps come from the current clocks, so the fix carries
        // the moment it was simulated.
        location.setAccuracy(8f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow LocationManager delivers the fix to listeners registered with it. The idle
        // then runs the main-thread callbacks.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForStreamOpen() {
        // Matches any onOpen log under the service's tag. Entries pile up within a test, so once
        // one stream has opened this returns immediately.
        waitFor("the live stream open", () -> ShadowLog.getLogsForTag(LocationSSEService.class.getSimpleName()).stream()
                .anyMatch(log -> log.msg.contains("onOpen")));
    }

    private static void tap(Activity activity, int id) {
        // The click runs synchronously. The idle then flushes work the click handler posted to the
        // main looper.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean visible(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A view that is absent counts as not visible, so waitFor keeps polling instead of
        // throwing.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private static GoogleMap map(TrackerActivity tracker) {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) tracker.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(map::set);
        // Answers whatever the callback set before getMapAsync returned. If the callback has not
        // run by then, this answers null.
        return map.get();
    }

    private static HuaweiMap hmsMap(HMSTrackerActivity tracker) {
        AtomicReference<HuaweiMap> map = new AtomicReference<>();
        ((com.huawei.hms.maps.SupportMapFragment) tracker.getSupportFragmentManager()
                .findFragmentById(R.id.supportMapFragment)).getMapAsync(map::set);
        return map.get();
    }

    private static com.google.android.gms.maps.model.Marker marker(List<com.google.android.gms.maps.model.Marker> markers, String title) {
        // Answers the first marker with exactly that title, or null. at() treats null as false, so
        // waitFor keeps polling.
        return markers.stream().filter(m -> title.equals(m.getTitle())).findFirst().orElse(null);
    }

    private static boolean at(com.google.android.gms.maps.model.Marker marker, double latitude, double longitude) {
        // Uses exact double comparison, so the coordinates must reach the map unchanged from the
        // values given to fix or upload.
        return marker != null && marker.getPosition().latitude == latitude && marker.getPosition().longitude == longitude;
    }

    /** Another user, signed in on the backend through the app's own Retrofit service; answers the backend's id for them. */
    private String userElsewhere(String email, String name) {
        AppModule module = new AppModule();
        SecureNetworkService service = module.provideSecureNetworkService(app, module.provideGson(), module.provideOkHttpClientBuilder());
        // Gets an id token for the email and name and signs in with an ANDROID device. The _id
        // returned is the id that links, uploads and position reads use.
        String token = new FirebaseUser(email, name).getIdToken(false).getResult().getToken();
        return service.signIn(token, new DeviceDto(DeviceType.ANDROID, email)).blockingFirst().get_id();
    }

    private NetworkService open() {
        AppModule module = new AppModule();
        // Builds the unauthenticated NetworkService afresh on every call, so no client state is
        // shared between calls.
        return module.provideNetworkService(app, module.provideGson(), module.provideOkHttpClientBuilder());
    }

    /** Sipho's app publishing a fix, as his tracker screen does. */
    private void upload(String userId, double latitude, double longitude) {
        // blockingFirst waits for the backend's reply, so the position is stored before the test
        // moves on. Every upload carries the same fixed contact number whatever userId it is for.
        open().updateLocation(userId, new PositionDto(6.0, 0.0, latitude, longitude, 0.0, System.currentTimeMillis(),
                null, SIPHO_NUMBER)).blockingFirst();
    }

    private List<PositionDto> positions(String userId) {
        // Returns the user's stored positions in the order they were uploaded, as the index checks
        // in the first test rely on.
        return open().getTrackPositions(userId).blockingFirst();
    }
}
