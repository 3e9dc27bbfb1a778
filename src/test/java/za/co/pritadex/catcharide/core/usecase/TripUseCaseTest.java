/*
 * Checks TripUseCase.getTrips end to end against a real HTTP server. The server is started on the
 * port taken from the app's base URL, so Retrofit built from that same URL reaches it with no
 * other setup. A user signs in and posts a trip through the Retrofit secure service. The use case
 * is then wired with services from the same Retrofit instance and must report that trip back
 * through its TripCallback. The callback is a dynamic proxy that records each call's arguments by
 * method name. The test polls that record while draining Robolectric's main looper, because the
 * answer comes back on the io scheduler and reaches the callback only once main-thread work runs.
 */
package za.co.pritadex.catcharide.core.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import backend.BackendServer;

import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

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
import za.co.pritadex.catcharide.core.model.User;
import za.co.pritadex.catcharide.core.model.dto.CreatedTripDto;
import za.co.pritadex.catcharide.core.model.dto.DeviceDto;
import za.co.pritadex.catcharide.core.model.dto.LiteTripDto;
import za.co.pritadex.catcharide.core.model.dto.NewTripDto;
import za.co.pritadex.catcharide.core.model.dto.UserDto;
import za.co.pritadex.catcharide.core.model.enumaration.DeviceType;
import za.co.pritadex.catcharide.core.network.GoogleNetworkManagerImpl;
import za.co.pritadex.catcharide.core.network.NetworkManagerImpl;
import za.co.pritadex.catcharide.core.network.SecureNetworkManagerImpl;
import za.co.pritadex.catcharide.core.network.service.GoogleNetworkService;
import za.co.pritadex.catcharide.core.network.service.NetworkService;
import za.co.pritadex.catcharide.core.network.service.SecureNetworkService;
import za.co.pritadex.catcharide.core.repository.FirebaseRepoImpl;
import za.co.pritadex.catcharide.core.repository.SharedPreferencesRepoImpl;
import za.co.pritadex.catcharide.core.usecase.callback.TripCallback;
import za.co.pritadex.catcharide.core.util.IntegerTypeAdapter;
import za.co.pritadex.catcharide.core.util.MyDateTypeAdapter;

/** TripUseCase lists the trips for its callback through the network layer, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TripUseCaseTest {
    /**
     * A new server instance is made for every test, so a test sees only the trips it posts itself.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Read from the app's resources rather than written out here, so the test always follows
        // whatever base URL the app is built with.
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.text_catcharide_base_url);
        backend = new BackendServer(URI.create(baseUrl).getPort());
        backend.start();
    }

    @After
    public void stopBackend() {
        // Stopped after each test so the next test's server can bind the same port again.
        backend.stop();
    }

    @Test
    public void listsTheTripsForTheCallback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // As AppModule builds them.
        Gson gson = new GsonBuilder().registerTypeAdapter(Integer.TYPE, new IntegerTypeAdapter())
                .registerTypeAdapter(Date.class, new MyDateTypeAdapter()).serializeNulls().setLenient().create();
        // Calls are subscribed on Schedulers.io(), so the blockingFirst calls below wait for a
        // background thread's result.
        Retrofit retrofit = new Retrofit.Builder().client(new OkHttpClient.Builder().build())
                .baseUrl(context.getString(R.string.text_catcharide_base_url))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(gson)).build();
        // Each dependency is handed over as a supplier; FirebaseAuth::getInstance yields the same
        // shared instance whose current user is set below.
        FirebaseRepoImpl auth = new FirebaseRepoImpl(FirebaseAuth::getInstance, context, FirebaseMessaging::getInstance,
                AuthUI::getInstance, FirebaseDynamicLinks::getInstance);
        SecureNetworkService service = retrofit.create(SecureNetworkService.class);
        SharedPreferencesRepoImpl preferences = new SharedPreferencesRepoImpl(context, gson);

        // Ann signs in and posts a trip.
        FirebaseUser ann = new FirebaseUser("ann@example.com", "Ann");
        // Set before any secure call, so later lookups through FirebaseAuth.getInstance() see this
        // user.
        FirebaseAuth.getInstance().updateCurrentUser(ann);
        // Reading getResult() straight away relies on the token task having already completed.
        String token = ann.getIdToken(false).getResult().getToken();
        // Signing in registers the user with the server; the returned id is what the use case must
        // report later as the callback's first argument.
        UserDto user = service.signIn(token, new DeviceDto(DeviceType.ANDROID, "device-1")).blockingFirst();
        // The use case reads the signed-in user from these preferences, so this must be stored
        // before getTrips is called.
        preferences.setSignedInUser(new User(user.get_id())).blockingFirst();
        // The departure is one day (86,400,000 ms) after now, so the trip is still in the future
        // when it is listed.
        CreatedTripDto created = service.createTrip(token, new NewTripDto(new Place("Cape Town", new double[]{18.4241, -33.9249}),
                new Place("Stellenbosch", new double[]{18.8602, -33.9321}), 40.3,
                new Date(System.currentTimeMillis() + 86_400_000L), 0.0, 2, null, 3, 10.0, 10.0, "Ann", "0821234567", true))
                .blockingFirst();

        // A concurrent map, because the callback can be invoked off the test thread; a repeated
        // call to the same method replaces the earlier arguments.
        Map<String, Object[]> calls = new ConcurrentHashMap<>();
        // The handler stores the arguments under the method name and returns whatever that name
        // previously held, so no real TripCallback implementation is needed.
        TripCallback callback = (TripCallback) Proxy.newProxyInstance(TripCallback.class.getClassLoader(),
                new Class<?>[]{TripCallback.class}, (proxy, method, args) -> calls.put(method.getName(), args));
        // All three network managers wrap services created from the same Retrofit, so every
        // request the use case makes goes to the local server.
        TripUseCase useCase = new TripUseCase(callback, CompositeDisposable::new, preferences,
                new SecureNetworkManagerImpl(service, () -> auth),
                new GoogleNetworkManagerImpl(retrofit.create(GoogleNetworkService.class)),
                new NetworkManagerImpl(retrofit.create(NetworkService.class)));
        // As MainPresenter asks for the first page.
        useCase.getTrips(0, 0, 0, 0, 1);
        // Ten-second limit: if onTripsLoaded never arrives, the loop ends and assertNotNull fails
        // instead of the test hanging.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!calls.containsKey("onTripsLoaded") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            // Robolectric's main looper runs queued work only when told to, so results posted to
            // the main thread reach the callback only through this idle.
            shadowOf(Looper.getMainLooper()).idle();
        }

        Object[] synced = calls.get("onTripsLoaded");
        assertNotNull(synced);
        // Argument 0 is the signed-in user's id, argument 1 is the trip list, and argument 2 must
        // be null.
        assertEquals(user.get_id(), synced[0]);
        assertNull(synced[2]);
        List<?> trips = (List<?>) synced[1];
        // Exactly one trip, because the fresh server holds only the trip posted above.
        assertEquals(1, trips.size());
        LiteTripDto trip = (LiteTripDto) trips.get(0);
        assertEquals(created.getId(), trip.getId());
        assertEquals("Stellenbosch", trip.getDestination());
    }
}
