/*
 * Drives the account flows from the package launch intent through the real activities: sign-in
 * routing, the FirebaseUI and Huawei ID paths, logout, the drawer header, the update check, the
 * offline warning and push-token upkeep. Each test chains start, nextStarted and completeSignIn,
 * following the intent each screen starts. It checks the screens and, through the app's Retrofit
 * services built from AppModule, the BackendServer. The backend starts before each test and stops
 * after it, and the Huawei account field is reset so that no test inherits a signed-in user.
 * devicesHeld and appDevice read back the stored devices by signing in a probe device.
 */
package za.co.pritadex.catcharide.features.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static za.co.pritadex.catcharide.AppTestSupport.completeSignIn;
import static za.co.pritadex.catcharide.AppTestSupport.nextStarted;
import static za.co.pritadex.catcharide.AppTestSupport.setRunningTask;
import static za.co.pritadex.catcharide.AppTestSupport.signIn;
import static za.co.pritadex.catcharide.AppTestSupport.start;
import static za.co.pritadex.catcharide.AppTestSupport.startBackend;
import static za.co.pritadex.catcharide.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import com.firebase.ui.auth.EmailSignInActivity;
import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.HuaweiIdSignInActivity;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import za.co.pritadex.catcharide.CatcharideApp;
import za.co.pritadex.catcharide.R;
import za.co.pritadex.catcharide.core.di.module.AppModule;
import za.co.pritadex.catcharide.core.model.dto.DeviceDto;
import za.co.pritadex.catcharide.core.model.enumaration.DeviceType;
import za.co.pritadex.catcharide.core.service.HMSNotificationService;
import za.co.pritadex.catcharide.core.service.NotificationService;
import za.co.pritadex.catcharide.features.main.MainActivity;

