/*
 * Dagger bindings shared across the app: Firebase entry points, one Gson and one
 * OkHttpClient.Builder, plus three Retrofit services built from them and wrapped by managers. A
 * request goes from a manager to its Retrofit service and through a client made from the shared
 * builder, where the header interceptor adds its headers. The "gmsAuthRepo" and
 * "gmsSecureNetworkManager" qualifiers must match their consumers exactly. Singleton bindings live
 * as long as the component, while unscoped ones are built anew on each injection or
 * Provider.get().
 */
package za.co.pritadex.catcharide.core.di.module

import android.content.Context

import com.firebase.ui.auth.AuthUI
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import za.co.pritadex.catcharide.CatcharideApp
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.core.network.GoogleNetworkManagerImpl
import za.co.pritadex.catcharide.core.network.NetworkManagerImpl
import za.co.pritadex.catcharide.core.network.SecureNetworkManagerImpl
import za.co.pritadex.catcharide.core.network.contract.GoogleNetworkManager
import za.co.pritadex.catcharide.core.network.contract.NetworkManager
import za.co.pritadex.catcharide.core.network.contract.SecureNetworkManager
import za.co.pritadex.catcharide.core.network.service.GoogleNetworkService
import za.co.pritadex.catcharide.core.network.service.NetworkService
import za.co.pritadex.catcharide.core.network.service.SecureNetworkService
import za.co.pritadex.catcharide.core.repository.FirebaseRepoImpl
import za.co.pritadex.catcharide.core.repository.SharedPreferencesRepoImpl
import za.co.pritadex.catcharide.core.repository.contract.AuthRepo
import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo
import za.co.pritadex.catcharide.core.util.IntegerTypeAdapter
import za.co.pritadex.catcharide.core.util.MyDateTypeAdapter

@Module
class AppModule {

    /**
     * This and the three Firebase providers below are unscoped, but each returns its SDK's default
     * instance from getInstance, so every injection gets the same object.
     */
    @Provides
    fun provideAuthUI(): AuthUI {
        return AuthUI.getInstance()
    }

    @Provides
    @Singleton
    fun provideNetworkService(context: Context,
                              gson: Gson,
                              builder: OkHttpClient.Builder): NetworkService {
        // builder.build() makes a new client from the shared builder, so all three services share
        // timeouts and interceptors but each holds its own OkHttpClient; Retrofit rejects a base
        // URL whose path does not end in a slash, so the string resource must keep its trailing /.
        val retrofit: Retrofit = Retrofit.Builder()
                .client(builder.build())
                .baseUrl(context.getString(R.string.text_catcharide_base_url))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        // The call adapter set above makes each Rx call subscribe on the io scheduler, so callers
        // need no subscribeOn and results arrive off the main thread unless observed elsewhere.
        return retrofit.create(NetworkService::class.java)
    }

    @Provides
    fun provideCompositeDisposable(): CompositeDisposable {
        // Unscoped, so each injection or Provider.get() yields a fresh, empty CompositeDisposable,
        // and disposing one leaves the others untouched.
        return CompositeDisposable()
    }

    @Provides
    fun provideFirebaseDynamicLinks() : FirebaseDynamicLinks {
        return FirebaseDynamicLinks.getInstance()
    }

    @Provides
    fun provideFirebaseAuth(): FirebaseAuth {
        return FirebaseAuth.getInstance()
    }

    @Provides
    fun provideFirebaseMessaging(): FirebaseMessaging {
        return FirebaseMessaging.getInstance()
    }

    @Provides
    @Singleton
    @Named("gmsAuthRepo")
    fun provideAuthRepo(authProvider: Provider<FirebaseAuth>,
                        context: Context,
                        messagingProvider: Provider<FirebaseMessaging>,
                        authUiProvider: Provider<AuthUI>,
                        dynamicLinksProvider: Provider<FirebaseDynamicLinks>): AuthRepo {
        // The repository takes Providers, so each Firebase object is fetched when the repository
        // calls get(), not while this singleton is built.
        return FirebaseRepoImpl(authProvider, context,
                messagingProvider,
                authUiProvider,
                dynamicLinksProvider)
    }

