package za.co.pritadex.catcharide.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import backend.BackendServer;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.net.URI;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import za.co.pritadex.catcharide.R;
import za.co.pritadex.catcharide.core.di.module.AppModule;
import za.co.pritadex.catcharide.core.model.Place;
import za.co.pritadex.catcharide.core.model.dto.CreatedTripDto;
import za.co.pritadex.catcharide.core.model.dto.DeviceDto;
import za.co.pritadex.catcharide.core.model.dto.LiteTripDto;
import za.co.pritadex.catcharide.core.model.dto.NewTripDto;
import za.co.pritadex.catcharide.core.model.dto.PositionDto;
import za.co.pritadex.catcharide.core.model.dto.UserDto;
import za.co.pritadex.catcharide.core.model.enumaration.DeviceType;
import za.co.pritadex.catcharide.core.network.contract.NetworkManager;
import za.co.pritadex.catcharide.core.network.contract.SecureNetworkManager;
import za.co.pritadex.catcharide.core.repository.contract.AuthRepo;

/** The app's network managers, built by AppModule, against the backend stand-in on the base URL's port. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkManagerImplTest {
    private final FirebaseUser ann = new FirebaseUser("ann@example.com", "Ann");
    private BackendServer backend;
    private String baseUrl;
    private NetworkManager network;
    private SecureNetworkManager secure;

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        baseUrl = app.getString(R.string.text_catcharide_base_url);
        backend = new BackendServer(URI.create(baseUrl).getPort());
        backend.start();
        AppModule module = new AppModule();
        Gson gson = module.provideGson();
        OkHttpClient.Builder client = module.provideOkHttpClientBuilder();
        AuthRepo auth = module.provideAuthRepo(module::provideFirebaseAuth, app, module::provideFirebaseMessaging,
                module::provideAuthUI, module::provideFirebaseDynamicLinks);
        network = module.provideNetworkManager(module.provideNetworkService(app, gson, client));
        secure = module.provideSecureNetworkManager(module.provideSecureNetworkService(app, gson, client), () -> auth);
        FirebaseAuth.getInstance().updateCurrentUser(ann);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void signInMakesTheUserKnown() throws Exception {
        DeviceDto device = new DeviceDto(DeviceType.ANDROID, "device-1");
        assertFalse(await(network.checkUserExists(ann.getUid(), device)));
        UserDto user = await(secure.signIn(device));
        assertEquals("ann@example.com", user.getEmail());
        assertTrue(await(network.checkUserExists(ann.getUid(), device)));
    }

    @Test
    public void postedTripIsListedBack() throws Exception {
        UserDto user = await(secure.signIn(new DeviceDto(DeviceType.ANDROID, "device-1")));
        NewTripDto trip = new NewTripDto(new Place("Cape Town", new double[]{18.4241, -33.9249}),
                new Place("Stellenbosch", new double[]{18.8602, -33.9321}), 40300.0,
                new Date(System.currentTimeMillis() + 86_400_000L), 0.0, 2, null, 3, 10.0, 10.0, "Ann", "0821234567", true);
        CreatedTripDto created = await(secure.createTrip(trip));
        assertEquals(40.3, created.getRouteDistance(), 0.5);
        // As TripUseCase asks for the first page of ride offers.
        List<LiteTripDto> listed = await(secure.listTripsFiltered(7, 0, 0, 2, 0, 1, user.get_id()));
        assertEquals(created.getId(), listed.get(0).getId());
        assertEquals("Stellenbosch", listed.get(0).getDestination());
    }

    @Test
    public void trackedPositionReachesTheSseListener() throws Exception {
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        CountDownLatch open = new CountDownLatch(1);
        EventSource source = EventSources.createFactory(new OkHttpClient()).newEventSource(
                new Request.Builder().url(baseUrl + "track/open/user-9/register?clientId=watcher").build(),
                new EventSourceListener() {
                    @Override
                    public void onOpen(EventSource eventSource, Response response) {
                        open.countDown();
                    }

                    @Override
                    public void onEvent(EventSource eventSource, String id, String type, String data) {
                        events.add(type + " " + data);
                    }
                });
        assertTrue(open.await(5, TimeUnit.SECONDS));
        await(network.updateLocation("user-9", new PositionDto(5.0, 0.0, -33.92, 18.42, 0.0, 1L, null, "Ann")));
        String event = events.poll(5, TimeUnit.SECONDS);
        source.cancel();
        assertTrue(event, event.startsWith("position [") && event.contains("-33.92"));
    }

    /** The first value, running the main looper meanwhile (the auth stand-in answers there). */
    @SuppressWarnings("unchecked")
    private static <T> T await(Observable<T> observable) throws InterruptedException {
        BlockingQueue<Object> result = new LinkedBlockingQueue<>();
        observable.subscribe(result::add, result::add);
        Object value = null;
        for (int i = 0; i < 500 && value == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            value = result.poll(20, TimeUnit.MILLISECONDS);
        }
        assertNotNull(value);
        if (value instanceof Throwable) throw new AssertionError(value);
        return (T) value;
    }
}
