package za.co.pritadex.catcharide;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import com.google.firebase.auth.FirebaseUser;
import za.co.pritadex.catcharide.core.di.module.AppModule;
import za.co.pritadex.catcharide.core.model.Place;
import za.co.pritadex.catcharide.core.model.dto.DeviceDto;
import za.co.pritadex.catcharide.core.model.dto.NewTripDto;
import za.co.pritadex.catcharide.core.model.enumaration.DeviceType;
import za.co.pritadex.catcharide.core.network.service.SecureNetworkService;
import za.co.pritadex.catcharide.features.main.MainActivity;

/**
 * What the job tests share: the backend stand-in on the base URL's port, the running task a device
 * reports while the app is open, waiting for answers that come on other threads, and a user signed
 * in through the launcher and the sign-in stand-in.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static BackendServer startBackend() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        BackendServer backend = new BackendServer(Uri.parse(app.getString(R.string.text_catcharide_base_url)).getPort());
        backend.start();
        return backend;
    }

    /** Reports the app's task as running with {@code base} at its root, as a device does while the app is open. */
    public static void setRunningTask(Class<? extends Activity> base) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, base);
        task.topActivity = task.baseActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Runs the main looper until {@code condition} holds, failing with {@code what} after 15 seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Pull to refresh: Robolectric runs no swipe gesture, so the layout's listener is called as the gesture calls it. */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    /** The next activity that {@code from} starts, waiting for it. */
    public static Intent nextStarted(Activity from) {
        waitFor("an activity started by " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity that {@code intent} names. */
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            @SuppressWarnings("unchecked")
            T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Types the email and name into a sign-in stand-in screen (FirebaseUI or Huawei ID) and returns its result to {@code caller}. */
    public static void completeSignIn(Activity caller, Intent signInIntent, String email, String name) {
        Activity signIn = start(signInIntent);
        ((EditText) signIn.findViewById(android.R.id.text1)).setText(email);
        ((EditText) signIn.findViewById(android.R.id.text2)).setText(name);
        signIn.findViewById(android.R.id.button1).performClick();
        shadowOf(caller).receiveResult(signInIntent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the launcher activity as a new user, signs in on the FirebaseUI stand-in and returns the
     * main screen the app opens, with the app's task reported as running.
     */
    public static MainActivity signIn(String email, String name) {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcher);
        Activity signinActivity = start(launcher);
        completeSignIn(signinActivity, nextStarted(signinActivity), email, name);
        Intent main = nextStarted(signinActivity);
        assertTrue(main.getComponent().getClassName(), main.getComponent().getClassName().equals(MainActivity.class.getName()));
        setRunningTask(MainActivity.class);
        return start(main);
    }

    /**
     * Another user's trip: signs {@code email} in on the backend and posts a trip for that user with the
     * app's own Retrofit service, as the summary screen posts it. rideType 1 is a request, 2 an offer;
     * places are (address, longitude, latitude). Answers the new trip's id.
     */
    public static String postTrip(String email, String name, int rideType, Place from, Place to, Date when) {
        AppModule module = new AppModule();
        SecureNetworkService service = module.provideSecureNetworkService(RuntimeEnvironment.getApplication(),
                module.provideGson(), module.provideOkHttpClientBuilder());
        String token = new FirebaseUser(email, name).getIdToken(false).getResult().getToken();
        service.signIn(token, new DeviceDto(DeviceType.ANDROID, email)).blockingFirst();
        return service.createTrip(token, new NewTripDto(from, to, 40.3, when, 0.0, rideType, null, 2, 10.0, 10.0,
                name, "0821234567", true)).blockingFirst().getId();
    }

    public static Place place(String address, double longitude, double latitude) {
        return new Place(address, new double[]{longitude, latitude});
    }
}