    @Provides
    @Singleton
    fun provideGoogleNetworkManager(service: GoogleNetworkService): GoogleNetworkManager {
        return GoogleNetworkManagerImpl(service)
    }

    @Provides
    @Singleton
    fun provideGoogleNetworkService(context: Context,
                                    gson: Gson, builder: OkHttpClient.Builder): GoogleNetworkService {
        val retrofit: Retrofit = Retrofit.Builder()
                .client(builder.build())
                .baseUrl(context.getString(R.string.text_google_maps_api_base_url))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        return retrofit.create(GoogleNetworkService::class.java)
    }


    @Provides
    @Singleton
    fun provideGson(): Gson {
        // IntegerTypeAdapter is keyed to Integer.TYPE, the primitive int, so it covers non-null
        // Int properties but not Int? ones. serializeNulls writes null properties as JSON null
        // instead of dropping them, and setLenient lets Gson accept input that strict parsing
        // would reject.
        return GsonBuilder()
                .registerTypeAdapter(Integer.TYPE, IntegerTypeAdapter())
                .registerTypeAdapter(Date::class.java, MyDateTypeAdapter())
                .serializeNulls()
                .setLenient()
                .create()
    }

    @Provides
    @Singleton
    fun provideNetworkManager(service: NetworkService): NetworkManager {
        return NetworkManagerImpl(service)
    }

    @Provides
    @Singleton
    fun provideOkHttpClientBuilder(): OkHttpClient.Builder {
        // The builder is a shared singleton, so a change made to it after a client is built
        // reaches only clients built later. Each of the three timeouts is 30 seconds.
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)

        val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()
        // At level NONE the interceptor logs nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)

        // Application interceptors run in the order they are added, so logging sees each request
        // before the header interceptor adds its two headers.
        builder.addInterceptor(loggingInterceptor)

        builder.addInterceptor(HeaderContentTypeInterceptor)

        return builder
    }

    @Provides
    @Singleton
    @Named("gmsSecureNetworkManager")
    fun provideSecureNetworkManager(service: SecureNetworkService,
                                    @Named("gmsAuthRepo") authRepoProvider: Provider<AuthRepo>): SecureNetworkManager {
        return SecureNetworkManagerImpl(service, authRepoProvider)
    }

    @Provides
    @Singleton
    fun provideSecureNetworkService(context: Context, gson: Gson,
                                    builder: OkHttpClient.Builder): SecureNetworkService {
        // Uses the same base URL resource as provideNetworkService; the two differ only in the
        // Retrofit interface they create.
        val retrofit: Retrofit = Retrofit.Builder()
                .client(builder.build())
                .baseUrl(context.getString(R.string.text_catcharide_base_url))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        return retrofit.create(SecureNetworkService::class.java)
    }

    @Provides
    @Singleton
    fun provideSharedPreferencesRepo(context: Context, gson: Gson): SharedPreferencesRepo {
        return SharedPreferencesRepoImpl(context, gson)
    }

    @Provides
    fun provideContext(app: CatcharideApp): Context {
        // Each Context injected through this module is the CatcharideApp object itself, so
        // singletons that hold a Context keep that object and not a screen.
        return app
    }


    companion object {
        private val TAG = AppModule::class.java.simpleName
    }

    // Adds the JSON content type and GMS auth type headers to every request
    private object HeaderContentTypeInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // newBuilder keeps the URL, method and body, and the existing headers are copied. add
            // appends these two, so a name already present gets a second value.
            val modifiedRequest: Request = chain.request().newBuilder()
                    .headers(chain.request().headers().newBuilder()
                            .add("Content-Type", "application/json")
                            .add("Auth-Type", "AUTH_TYPE_GMS")
                            .build())
                    .build()
            // proceed passes the rewritten request on to the next interceptor or to the network,
            // and its response is returned unchanged.
            return chain.proceed(modifiedRequest)
        }
    }

}
