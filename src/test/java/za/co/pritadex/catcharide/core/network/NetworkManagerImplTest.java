package za.co.pritadex.catcharide.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.google.gson.GsonBuilder;

import io.reactivex.schedulers.Schedulers;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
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

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import za.co.pritadex.catcharide.R;
import za.co.pritadex.catcharide.core.model.Place;
import za.co.pritadex.catcharide.core.model.dto.CreatedTripDto;
import za.co.pritadex.catcharide.core.model.dto.DeviceDto;
import za.co.pritadex.catcharide.core.model.dto.LiteTripDto;
import za.co.pritadex.catcharide.core.model.dto.NewTripDto;
import za.co.pritadex.catcharide.core.model.dto.PositionDto;
import za.co.pritadex.catcharide.core.model.dto.UserDto;
import za.co.pritadex.catcharide.core.model.enumaration.DeviceType;
import za.co.pritadex.catcharide.core.network.service.NetworkService;
import za.co.pritadex.catcharide.core.network.service.SecureNetworkService;

/** The app's network layer against the backend stand-in, on the base URL's port. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkManagerImplTest {
    private static final String TOKEN = "stub-id-token." + Base64.getUrlEncoder().withoutPadding()
            .encodeToString("uid-ann\nann@example.com\nAnn".getBytes(StandardCharsets.UTF_8));
    private BackendServer backend;
    private String baseUrl;
    private NetworkManagerImpl network;
    private SecureNetworkService secure;

    @Before
    public void startBackend() throws Exception {
        baseUrl = RuntimeEnvironment.getApplication().getString(R.string.text_catcharide_base_url);
        backend = new BackendServer(URI.create(baseUrl).getPort());
        backend.start();
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient.Builder().build())
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create()))
                .build();
        network = new NetworkManagerImpl(retrofit.create(NetworkService.class));
        secure = retrofit.create(SecureNetworkService.class);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void signInMakesTheUserKnown() {
        DeviceDto device = new DeviceDto(DeviceType.ANDROID, "device-1");
        assertFalse(network.checkUserExists("uid-ann", device).blockingFirst());
        UserDto user = secure.signIn(TOKEN, device).blockingFirst();
        assertEquals("ann@example.com", user.getEmail());
        assertTrue(network.checkUserExists("uid-ann", device).blockingFirst());
    }

    @Test
    public void postedTripIsListedBack() {
        UserDto user = secure.signIn(TOKEN, new DeviceDto()).blockingFirst();
        NewTripDto trip = new NewTripDto(new Place("Cape Town", new double[]{18.4241, -33.9249}),
                new Place("Stellenbosch", new double[]{18.8602, -33.9321}), 40300.0,
                new Date(System.currentTimeMillis() + 86_400_000L), 0.0, 2, null, 3, 10.0, 10.0, "Ann", "0821234567", true);
        CreatedTripDto created = secure.createTrip(TOKEN, trip).blockingFirst();
        assertEquals(40.3, created.getRouteDistance(), 0.5);
        List<LiteTripDto> listed = secure.listTripsFiltered(TOKEN, 2, 7, 0, 1, 1, user.get_id(), "dateTime", 1).blockingFirst();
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
        network.updateLocation("user-9", new PositionDto(5.0, 0.0, -33.92, 18.42, 0.0, 1L, null, "Ann")).blockingFirst();
        String event = events.poll(5, TimeUnit.SECONDS);
        source.cancel();
        assertTrue(event, event.startsWith("position [") && event.contains("-33.92"));
    }
}
