package za.co.pritadex.catcharide.core.network;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.schedulers.Schedulers;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import za.co.pritadex.catcharide.R;
import za.co.pritadex.catcharide.core.network.service.NetworkService;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkManagerImplTest {

    @Test
    public void tripCostIsAskedByDistanceAndParsed() throws Exception {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.text_catcharide_base_url);
        URI uri = URI.create(baseUrl);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/trip/open/cost", exchange -> {
            double km = Double.parseDouble(exchange.getRequestURI().getQuery().replace("distance=", ""));
            byte[] body = String.valueOf(km * 2.5).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            NetworkService service = new Retrofit.Builder()
                    .client(new OkHttpClient.Builder().build())
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build()
                    .create(NetworkService.class);
            assertEquals(25.0, new NetworkManagerImpl(service).getTripCost(10.0).blockingFirst(), 1e-9);
        } finally {
            server.stop(0);
        }
    }
}
