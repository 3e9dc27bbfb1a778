package za.co.pritadex.catcharide.core.di;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.inject.Provider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import za.co.pritadex.catcharide.R;
import za.co.pritadex.catcharide.core.base.BaseFragment;
import za.co.pritadex.catcharide.core.base.callback.ActivityFragmentPresenter;
import za.co.pritadex.catcharide.features.dateTime.DateTimeFragment;
import za.co.pritadex.catcharide.features.destination.DestinationFragment;
import za.co.pritadex.catcharide.features.main.MainActivity;
import za.co.pritadex.catcharide.features.notification.NotificationFragment;
import za.co.pritadex.catcharide.features.ride.RideActivity;
import za.co.pritadex.catcharide.features.signin.SigninActivity;
import za.co.pritadex.catcharide.features.summary.SummaryFragment;
import za.co.pritadex.catcharide.features.tracker.HMSTrackerActivity;
import za.co.pritadex.catcharide.features.tracker.TrackerActivity;
import za.co.pritadex.catcharide.features.trip.TripActivity;

/** Every screen of the Dagger graph starts under CatcharideApp and gets its providers injected. */
@RunWith(RobolectricTestRunner.class)
public class AppGraphTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.text_catcharide_base_url)).getPort());
        backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void everyScreenOfTheGraphStartsInjected() throws Exception {
        for (Class<? extends Activity> type : Arrays.asList(SigninActivity.class, MainActivity.class, TripActivity.class,
                TrackerActivity.class, HMSTrackerActivity.class)) {
            assertInjected(start(type));
        }
        RideActivity ride = start(RideActivity.class);
        assertInjected(ride);
        BaseFragment departure = (BaseFragment) ride.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertInjected(departure);
        ActivityFragmentPresenter flow = departure.getActivityFragmentPresenter();
        for (Fragment fragment : Arrays.asList(DestinationFragment.Companion.newInstance(flow),
                DateTimeFragment.Companion.newInstance(flow), SummaryFragment.Companion.newInstance(flow),
                NotificationFragment.Companion.newInstance(flow))) {
            // Injected when its view is made; left unresumed, since each step resumes on the data of the one before.
            ride.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                    .setMaxLifecycle(fragment, Lifecycle.State.STARTED).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            assertInjected(fragment);
        }
    }

    private static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertInjected(Object screen) throws IllegalAccessException {
        int providers = 0;
        for (Field field : screen.getClass().getDeclaredFields()) {
            if (Provider.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                assertNotNull(screen.getClass().getSimpleName() + "." + field.getName(), field.get(screen));
                providers++;
            }
        }
        assertTrue(screen.getClass().getSimpleName() + " has injected providers", providers > 0);
    }
}