/**
 * The account jobs J01-J06 and J26, each run from the launcher through CatcharideApp's graph and the
 * real screens, against the sign-in, push and backend stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String EMAIL = "thandi@example.com";
    private static final String NAME = "Thandi Mokoena";

    private BackendServer backend;

    @Before
    public void startServer() throws Exception {
        backend = startBackend();
    }

    @After
    public void stopServer() {
        backend.stop();
        // Each test is a fresh install: the Huawei stand-in's account is not carried into the next one.
        ReflectionHelpers.setStaticField(HuaweiIdAuthManager.class, "signedIn", null);
    }

    /** J01: a new user is sent to sign in, a known user straight to the main screen, and a resume after the app was closed checks the session again. */
    @Test
    public void launchRoutesNewAndKnownUsersAndResumeChecksTheSession() {
        // A first launch with no account starts the FirebaseUI email screen.
        Activity first = start(launcher());
        Intent signInScreen = nextStarted(first);
        assertEquals(EmailSignInActivity.class.getName(), signInScreen.getComponent().getClassName());
        // completeSignIn finishes that screen as Thandi, after which the launcher starts
        // MainActivity.
        completeSignIn(first, signInScreen, EMAIL, NAME);
        assertEquals(MainActivity.class.getName(), nextStarted(first).getComponent().getClassName());

        // A second launch finds the account, starts MainActivity at once and finishes itself.
        Activity known = start(launcher());
        Intent main = nextStarted(known);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(known.isFinishing());

        // The app's timer marks it closing once it has been in the background; the next resume goes through sign-in.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        controller.pause();
        ((CatcharideApp) RuntimeEnvironment.getApplication()).setClosing(true);
        controller.resume();
        Intent check = nextStarted(controller.get());
        // The resume sends the user to SigninActivity and finishes the main screen.
        assertEquals(SigninActivity.class.getName(), check.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        Activity checking = start(check);
        // Thandi is still signed in, so the check goes straight on to MainActivity with no sign-in
        // screen.
        assertEquals(MainActivity.class.getName(), nextStarted(checking).getComponent().getClassName());
    }

    /** J02 (FirebaseUI): an empty name keeps the user on the sign-in screen, Back closes the app, a failure offers a retry, success reaches the backend. */
    @Test
    public void signInWithFirebaseUiCancelFailRetrySucceed() throws Exception {
        // Marks SigninActivity as the running task before the launch.
        setRunningTask(SigninActivity.class);
        Activity cancelled = start(launcher());
        Intent signInScreen = nextStarted(cancelled);
        Activity screen = start(signInScreen);
        ((EditText) screen.findViewById(android.R.id.text1)).setText(EMAIL);
        // button1 submits with only the email set, and the screen must stay open.
        screen.findViewById(android.R.id.button1).performClick();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        // Back sets the screen's result, which is handed to the launcher as the answer to its
        // sign-in intent. After idling, the launcher finishes without starting anything.
        shadowOf(cancelled).receiveResult(signInScreen, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).peekNextStartedActivity());

        Activity launcher = start(launcher());
        // A cancelled result that carries an error. Unlike the plain Back above, it brings up the
        // error dialog.
        shadowOf(launcher).receiveResult(nextStarted(launcher), Activity.RESULT_CANCELED, failure());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.sentence_firebase_login_error), ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // OK on the error dialog starts the FirebaseUI email screen again.
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent again = nextStarted(launcher);
        assertEquals(EmailSignInActivity.class.getName(), again.getComponent().getClassName());

        completeSignIn(launcher, again, EMAIL, NAME);
        assertEquals(MainActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
        // The backend holds the user under the uid the Firebase user class gives for this email
        // and name.
        assertTrue(backendKnows(new FirebaseUser(EMAIL, NAME).getUid()));
    }

    /** J02 (Huawei ID, the -mcc460 resources): the Huawei button signs the user in, the backend holds the user and the main screen opens with the name in its drawer header. */
    @Test
    @Config(qualifiers = "mcc460")
    public void signInWithHuaweiIdReachesTheBackend() {
        Activity launcher = start(launcher());
        View huaweiButton = launcher.findViewById(R.id.huawei_signin_button);
        // The button becomes visible only after start, so it is polled for. No screen is started
        // until it is clicked.
        waitFor("the Huawei ID button", () -> huaweiButton.getVisibility() == View.VISIBLE);
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        huaweiButton.performClick();
        Intent huaweiScreen = nextStarted(launcher);
        assertEquals(HuaweiIdSignInActivity.class.getName(), huaweiScreen.getComponent().getClassName());

        completeSignIn(launcher, huaweiScreen, "wei.zhang@example.com", "Wei Zhang");
        Intent main = nextStarted(launcher);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The Huawei path leaves no Firebase user signed in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The backend holds the uid of the Huawei account just signed in.
        assertTrue(backendKnows(HuaweiIdAuthManager.getAuthResult().getUid()));
        Activity mainScreen = start(main);
        assertFalse(mainScreen.isFinishing());
        // J04 for a Huawei user: the drawer header shows the account's name.
        TextView name = ((NavigationView) mainScreen.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.full_name);
        waitFor("the Huawei user's name in the drawer header", () -> "Wei Zhang".equals(name.getText().toString()));
    }

    /** J03: Logout in the drawer signs the user out and the next screen asks for sign-in again. */
    @Test
    public void drawerLogoutSignsOut() {
        MainActivity main = signIn(EMAIL, NAME);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        Intent next = nextStarted(main);
        assertEquals(SigninActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Activity signin = start(next);
        // With no user left, SigninActivity goes straight to the FirebaseUI email screen.
        assertEquals(EmailSignInActivity.class.getName(), nextStarted(signin).getComponent().getClassName());
    }

    /** J04: the drawer header shows the signed-in user's name and email. */
    @Test
    public void drawerHeaderShowsTheProfile() {
        MainActivity main = signIn(EMAIL, NAME);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        TextView name = header.findViewById(R.id.full_name);
        waitFor("the name in the drawer header", () -> NAME.equals(name.getText().toString()));
        // Once the name has filled in, the email is checked directly.
        assertEquals(EMAIL, ((TextView) header.findViewById(R.id.store_profile_email_tv)).getText().toString());
    }

    /**
     * J05: after the trip list loads the app asks the server which update it needs; here an immediate
     * one (0). Play Core (stand-in) has none, so the user stays on the trip list with no update flow.
     */
    @Test
    public void updateCheckAfterTripListLoads() {
        // The server reports version code 0. The presenter's log line is the only visible sign
        // that the answer arrived, so the test waits on it.
        backend.setLatestVersionCode(0);
        MainActivity main = signIn(EMAIL, NAME);
        waitFor("the server's update type", () -> ShadowLog.getLogsForTag("MainPresenter").stream()
                .anyMatch(log -> log.msg.equals("Update Type needed: 0")));
        // Nothing started, the main screen still open and no dialog shown: no update flow began.
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertFalse(main.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** J06: with no network the launch shows a warning; No closes the screen, Yes with the network back carries on to sign-in. */
    @Test
    public void offlineWarningNoClosesYesRetries() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the launch sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        setRunningTask(SigninActivity.class);

        Activity closed = start(launcher());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.sentence_no_internet), ((TextView) warning.findViewById(R.id.tv_message)).getText().toString());
        // The cancel button (No) finishes the launcher and starts nothing.
        warning.findViewById(R.id.btn_cancel).performClick();
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(closed).peekNextStartedActivity());

        Activity retried = start(launcher());
        Dialog second = ShadowDialog.getLatestDialog();
        // The second launch shows its own warning, not the first dialog again.
        assertNotSame(warning, second);
        // The network is back as connected Wi-Fi before Yes is pressed, so the retry finds the
        // device online.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        second.findViewById(R.id.btn_ok).performClick();
        assertEquals(EmailSignInActivity.class.getName(), nextStarted(retried).getComponent().getClassName());
    }

    /**
     * J26: the FCM token goes with the device at sign-in; when FCM renews it, onNewToken keeps it in
     * preferences and the next session check (a later launch) sends it with the same device. HMS renewals
     * are kept too.
     */
    @Test
    public void pushTokenSentAtSignInKeptWhenRenewedSentAtSessionCheck() {
        signIn(EMAIL, NAME);
        DeviceDto device = appDevice();
        // At sign-in, the registered device carries the current FCM token.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), device.getFcmToken());

        // FCM renews the token (the stand-in keeps it in these preferences) and tells the app's service.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                .edit().putString("token", "fcm-token-2").commit();
        Robolectric.buildService(NotificationService.class).create().get().onNewToken("fcm-token-2");
        // The service keeps the token in the default preferences under fcm_token, which
        // storedToken reads.
        waitFor("the new FCM token in preferences", () -> "fcm-token-2".equals(storedToken()));

        Activity later = start(launcher());
        assertEquals(MainActivity.class.getName(), nextStarted(later).getComponent().getClassName());
        DeviceDto checked = appDevice();
        // Same unique id and still one device, since appDevice asserts exactly one, so the session
        // check updated the device instead of adding another.
        assertEquals(device.getUniqueId(), checked.getUniqueId());
        assertEquals("fcm-token-2", checked.getFcmToken());

        // An HMS renewal is stored under the same preference key.
        Robolectric.buildService(HMSNotificationService.class).create().get().onNewToken("hms-token-2");
        waitFor("the new HMS token in preferences", () -> "hms-token-2".equals(storedToken()));
    }

    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String storedToken() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("fcm_token", null);
    }

    /** A FirebaseUI result that carries an error, as the real sign-in screens return one. */
    private static Intent failure() throws Exception {
        // Looked up with getDeclaredConstructor and made accessible, so a constructor that is not
        // public can still be used.
        Constructor<IdpResponse> response = IdpResponse.class.getDeclaredConstructor(String.class, FirebaseUiException.class);
        response.setAccessible(true);
        // toIntent packs the error response the way a result intent carries it.
        return response.newInstance(null, new FirebaseUiException(1, "No network")).toIntent();
    }

    /** Asks the backend, with the app's own Retrofit service, whether it holds the user with this uid. */
    private static boolean backendKnows(String uid) {
        AppModule module = new AppModule();
        // Calls checkUserExists with an empty DeviceDto; blockingFirst waits for the reply.
        return module.provideNetworkService(RuntimeEnvironment.getApplication(), module.provideGson(),
                module.provideOkHttpClientBuilder()).checkUserExists(uid, new DeviceDto()).blockingFirst();
    }

    /** The devices the backend holds for the test user, read back by signing in {@code probe} with the app's own Retrofit service. */
    private static List<DeviceDto> devicesHeld(DeviceDto probe) {
        AppModule module = new AppModule();
        // The same user as EMAIL and NAME, so the devices read are Thandi's.
        String token = new FirebaseUser(EMAIL, NAME).getIdToken(false).getResult().getToken();
        // The sign-in reply lists the user's devices, the probe included.
        return module.provideSecureNetworkService(RuntimeEnvironment.getApplication(), module.provideGson(),
                module.provideOkHttpClientBuilder()).signIn(token, probe).blockingFirst().getUserDevice();
    }

    /** The one device the app registered (every device but the probe). */
    private static DeviceDto appDevice() {
        // Filters out the probe's "probe" id. What remains must be exactly one device, the one the
        // app registered.
        List<DeviceDto> devices = devicesHeld(new DeviceDto(DeviceType.ANDROID, "probe")).stream()
                .filter(d -> !"probe".equals(d.getUniqueId())).collect(Collectors.toList());
        assertEquals(1, devices.size());
        return devices.get(0);
    }
}
