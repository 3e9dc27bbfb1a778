/*
 * Builds the application's dependency graph with Dagger and hands its objects to the application,
 * its background services and each screen. The builder takes the application instance, and the
 * constructor wires every app-wide provider once in initialize. The inject methods then push
 * values into the application and the services. Activities and fragments are reached through a
 * class-keyed map of subcomponent factories, which is installed on the application as its
 * dispatching injector. Each factory call builds a fresh per-screen graph that reads the parent's
 * shared providers. In most screen graphs the presenter and the helpers that call back into it
 * depend on each other, so a placeholder provider stands in for the presenter until its real
 * provider is set.
 */
package za.co.pritadex.catcharide.core.di;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthUI;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import za.co.pritadex.catcharide.CatcharideApp;
import za.co.pritadex.catcharide.CatcharideApp_MembersInjector;
import za.co.pritadex.catcharide.adapter.AutoCompleteAdapter;
import za.co.pritadex.catcharide.adapter.MyFragmentPagerAdapter;
import za.co.pritadex.catcharide.adapter.NotificationAdapter;
import za.co.pritadex.catcharide.adapter.SearchAutoCompleteAdapter;
import za.co.pritadex.catcharide.adapter.TripListAdapter;
import za.co.pritadex.catcharide.core.di.module.AppModule;
import za.co.pritadex.catcharide.core.di.module.AppModule_ProvideAppContextFactory;
import za.co.pritadex.catcharide.core.di.module.AppModule_ProvideAuthUIFactory;
import za.co.pritadex.catcharide.core.di.module.AppModule_ProvideCatcharideNetworkServiceFactory;
import za.co.pritadex.catcharide.core.di.module.AppModule_ProvideCompositeDisposable$app_liveReleaseFactory;
import za.co.pritadex.catcharide.core.di.module.AppModule_ProvideDynamicLinksFactory;
import za.co.pritadex.catcharide.core.di.module.AppModule_ProvideFirebaseAuthFactory;
import za.co.pritadex.catcharide.core.di.module.AppModule_ProvideFirebaseMessagingFactory;
import za.co.pritadex.catcharide.core.di.module.AppModule_ProvideFirebaseRepo$app_liveReleaseFactory;
import za.co.pritadex.catcharide.core.di.module.AppModule_ProvideGoogleNetworkManager$app_liveReleaseFactory;
import za.co.pritadex.catcharide.core.di.module.AppModule_ProvideGoogleNetworkServiceFactory;
import za.co.pritadex.catcharide.core.di.module.AppModule_ProvideGsonFactory;
import za.co.pritadex.catcharide.core.di.module.AppModule_ProvideNetWorkManager$app_liveReleaseFactory;
import za.co.pritadex.catcharide.core.di.module.AppModule_ProvideOkHttpClientBuilderFactory;
import za.co.pritadex.catcharide.core.di.module.AppModule_ProvideSecureNetWorkManager$app_liveReleaseFactory;
import za.co.pritadex.catcharide.core.di.module.AppModule_ProvideSecureNetworkServiceFactory;
import za.co.pritadex.catcharide.core.di.module.AppModule_ProvideSharedPreferencesRepo$app_liveReleaseFactory;
import za.co.pritadex.catcharide.core.di.module.BuildersModule_BindDateTimeFragment$DateTimeFragmentSubcomponent;
import za.co.pritadex.catcharide.core.di.module.BuildersModule_BindDepartureFragment$DepartureFragmentSubcomponent;
import za.co.pritadex.catcharide.core.di.module.BuildersModule_BindDestinationFragment$DestinationFragmentSubcomponent;
import za.co.pritadex.catcharide.core.di.module.BuildersModule_BindHMSTrackerActivity$HMSTrackerActivitySubcomponent;
import za.co.pritadex.catcharide.core.di.module.BuildersModule_BindMainActivity$MainActivitySubcomponent;
import za.co.pritadex.catcharide.core.di.module.BuildersModule_BindNotificationFragment$NotificationFragmentSubcomponent;
import za.co.pritadex.catcharide.core.di.module.BuildersModule_BindRideActivity$RideActivitySubcomponent;
import za.co.pritadex.catcharide.core.di.module.BuildersModule_BindSigninActivity$SigninActivitySubcomponent;
import za.co.pritadex.catcharide.core.di.module.BuildersModule_BindSummaryFragment$SummaryFragmentSubcomponent;
import za.co.pritadex.catcharide.core.di.module.BuildersModule_BindTrackerActivity$TrackerActivitySubcomponent;
import za.co.pritadex.catcharide.core.di.module.BuildersModule_BindTripActivity$TripActivitySubcomponent;
import za.co.pritadex.catcharide.core.di.module.DateTimeModule_ProvideDateTimePresenterFactory;
import za.co.pritadex.catcharide.core.di.module.DepartureModule_ProvideDeparturePresenterFactory;
import za.co.pritadex.catcharide.core.di.module.DestinationModule_ProvideDestinationPresenterFactory;
import za.co.pritadex.catcharide.core.di.module.HMSTrackerModule_ProvideTrackerPresenterFactory;
import za.co.pritadex.catcharide.core.di.module.HMSTrackerModule_ProvidesRxPermissionsFactory;
import za.co.pritadex.catcharide.core.di.module.MainModule_ProvideMainPresenterFactory;
import za.co.pritadex.catcharide.core.di.module.MainModule_ProvideMyFragmentPagerAdapterFactory;
import za.co.pritadex.catcharide.core.di.module.MainModule_ProvideNotificationUseCaseFactory;
import za.co.pritadex.catcharide.core.di.module.MainModule_ProvideSearchAutoCompleteAdapterFactory;
import za.co.pritadex.catcharide.core.di.module.MainModule_ProvideSigninUseCaseFactory;
import za.co.pritadex.catcharide.core.di.module.MainModule_ProvideTripListAdapterFactory;
import za.co.pritadex.catcharide.core.di.module.MainModule_ProvideTripUseCaseFactory;
import za.co.pritadex.catcharide.core.di.module.NotificationModule_ProvideNotificationAdapterFactory;
import za.co.pritadex.catcharide.core.di.module.NotificationModule_ProvideNotificationPresenterFactory;
import za.co.pritadex.catcharide.core.di.module.NotificationModule_ProvideNotificationUseCaseFactory;
import za.co.pritadex.catcharide.core.di.module.RideModule_ProvideAutoCompleteAdapterFactory;
import za.co.pritadex.catcharide.core.di.module.RideModule_ProvideGMSRidePresenterFactory;
import za.co.pritadex.catcharide.core.di.module.RideModule_ProvideHMSRidePresenterFactory;
import za.co.pritadex.catcharide.core.di.module.RideModule_ProvideLocationUseCaseFactory;
import za.co.pritadex.catcharide.core.di.module.RideModule_ProvidePlacesClientFactory;
import za.co.pritadex.catcharide.core.di.module.SigninModule_ProvideSigninPresenterFactory;
import za.co.pritadex.catcharide.core.di.module.SigninModule_ProvideSigninUseCaseFactory;
import za.co.pritadex.catcharide.core.di.module.SummaryModule_ProvideSummaryPresenterFactory;
import za.co.pritadex.catcharide.core.di.module.SummaryModule_ProvideTripListAdapterFactory;
import za.co.pritadex.catcharide.core.di.module.SummaryModule_ProvideTripUseCaseFactory;
import za.co.pritadex.catcharide.core.di.module.TrackerModule_ProvideTrackerPresenterFactory;
import za.co.pritadex.catcharide.core.di.module.TrackerModule_ProvidesRxPermissionsFactory;
import za.co.pritadex.catcharide.core.di.module.TripModule_ProvideTripListAdapterFactory;
import za.co.pritadex.catcharide.core.di.module.TripModule_ProvideTripPresenterFactory;
import za.co.pritadex.catcharide.core.di.module.TripModule_ProvideTripUseCaseFactory;
import za.co.pritadex.catcharide.core.network.contract.GoogleNetworkManager;
import za.co.pritadex.catcharide.core.network.contract.NetworkManager;
import za.co.pritadex.catcharide.core.network.contract.SecureNetworkManager;
import za.co.pritadex.catcharide.core.network.service.GoogleNetworkService;
import za.co.pritadex.catcharide.core.network.service.NetworkService;
import za.co.pritadex.catcharide.core.network.service.SecureNetworkService;
import za.co.pritadex.catcharide.core.notification.NotificationHandler;
import za.co.pritadex.catcharide.core.repository.GoogleRepoImpl;
import za.co.pritadex.catcharide.core.repository.GoogleRepoImpl_Factory;
import za.co.pritadex.catcharide.core.repository.contract.AuthRepo;
import za.co.pritadex.catcharide.core.repository.contract.GoogleRepo;
import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo;
import za.co.pritadex.catcharide.core.service.HMSNotificationService;
import za.co.pritadex.catcharide.core.service.HMSNotificationService_MembersInjector;
import za.co.pritadex.catcharide.core.service.LocationTrackerService;
import za.co.pritadex.catcharide.core.service.LocationTrackerService_MembersInjector;
import za.co.pritadex.catcharide.core.service.NotificationService;
import za.co.pritadex.catcharide.core.service.NotificationService_MembersInjector;
import za.co.pritadex.catcharide.core.usecase.LocationUseCase;
import za.co.pritadex.catcharide.core.usecase.NotificationUseCase;
import za.co.pritadex.catcharide.core.usecase.TrackerUseCase;
import za.co.pritadex.catcharide.core.usecase.TrackerUseCase_Factory;
import za.co.pritadex.catcharide.core.usecase.TripContactUseCase;
import za.co.pritadex.catcharide.core.usecase.TripContactUseCase_Factory;
import za.co.pritadex.catcharide.core.usecase.TripUseCase;
import za.co.pritadex.catcharide.core.usecase.UserUseCase;
import za.co.pritadex.catcharide.features.dateTime.DateTimeFragment;
import za.co.pritadex.catcharide.features.dateTime.DateTimeFragment_MembersInjector;
import za.co.pritadex.catcharide.features.dateTime.DateTimePresenter;
import za.co.pritadex.catcharide.features.dateTime.callback.DateTimeView;
import za.co.pritadex.catcharide.features.departure.DepartureFragment;
import za.co.pritadex.catcharide.features.departure.DepartureFragment_MembersInjector;
import za.co.pritadex.catcharide.features.departure.DeparturePresenter;
import za.co.pritadex.catcharide.features.departure.callback.DepartureView;
import za.co.pritadex.catcharide.features.destination.DestinationFragment;
import za.co.pritadex.catcharide.features.destination.DestinationFragment_MembersInjector;
import za.co.pritadex.catcharide.features.destination.DestinationPresenter;
import za.co.pritadex.catcharide.features.destination.callback.DestinationView;
import za.co.pritadex.catcharide.features.main.MainActivity;
import za.co.pritadex.catcharide.features.main.MainActivity_MembersInjector;
import za.co.pritadex.catcharide.features.main.MainPresenter;
import za.co.pritadex.catcharide.features.main.callback.MainView;
import za.co.pritadex.catcharide.features.notification.NotificationFragment;
import za.co.pritadex.catcharide.features.notification.NotificationFragment_MembersInjector;
import za.co.pritadex.catcharide.features.notification.NotificationPresenter;
import za.co.pritadex.catcharide.features.notification.callback.NotificationView;
import za.co.pritadex.catcharide.features.ride.GMSRidePresenter;
import za.co.pritadex.catcharide.features.ride.HMSRidePresenter;
import za.co.pritadex.catcharide.features.ride.RideActivity;
import za.co.pritadex.catcharide.features.ride.RideActivity_MembersInjector;
import za.co.pritadex.catcharide.features.ride.callback.RideView;
import za.co.pritadex.catcharide.features.signin.SigninActivity;
import za.co.pritadex.catcharide.features.signin.SigninActivity_MembersInjector;
import za.co.pritadex.catcharide.features.signin.SigninPresenter;
import za.co.pritadex.catcharide.features.signin.callback.SigninView;
import za.co.pritadex.catcharide.features.summary.SummaryFragment;
import za.co.pritadex.catcharide.features.summary.SummaryFragment_MembersInjector;
import za.co.pritadex.catcharide.features.summary.SummaryPresenter;
import za.co.pritadex.catcharide.features.summary.callback.SummaryView;
import za.co.pritadex.catcharide.features.tracker.HMSTrackerActivity;
import za.co.pritadex.catcharide.features.tracker.HMSTrackerActivity_MembersInjector;
import za.co.pritadex.catcharide.features.tracker.TrackerActivity;
import za.co.pritadex.catcharide.features.tracker.TrackerActivity_MembersInjector;
import za.co.pritadex.catcharide.features.tracker.TrackerPresenter;
import za.co.pritadex.catcharide.features.tracker.callback.TrackerView;
import za.co.pritadex.catcharide.features.trip.TripActivity;
import za.co.pritadex.catcharide.features.trip.TripActivity_MembersInjector;
import za.co.pritadex.catcharide.features.trip.TripPresenter;
import za.co.pritadex.catcharide.features.trip.callback.TripView;

/**
 * Implements AppComponent by holding one provider per binding. Providers wrapped in DoubleCheck
 * hand out a single instance for the component's lifetime; unwrapped ones run their factory on
 * every get. Every field is assigned in initialize during construction and never reassigned, so
 * the nested screen classes can read them through DaggerAppComponent.this at any later time.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * This field and the ten after it each supply the subcomponent factory for one screen class;
   * they are the values of the injector map. A get on any of them returns a new factory object,
   * since the anonymous providers built in initialize cache nothing.
   */
  private Provider<BuildersModule_BindMainActivity$MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;
  
  private Provider<BuildersModule_BindRideActivity$RideActivitySubcomponent.Factory> rideActivitySubcomponentFactoryProvider;
  
  private Provider<BuildersModule_BindSigninActivity$SigninActivitySubcomponent.Factory> signinActivitySubcomponentFactoryProvider;
  
  private Provider<BuildersModule_BindDestinationFragment$DestinationFragmentSubcomponent.Factory> destinationFragmentSubcomponentFactoryProvider;
  
  private Provider<BuildersModule_BindDepartureFragment$DepartureFragmentSubcomponent.Factory> departureFragmentSubcomponentFactoryProvider;
  
  private Provider<BuildersModule_BindDateTimeFragment$DateTimeFragmentSubcomponent.Factory> dateTimeFragmentSubcomponentFactoryProvider;
  
  private Provider<BuildersModule_BindSummaryFragment$SummaryFragmentSubcomponent.Factory> summaryFragmentSubcomponentFactoryProvider;
  
  private Provider<BuildersModule_BindTripActivity$TripActivitySubcomponent.Factory> tripActivitySubcomponentFactoryProvider;
  
  private Provider<BuildersModule_BindNotificationFragment$NotificationFragmentSubcomponent.Factory> notificationFragmentSubcomponentFactoryProvider;
  
  private Provider<BuildersModule_BindTrackerActivity$TrackerActivitySubcomponent.Factory> trackerActivitySubcomponentFactoryProvider;
  
  private Provider<BuildersModule_BindHMSTrackerActivity$HMSTrackerActivitySubcomponent.Factory> hMSTrackerActivitySubcomponentFactoryProvider;
  
  /**
   * Wraps the application given to the builder; InstanceFactory returns that same object on every
   * get, and the app context provider reads from it.
   */
  private Provider<CatcharideApp> catcharideAppProvider;
  
  /**
   * Not memoized, so each get asks AppModule again with the application; its readers are the
   * memoized preferences repo and network services.
   */
  private Provider<Context> provideAppContextProvider;
  
  /**
   * One Gson, shared by the preferences repo and all three network services, because DoubleCheck
   * keeps the first instance it builds.
   */
  private Provider<Gson> provideGsonProvider;
  
  /**
   * Memoized, so every service and screen graph that takes preferences works against the same
   * repository object.
   */
  private Provider<SharedPreferencesRepo> provideSharedPreferencesRepo$app_liveReleaseProvider;
  
  /**
   * Memoized, so the three network service factories all receive the same OkHttpClient.Builder
   * object rather than one builder each.
   */
  private Provider<OkHttpClient.Builder> provideOkHttpClientBuilderProvider;
  
  private Provider<NetworkService> provideCatcharideNetworkServiceProvider;
  
  private Provider<NetworkManager> provideNetWorkManager$app_liveReleaseProvider;
  
  /**
   * Left unwrapped: each get calls the module method again instead of reusing a cached value.
   * Services and screens receive this provider itself, not a value taken from it.
   */
  private Provider<CompositeDisposable> provideCompositeDisposable$app_liveReleaseProvider;
  
  private Provider<SecureNetworkService> provideSecureNetworkServiceProvider;
  
  /**
   * The Firebase auth, messaging, AuthUI and dynamic links providers are unwrapped, but their only
   * reader in this graph is the memoized auth repository. Each is therefore read when that
   * repository is first built.
   */
  private Provider<FirebaseAuth> provideFirebaseAuthProvider;
  
  private Provider<FirebaseMessaging> provideFirebaseMessagingProvider;
  
  private Provider<AuthUI> provideAuthUIProvider;
  
  private Provider<FirebaseDynamicLinks> provideDynamicLinksProvider;
  
  /**
   * Single auth repository shared by the secure network manager, both sign-in use cases and both
   * tracker use cases.
   */
  private Provider<AuthRepo> provideFirebaseRepo$app_liveReleaseProvider;
  
  /**
   * Depends on both the secure network service and the auth repository, so it has to be created
   * after both of them.
   */
  private Provider<SecureNetworkManager> provideSecureNetWorkManager$app_liveReleaseProvider;
  
  private Provider<GoogleNetworkService> provideGoogleNetworkServiceProvider;
  
  private Provider<GoogleNetworkManager> provideGoogleNetworkManager$app_liveReleaseProvider;
  
  /**
   * Private, so instances come only from Builder.build, which has already rejected a missing
   * application before initialize runs.
   */
  private DaggerAppComponent(AppModule appModuleParam, CatcharideApp catcharideAppParam) {
    initialize(appModuleParam, catcharideAppParam);
  }
  
  /**
   * Starting point for creating the component; callers must pass the application to setApplication
   * before calling build.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }
  
  /**
   * Makes a new DispatchingAndroidInjector on every call from the class-keyed factory map. The
   * second map, for string keys, is empty, so lookups rely only on the eleven class keys. In this
   * code it is called only from injectCatcharideApp.
   */
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(createMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
  }
  
  /**
   * Maps each of the eleven injectable screen classes to the provider of its subcomponent factory;
   * the size passed to newMapBuilder matches those entries. The raw Provider casts let each
   * screen-specific factory type sit under the shared AndroidInjector.Factory value type, which
   * holds because each factory interface extends it. A class with no key here has no factory, so
   * the dispatching injector cannot inject it.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> createMapOfClassOfAndProviderOfFactoryOf() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(11)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
        .put(RideActivity.class, (Provider) rideActivitySubcomponentFactoryProvider)
        .put(SigninActivity.class, (Provider) signinActivitySubcomponentFactoryProvider)
        .put(DestinationFragment.class, (Provider) destinationFragmentSubcomponentFactoryProvider)
        .put(DepartureFragment.class, (Provider) departureFragmentSubcomponentFactoryProvider)
        .put(DateTimeFragment.class, (Provider) dateTimeFragmentSubcomponentFactoryProvider)
        .put(SummaryFragment.class, (Provider) summaryFragmentSubcomponentFactoryProvider)
        .put(TripActivity.class, (Provider) tripActivitySubcomponentFactoryProvider)
        .put(NotificationFragment.class, (Provider) notificationFragmentSubcomponentFactoryProvider)
        .put(TrackerActivity.class, (Provider) trackerActivitySubcomponentFactoryProvider)
        .put(HMSTrackerActivity.class, (Provider) hMSTrackerActivitySubcomponentFactoryProvider).build();
  }
  
  /**
   * Assigns the app-level providers in dependency order. Each create call captures the provider
   * references passed to it at that moment, so a provider must be assigned before any later line
   * passes it on; otherwise the factory would hold null. For example, Gson must be assigned before
   * the preferences repo that takes it. The eleven anonymous providers come first and read no
   * other field, so their position does not matter.
   */
  private void initialize(final AppModule appModuleParam, final CatcharideApp catcharideAppParam) {
    // Each anonymous provider returns a new inner factory on every get. Being an inner class, the
    // factory reaches the parent's fields through DaggerAppComponent.this.
    this.mainActivitySubcomponentFactoryProvider = new Provider<BuildersModule_BindMainActivity$MainActivitySubcomponent.Factory>() {
        @Override
        public BuildersModule_BindMainActivity$MainActivitySubcomponent.Factory get() {
          return new MainActivitySubcomponentFactory();
        }
      };
    this.rideActivitySubcomponentFactoryProvider = new Provider<BuildersModule_BindRideActivity$RideActivitySubcomponent.Factory>() {
        @Override
        public BuildersModule_BindRideActivity$RideActivitySubcomponent.Factory get() {
          return new RideActivitySubcomponentFactory();
        }
      };
    this.signinActivitySubcomponentFactoryProvider = new Provider<BuildersModule_BindSigninActivity$SigninActivitySubcomponent.Factory>() {
        @Override
        public BuildersModule_BindSigninActivity$SigninActivitySubcomponent.Factory get() {
          return new SigninActivitySubcomponentFactory();
        }
      };
    this.destinationFragmentSubcomponentFactoryProvider = new Provider<BuildersModule_BindDestinationFragment$DestinationFragmentSubcomponent.Factory>() {
        @Override
        public BuildersModule_BindDestinationFragment$DestinationFragmentSubcomponent.Factory get() {
          return new DestinationFragmentSubcomponentFactory();
        }
      };
    this.departureFragmentSubcomponentFactoryProvider = new Provider<BuildersModule_BindDepartureFragment$DepartureFragmentSubcomponent.Factory>() {
        @Override
        public BuildersModule_BindDepartureFragment$DepartureFragmentSubcomponent.Factory get() {
          return new DepartureFragmentSubcomponentFactory();
        }
      };
    this.dateTimeFragmentSubcomponentFactoryProvider = new Provider<BuildersModule_BindDateTimeFragment$DateTimeFragmentSubcomponent.Factory>() {
        @Override
        public BuildersModule_BindDateTimeFragment$DateTimeFragmentSubcomponent.Factory get() {
          return new DateTimeFragmentSubcomponentFactory();
        }
      };
    this.summaryFragmentSubcomponentFactoryProvider = new Provider<BuildersModule_BindSummaryFragment$SummaryFragmentSubcomponent.Factory>() {
        @Override
        public BuildersModule_BindSummaryFragment$SummaryFragmentSubcomponent.Factory get() {
          return new SummaryFragmentSubcomponentFactory();
        }
      };
    this.tripActivitySubcomponentFactoryProvider = new Provider<BuildersModule_BindTripActivity$TripActivitySubcomponent.Factory>() {
        @Override
        public BuildersModule_BindTripActivity$TripActivitySubcomponent.Factory get() {
          return new TripActivitySubcomponentFactory();
        }
      };
    this.notificationFragmentSubcomponentFactoryProvider = new Provider<BuildersModule_BindNotificationFragment$NotificationFragmentSubcomponent.Factory>() {
        @Override
        public BuildersModule_BindNotificationFragment$NotificationFragmentSubcomponent.Factory get() {
          return new NotificationFragmentSubcomponentFactory();
        }
      };
    this.trackerActivitySubcomponentFactoryProvider = new Provider<BuildersModule_BindTrackerActivity$TrackerActivitySubcomponent.Factory>() {
        @Override
        public BuildersModule_BindTrackerActivity$TrackerActivitySubcomponent.Factory get() {
          return new TrackerActivitySubcomponentFactory();
        }
      };
    this.hMSTrackerActivitySubcomponentFactoryProvider = new Provider<BuildersModule_BindHMSTrackerActivity$HMSTrackerActivitySubcomponent.Factory>() {
        @Override
        public BuildersModule_BindHMSTrackerActivity$HMSTrackerActivitySubcomponent.Factory get() {
          return new HMSTrackerActivitySubcomponentFactory();
        }
      };
    // The application becomes the root of the graph here; the context provider on the next line is
    // derived from it.
    this.catcharideAppProvider = InstanceFactory.create(catcharideAppParam);
    this.provideAppContextProvider = AppModule_ProvideAppContextFactory.create(appModuleParam, this.catcharideAppProvider);
    // DoubleCheck memoizes with double-checked locking, so even concurrent first calls end up
    // sharing one Gson.
    this.provideGsonProvider = DoubleCheck.provider(AppModule_ProvideGsonFactory.create(appModuleParam));
    // The preferences repo needs context and Gson, so both must already be assigned.
    this.provideSharedPreferencesRepo$app_liveReleaseProvider = DoubleCheck.provider(AppModule_ProvideSharedPreferencesRepo$app_liveReleaseFactory.create(appModuleParam, this.provideAppContextProvider, this.provideGsonProvider));
    // The shared OkHttp builder is created before the three network services that take it.
    this.provideOkHttpClientBuilderProvider = DoubleCheck.provider(AppModule_ProvideOkHttpClientBuilderFactory.create(appModuleParam));
    // The main network service takes context, Gson and the shared builder. It is memoized, so the
    // network manager built over it, and every reader of that manager, sees one service.
    this.provideCatcharideNetworkServiceProvider = DoubleCheck.provider(AppModule_ProvideCatcharideNetworkServiceFactory.create(appModuleParam, this.provideAppContextProvider, this.provideGsonProvider, this.provideOkHttpClientBuilderProvider));
    // Wraps the main network service in the network manager that background services and several
    // use cases read.
    this.provideNetWorkManager$app_liveReleaseProvider = DoubleCheck.provider(AppModule_ProvideNetWorkManager$app_liveReleaseFactory.create(appModuleParam, this.provideCatcharideNetworkServiceProvider));
    // Deliberately not wrapped in DoubleCheck, unlike its neighbours, so no single value is cached
    // at app level.
    this.provideCompositeDisposable$app_liveReleaseProvider = AppModule_ProvideCompositeDisposable$app_liveReleaseFactory.create(appModuleParam);
    // The secure network service has the same inputs as the main one but is a separate memoized
    // binding, so it is a separate object.
    this.provideSecureNetworkServiceProvider = DoubleCheck.provider(AppModule_ProvideSecureNetworkServiceFactory.create(appModuleParam, this.provideAppContextProvider, this.provideGsonProvider, this.provideOkHttpClientBuilderProvider));
    // These four Firebase-related providers are unwrapped; the memoized auth repository below is
    // their only reader.
    this.provideFirebaseAuthProvider = AppModule_ProvideFirebaseAuthFactory.create(appModuleParam);
    this.provideFirebaseMessagingProvider = AppModule_ProvideFirebaseMessagingFactory.create(appModuleParam);
    this.provideAuthUIProvider = AppModule_ProvideAuthUIFactory.create(appModuleParam);
    this.provideDynamicLinksProvider = AppModule_ProvideDynamicLinksFactory.create(appModuleParam);
    // The auth repository takes all four Firebase providers plus the app context, so it must
    // follow them.
    this.provideFirebaseRepo$app_liveReleaseProvider = DoubleCheck.provider(AppModule_ProvideFirebaseRepo$app_liveReleaseFactory.create(appModuleParam, this.provideFirebaseAuthProvider, this.provideAppContextProvider, this.provideFirebaseMessagingProvider, this.provideAuthUIProvider, this.provideDynamicLinksProvider));
    // The secure network manager combines the secure service with the auth repository; both must
    // already be assigned.
    this.provideSecureNetWorkManager$app_liveReleaseProvider = DoubleCheck.provider(AppModule_ProvideSecureNetWorkManager$app_liveReleaseFactory.create(appModuleParam, this.provideSecureNetworkServiceProvider, this.provideFirebaseRepo$app_liveReleaseProvider));
    // Third network service, again fed context, Gson and the shared builder; its manager on the
    // next line finishes the app-level graph.
    this.provideGoogleNetworkServiceProvider = DoubleCheck.provider(AppModule_ProvideGoogleNetworkServiceFactory.create(appModuleParam, this.provideAppContextProvider, this.provideGsonProvider, this.provideOkHttpClientBuilderProvider));
    this.provideGoogleNetworkManager$app_liveReleaseProvider = DoubleCheck.provider(AppModule_ProvideGoogleNetworkManager$app_liveReleaseFactory.create(appModuleParam, this.provideGoogleNetworkServiceProvider));
  }
  
  /**
   * Gives the application its dispatching injector. This is the only place the class-keyed factory
   * map leaves the component, so screens can reach their subcomponent factories only through the
   * injector set here.
   */
  private CatcharideApp injectCatcharideApp(CatcharideApp instance) {
    CatcharideApp_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }
  
  /**
   * Fills an HMSNotificationService. The preferences repo and network manager are fetched now, as
   * shared memoized instances. The disposable binding is handed over as a provider, so each later
   * get calls AppModule again. A new NotificationHandler is made for this service alone.
   */
  private HMSNotificationService injectHMSNotificationService(HMSNotificationService instance) {
    HMSNotificationService_MembersInjector.injectPreferencesRepo(instance, this.provideSharedPreferencesRepo$app_liveReleaseProvider.get());
    HMSNotificationService_MembersInjector.injectNetworkManager(instance, this.provideNetWorkManager$app_liveReleaseProvider.get());
    HMSNotificationService_MembersInjector.injectDisposable(instance, this.provideCompositeDisposable$app_liveReleaseProvider);
    HMSNotificationService_MembersInjector.injectNotificationHandler(instance, new NotificationHandler());
    return instance;
  }
  
  /**
   * Sets the same four kinds of value as the notification services, in a different order. None of
   * these values depends on another, so the order of the calls does not change what is injected.
   */
  private LocationTrackerService injectLocationTrackerService(LocationTrackerService instance) {
    LocationTrackerService_MembersInjector.injectNotificationHandler(instance, new NotificationHandler());
    LocationTrackerService_MembersInjector.injectPreferencesRepo(instance, this.provideSharedPreferencesRepo$app_liveReleaseProvider.get());
    LocationTrackerService_MembersInjector.injectNetworkManager(instance, this.provideNetWorkManager$app_liveReleaseProvider.get());
    LocationTrackerService_MembersInjector.injectDisposable(instance, this.provideCompositeDisposable$app_liveReleaseProvider);
    return instance;
  }
  
  /**
   * NotificationService receives the same set of values as the HMS notification service: shared
   * preferences and network manager, the disposable provider itself, and its own new
   * NotificationHandler.
   */
  private NotificationService injectNotificationService(NotificationService instance) {
    NotificationService_MembersInjector.injectPreferencesRepo(instance, this.provideSharedPreferencesRepo$app_liveReleaseProvider.get());
    NotificationService_MembersInjector.injectNetworkManager(instance, this.provideNetWorkManager$app_liveReleaseProvider.get());
    NotificationService_MembersInjector.injectDisposable(instance, this.provideCompositeDisposable$app_liveReleaseProvider);
    NotificationService_MembersInjector.injectNotificationHandler(instance, new NotificationHandler());
    return instance;
  }
  
  /**
   * Services are not keys in the injector map, so they are injected only through these explicit
   * overloads. Java picks the overload from the argument's static type.
   */
  @Override
  public void inject(LocationTrackerService service) {
    injectLocationTrackerService(service);
  }
  
  @Override
  public void inject(HMSNotificationService service) {
    injectHMSNotificationService(service);
  }
  
  /**
   * Injects the application with a freshly built dispatching injector; calling it again would give
   * the application another injector over the same factory map.
   */
  @Override
  public void injectApplication(CatcharideApp app) {
    injectCatcharideApp(app);
  }
  
  @Override
  public void inject(NotificationService service) {
    injectNotificationService(service);
  }
  
  /**
   * Makes one MainActivity subcomponent per call. A null activity fails with a
   * NullPointerException before any graph is built.
   */
  private final class MainActivitySubcomponentFactory implements BuildersModule_BindMainActivity$MainActivitySubcomponent.Factory {
    private MainActivitySubcomponentFactory() {}
    
    @Override
    public BuildersModule_BindMainActivity$MainActivitySubcomponent create(MainActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MainActivitySubcomponentImpl(activity);
    }
  }
  
  /**
   * Per-activity graph for MainActivity. Everything memoized here lives as long as this
   * subcomponent, so each new subcomponent gets its own presenter, use cases and adapters.
   * App-level values still come from the parent.
   */
  private final class MainActivitySubcomponentImpl implements BuildersModule_BindMainActivity$MainActivitySubcomponent {
    private Provider<MainActivity> activityProvider;
    
    private Provider<MainView> provideMainViewProvider;
    
    /**
     * Placeholder for the presenter, assigned inside the trip use case call in initialize and
     * given its real memoized delegate at the end of that method.
     */
    private Provider<MainPresenter> provideMainPresenterProvider;
    
    private Provider<TripUseCase> provideTripUseCaseProvider;
    
    private Provider<TripListAdapter> provideTripListAdapterProvider;
    
    private Provider<UserUseCase> provideSigninUseCaseProvider;
    
    private Provider<NotificationUseCase> provideNotificationUseCaseProvider;
    
    private Provider<AppCompatActivity> appCompatActivityProvider;
    
    private Provider<MyFragmentPagerAdapter> provideMyFragmentPagerAdapterProvider;
    
    private Provider<SearchAutoCompleteAdapter> provideSearchAutoCompleteAdapterProvider;
    
    private MainActivitySubcomponentImpl(MainActivity activity) {
      initialize(activity);
    }
    
    /**
     * The main presenter needs the trip, sign-in and notification use cases and two adapters, and
     * each of those needs the presenter, so the presenter provider starts as a DelegateFactory. It
     * is assigned as a side effect of the first factory call's argument, so later lines read a
     * non-null field. setDelegate closes the loop last; a get on the placeholder before then
     * throws IllegalStateException, so nothing here may call get.
     */
    private void initialize(MainActivity activity) {
      this.activityProvider = InstanceFactory.create(activity);
      // The activity itself serves as the MainView. The raw cast relies on MainActivity
      // implementing that interface, and DoubleCheck only caches the one fixed instance.
      this.provideMainViewProvider = DoubleCheck.provider((Provider) this.activityProvider);
      // The trip use case takes the presenter placeholder plus the parent's disposable provider,
      // preferences repo and all three network managers.
      this.provideTripUseCaseProvider = DoubleCheck.provider(MainModule_ProvideTripUseCaseFactory.create((Provider) (this.provideMainPresenterProvider = new DelegateFactory<>()), DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider, DaggerAppComponent.this.provideSharedPreferencesRepo$app_liveReleaseProvider, DaggerAppComponent.this.provideSecureNetWorkManager$app_liveReleaseProvider, DaggerAppComponent.this.provideGoogleNetworkManager$app_liveReleaseProvider, DaggerAppComponent.this.provideNetWorkManager$app_liveReleaseProvider));
      this.provideTripListAdapterProvider = DoubleCheck.provider(MainModule_ProvideTripListAdapterFactory.create((Provider) this.provideMainPresenterProvider));
      // The sign-in use case also takes the auth repository, unlike the trip and notification use
      // cases here.
      this.provideSigninUseCaseProvider = DoubleCheck.provider(MainModule_ProvideSigninUseCaseFactory.create((Provider) this.provideMainPresenterProvider, DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider, DaggerAppComponent.this.provideFirebaseRepo$app_liveReleaseProvider, DaggerAppComponent.this.provideSharedPreferencesRepo$app_liveReleaseProvider, DaggerAppComponent.this.provideSecureNetWorkManager$app_liveReleaseProvider, DaggerAppComponent.this.provideNetWorkManager$app_liveReleaseProvider));
      this.provideNotificationUseCaseProvider = DoubleCheck.provider(MainModule_ProvideNotificationUseCaseFactory.create((Provider) this.provideMainPresenterProvider, DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider, DaggerAppComponent.this.provideSharedPreferencesRepo$app_liveReleaseProvider, DaggerAppComponent.this.provideSecureNetWorkManager$app_liveReleaseProvider));
      // The same activity object is also exposed as an AppCompatActivity, which the pager adapter
      // and the search adapter need.
      this.appCompatActivityProvider = DoubleCheck.provider((Provider) this.activityProvider);
      this.provideMyFragmentPagerAdapterProvider = DoubleCheck.provider(MainModule_ProvideMyFragmentPagerAdapterFactory.create(this.appCompatActivityProvider));
      this.provideSearchAutoCompleteAdapterProvider = DoubleCheck.provider(MainModule_ProvideSearchAutoCompleteAdapterFactory.create(this.appCompatActivityProvider, (Provider) this.provideMainPresenterProvider));
      // Once this line runs, the presenter provider returns one memoized presenter. Its first get
      // builds the presenter and, through it, whichever use cases and adapters have not been built
      // yet.
      DelegateFactory.setDelegate(this.provideMainPresenterProvider, DoubleCheck.provider(MainModule_ProvideMainPresenterFactory.create(this.provideMainViewProvider, this.provideTripUseCaseProvider, this.provideTripListAdapterProvider, this.provideSigninUseCaseProvider, this.provideNotificationUseCaseProvider, DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider, this.provideMyFragmentPagerAdapterProvider, this.provideSearchAutoCompleteAdapterProvider)));
    }
    
    /**
     * Hands the activity the provider rather than a presenter, so injection itself builds nothing;
     * the presenter is created by whichever get comes first.
     */
    private MainActivity injectMainActivity(MainActivity activity) {
      MainActivity_MembersInjector.injectPresenter(activity, this.provideMainPresenterProvider);
      return activity;
    }
    
    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }
  }
  
  /**
   * Makes one RideActivity subcomponent per call and rejects a null activity with a
   * NullPointerException.
   */
  private final class RideActivitySubcomponentFactory implements BuildersModule_BindRideActivity$RideActivitySubcomponent.Factory {
    private RideActivitySubcomponentFactory() {}
    
    @Override
    public BuildersModule_BindRideActivity$RideActivitySubcomponent create(RideActivity activity) {
      Preconditions.checkNotNull(activity);
      return new RideActivitySubcomponentImpl(activity);
    }
  }
  
  /**
   * Per-activity graph for RideActivity holding both a GMS and an HMS presenter. Both share the
   * activity as their RideView, one PlacesClient and one GoogleRepo, but each has its own location
   * use case and autocomplete adapter.
   */
  private final class RideActivitySubcomponentImpl implements BuildersModule_BindRideActivity$RideActivitySubcomponent {
    private Provider<RideActivity> activityProvider;
    
    private Provider<RideView> provideRideViewProvider;
    
    private Provider<GMSRidePresenter> provideGMSRidePresenterProvider;
    
    private Provider<PlacesClient> providePlacesClientProvider;
    
    /**
     * Unscoped on its own, but it is read only through the memoized GoogleRepo provider, so one
     * GoogleRepoImpl is made per subcomponent.
     */
    private Provider<GoogleRepoImpl> googleRepoImplProvider;
    
    private Provider<GoogleRepo> provideGoogleRepoProvider;
    
    private Provider<LocationUseCase> provideLocationUseCaseProvider;
    
    private Provider<AutoCompleteAdapter> provideAutoCompleteAdapterProvider;
    
    private Provider<HMSRidePresenter> provideHMSRidePresenterProvider;
    
    private RideActivitySubcomponentImpl(RideActivity activity) {
      initialize(activity);
    }
    
    /**
     * Builds the GMS chain first and the HMS chain second, each with its own placeholder. Both
     * placeholders must be set before this method returns, because the injector hands both
     * providers to the activity.
     */
    private void initialize(RideActivity activity) {
      this.activityProvider = InstanceFactory.create(activity);
      this.provideRideViewProvider = DoubleCheck.provider((Provider) this.activityProvider);
      // Placeholder created before the location use case and adapter so that they can take it. Its
      // delegate is set only once the presenter's own factory has both of them.
      this.provideGMSRidePresenterProvider = new DelegateFactory<>();
      // The PlacesClient is built from the activity and memoized, so one client backs the single
      // GoogleRepo used by both location use cases.
      this.providePlacesClientProvider = DoubleCheck.provider(RideModule_ProvidePlacesClientFactory.create((Provider) this.activityProvider));
      this.googleRepoImplProvider = GoogleRepoImpl_Factory.create(this.providePlacesClientProvider);
      this.provideGoogleRepoProvider = DoubleCheck.provider((Provider) this.googleRepoImplProvider);
      // The GMS location use case takes the GMS placeholder, the disposable provider, the shared
      // GoogleRepo and the parent's Google network manager.
      this.provideLocationUseCaseProvider = DoubleCheck.provider(RideModule_ProvideLocationUseCaseFactory.create((Provider) this.provideGMSRidePresenterProvider, DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider, this.provideGoogleRepoProvider, DaggerAppComponent.this.provideGoogleNetworkManager$app_liveReleaseProvider));
      // The GMS autocomplete adapter takes the activity and the GMS placeholder.
      this.provideAutoCompleteAdapterProvider = DoubleCheck.provider(RideModule_ProvideAutoCompleteAdapterFactory.create((Provider) this.activityProvider, (Provider) this.provideGMSRidePresenterProvider));
      // Closes the GMS cycle. The first get on this provider builds the presenter together with
      // its location use case and adapter.
      DelegateFactory.setDelegate(this.provideGMSRidePresenterProvider, DoubleCheck.provider(RideModule_ProvideGMSRidePresenterFactory.create(this.provideRideViewProvider, this.provideLocationUseCaseProvider, this.provideAutoCompleteAdapterProvider, DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider)));
      // The HMS presenter gets its own location use case and adapter, which report to it.
      this.provideHMSRidePresenterProvider = new DelegateFactory<>();
      // Held in locals rather than fields because only the HMS presenter's factory reads them;
      // that factory keeps the references after this method ends.
      Provider<LocationUseCase> hmsLocationUseCaseProvider = DoubleCheck.provider(RideModule_ProvideLocationUseCaseFactory.create((Provider) this.provideHMSRidePresenterProvider, DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider, this.provideGoogleRepoProvider, DaggerAppComponent.this.provideGoogleNetworkManager$app_liveReleaseProvider));
      Provider<AutoCompleteAdapter> hmsAutoCompleteAdapterProvider = DoubleCheck.provider(RideModule_ProvideAutoCompleteAdapterFactory.create((Provider) this.activityProvider, (Provider) this.provideHMSRidePresenterProvider));
      // Same inputs as the GMS presenter, but the view is shared while the use case and adapter
      // are the HMS-specific ones built just above.
      DelegateFactory.setDelegate(this.provideHMSRidePresenterProvider, DoubleCheck.provider(RideModule_ProvideHMSRidePresenterFactory.create(this.provideRideViewProvider, hmsLocationUseCaseProvider, hmsAutoCompleteAdapterProvider, DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider)));
    }
    
    /**
     * Both presenter providers are handed over. Injection builds neither presenter, so each is
     * created only when it is first read.
     */
    private RideActivity injectRideActivity(RideActivity activity) {
      RideActivity_MembersInjector.injectGmsPresenter(activity, this.provideGMSRidePresenterProvider);
      RideActivity_MembersInjector.injectHmsPresenter(activity, this.provideHMSRidePresenterProvider);
      return activity;
    }
    
    @Override
    public void inject(RideActivity activity) {
      injectRideActivity(activity);
    }
  }
  
  /**
   * Makes one SigninActivity subcomponent per call and rejects a null activity with a
   * NullPointerException.
   */
  private final class SigninActivitySubcomponentFactory implements BuildersModule_BindSigninActivity$SigninActivitySubcomponent.Factory {
    private SigninActivitySubcomponentFactory() {}
    
    @Override
    public BuildersModule_BindSigninActivity$SigninActivitySubcomponent create(SigninActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SigninActivitySubcomponentImpl(activity);
    }
  }
  
  /**
   * Per-activity graph for sign-in: a presenter and a user use case that refer to each other.
   */
  private final class SigninActivitySubcomponentImpl implements BuildersModule_BindSigninActivity$SigninActivitySubcomponent {
    private Provider<SigninActivity> activityProvider;
    
    private Provider<SigninView> provideSigninViewProvider;
    
    private Provider<SigninPresenter> provideSigninPresenterProvider;
    
    private Provider<UserUseCase> provideSigninUseCaseProvider;
    
    private SigninActivitySubcomponentImpl(SigninActivity activity) {
      initialize(activity);
    }
    
    /**
     * The use case takes the presenter placeholder, assigned inside its argument list, plus the
     * disposable provider, the auth repository, the preferences repo, the secure manager and the
     * main network manager. The presenter, built from the view and that use case, is installed
     * last.
     */
    private void initialize(SigninActivity activity) {
      this.activityProvider = InstanceFactory.create(activity);
      this.provideSigninViewProvider = DoubleCheck.provider((Provider) this.activityProvider);
      this.provideSigninUseCaseProvider = DoubleCheck.provider(SigninModule_ProvideSigninUseCaseFactory.create((Provider) (this.provideSigninPresenterProvider = new DelegateFactory<>()), DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider, DaggerAppComponent.this.provideFirebaseRepo$app_liveReleaseProvider, DaggerAppComponent.this.provideSharedPreferencesRepo$app_liveReleaseProvider, DaggerAppComponent.this.provideSecureNetWorkManager$app_liveReleaseProvider, DaggerAppComponent.this.provideNetWorkManager$app_liveReleaseProvider));
      DelegateFactory.setDelegate(this.provideSigninPresenterProvider, DoubleCheck.provider(SigninModule_ProvideSigninPresenterFactory.create(this.provideSigninViewProvider, this.provideSigninUseCaseProvider)));
    }
    
    private SigninActivity injectSigninActivity(SigninActivity activity) {
      SigninActivity_MembersInjector.injectPresenter(activity, this.provideSigninPresenterProvider);
      return activity;
    }
    
    @Override
    public void inject(SigninActivity activity) {
      injectSigninActivity(activity);
    }
  }
  
  /**
   * Makes one DestinationFragment subcomponent per call and rejects a null fragment with a
   * NullPointerException.
   */
  private final class DestinationFragmentSubcomponentFactory implements BuildersModule_BindDestinationFragment$DestinationFragmentSubcomponent.Factory {
    private DestinationFragmentSubcomponentFactory() {}
    
    @Override
    public BuildersModule_BindDestinationFragment$DestinationFragmentSubcomponent create(DestinationFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new DestinationFragmentSubcomponentImpl(fragment);
    }
  }
  
  /**
   * Per-fragment graph whose presenter depends only on the view, so there is no cycle and no
   * placeholder.
   */
  private final class DestinationFragmentSubcomponentImpl implements BuildersModule_BindDestinationFragment$DestinationFragmentSubcomponent {
    private Provider<DestinationFragment> fragmentProvider;
    
    private Provider<DestinationView> provideDestinationViewProvider;
    
    private Provider<DestinationPresenter> provideDestinationPresenterProvider;
    
    private DestinationFragmentSubcomponentImpl(DestinationFragment fragment) {
      initialize(fragment);
    }
    
    private void initialize(DestinationFragment fragment) {
      this.fragmentProvider = InstanceFactory.create(fragment);
      this.provideDestinationViewProvider = DoubleCheck.provider((Provider) this.fragmentProvider);
      // Memoized directly, since nothing in this graph needs the presenter before it exists.
      this.provideDestinationPresenterProvider = DoubleCheck.provider(DestinationModule_ProvideDestinationPresenterFactory.create(this.provideDestinationViewProvider));
    }
    
    /**
     * The fragment receives the presenter provider and the parent's unmemoized disposable
     * provider, so each get the fragment makes on the latter calls AppModule again.
     */
    private DestinationFragment injectDestinationFragment(DestinationFragment fragment) {
      DestinationFragment_MembersInjector.injectPresenter(fragment, this.provideDestinationPresenterProvider);
      DestinationFragment_MembersInjector.injectDisposable(fragment, DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider);
      return fragment;
    }
    
    @Override
    public void inject(DestinationFragment fragment) {
      injectDestinationFragment(fragment);
    }
  }
  
  /**
   * Makes one DepartureFragment subcomponent per call and rejects a null fragment with a
   * NullPointerException.
   */
  private final class DepartureFragmentSubcomponentFactory implements BuildersModule_BindDepartureFragment$DepartureFragmentSubcomponent.Factory {
    private DepartureFragmentSubcomponentFactory() {}
    
    @Override
    public BuildersModule_BindDepartureFragment$DepartureFragmentSubcomponent create(DepartureFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new DepartureFragmentSubcomponentImpl(fragment);
    }
  }
  
  /**
   * Per-fragment graph for departure with the same shape as destination: the fragment is the view,
   * and the presenter is memoized directly with no cycle.
   */
  private final class DepartureFragmentSubcomponentImpl implements BuildersModule_BindDepartureFragment$DepartureFragmentSubcomponent {
    private Provider<DepartureFragment> fragmentProvider;
    
    private Provider<DepartureView> provideDepartureViewProvider;
    
    private Provider<DeparturePresenter> provideDeparturePresenterProvider;
    
    private DepartureFragmentSubcomponentImpl(DepartureFragment fragment) {
      initialize(fragment);
    }
    
    private void initialize(DepartureFragment fragment) {
      this.fragmentProvider = InstanceFactory.create(fragment);
      this.provideDepartureViewProvider = DoubleCheck.provider((Provider) this.fragmentProvider);
      this.provideDeparturePresenterProvider = DoubleCheck.provider(DepartureModule_ProvideDeparturePresenterFactory.create(this.provideDepartureViewProvider));
    }
    
    /**
     * Injects the same two values as the destination fragment: its own presenter provider and the
     * parent's disposable provider.
     */
    private DepartureFragment injectDepartureFragment(DepartureFragment fragment) {
      DepartureFragment_MembersInjector.injectPresenter(fragment, this.provideDeparturePresenterProvider);
      DepartureFragment_MembersInjector.injectDisposable(fragment, DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider);
      return fragment;
    }
    
    @Override
    public void inject(DepartureFragment fragment) {
      injectDepartureFragment(fragment);
    }
  }
  
  /**
   * Makes one DateTimeFragment subcomponent per call and rejects a null fragment with a
   * NullPointerException.
   */
  private final class DateTimeFragmentSubcomponentFactory implements BuildersModule_BindDateTimeFragment$DateTimeFragmentSubcomponent.Factory {
    private DateTimeFragmentSubcomponentFactory() {}
    
    @Override
    public BuildersModule_BindDateTimeFragment$DateTimeFragmentSubcomponent create(DateTimeFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new DateTimeFragmentSubcomponentImpl(fragment);
    }
  }
  
  /**
   * Per-fragment graph in which the date-time presenter and a trip contact use case refer to each
   * other.
   */
  private final class DateTimeFragmentSubcomponentImpl implements BuildersModule_BindDateTimeFragment$DateTimeFragmentSubcomponent {
    private Provider<DateTimeFragment> fragmentProvider;
    
    private Provider<DateTimeView> provideDateTimeViewProvider;
    
    private Provider<DateTimePresenter> provideDateTimePresenterProvider;
    
    private Provider<TripContactUseCase> tripContactUseCaseProvider;
    
    private DateTimeFragmentSubcomponentImpl(DateTimeFragment fragment) {
      initialize(fragment);
    }
    
    /**
     * The trip contact use case factory is not memoized. It is still read only once per
     * subcomponent, because its sole reader is the memoized presenter built from it.
     */
    private void initialize(DateTimeFragment fragment) {
      this.fragmentProvider = InstanceFactory.create(fragment);
      this.provideDateTimeViewProvider = DoubleCheck.provider((Provider) this.fragmentProvider);
      this.tripContactUseCaseProvider = TripContactUseCase_Factory.create((Provider) (this.provideDateTimePresenterProvider = new DelegateFactory<>()), DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider, DaggerAppComponent.this.provideSharedPreferencesRepo$app_liveReleaseProvider);
      DelegateFactory.setDelegate(this.provideDateTimePresenterProvider, DoubleCheck.provider(DateTimeModule_ProvideDateTimePresenterFactory.create(this.provideDateTimeViewProvider, this.tripContactUseCaseProvider)));
    }
    
    /**
     * Only the presenter provider is injected; this fragment gets no disposable provider, unlike
     * the destination and departure fragments.
     */
    private DateTimeFragment injectDateTimeFragment(DateTimeFragment fragment) {
      DateTimeFragment_MembersInjector.injectPresenter(fragment, this.provideDateTimePresenterProvider);
      return fragment;
    }
    
    @Override
    public void inject(DateTimeFragment fragment) {
      injectDateTimeFragment(fragment);
    }
  }
  
  /**
   * Makes one SummaryFragment subcomponent per call and rejects a null fragment with a
   * NullPointerException.
   */
  private final class SummaryFragmentSubcomponentFactory implements BuildersModule_BindSummaryFragment$SummaryFragmentSubcomponent.Factory {
    private SummaryFragmentSubcomponentFactory() {}
    
    @Override
    public BuildersModule_BindSummaryFragment$SummaryFragmentSubcomponent create(SummaryFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SummaryFragmentSubcomponentImpl(fragment);
    }
  }
  
  /**
   * Per-fragment graph in which the trip use case and the trip list adapter both call back into
   * the summary presenter.
   */
  private final class SummaryFragmentSubcomponentImpl implements BuildersModule_BindSummaryFragment$SummaryFragmentSubcomponent {
    private Provider<SummaryFragment> fragmentProvider;
    
    private Provider<SummaryView> provideSummaryViewProvider;
    
    private Provider<SummaryPresenter> provideSummaryPresenterProvider;
    
    private Provider<TripUseCase> provideTripUseCaseProvider;
    
    private Provider<TripListAdapter> provideTripListAdapterProvider;
    
    private SummaryFragmentSubcomponentImpl(SummaryFragment fragment) {
      initialize(fragment);
    }
    
    /**
     * The trip use case takes the placeholder plus the disposable provider, preferences repo and
     * all three network managers. The adapter takes only the placeholder. Both exist before the
     * presenter's factory is created, and setDelegate then closes the cycle.
     */
    private void initialize(SummaryFragment fragment) {
      this.fragmentProvider = InstanceFactory.create(fragment);
      this.provideSummaryViewProvider = DoubleCheck.provider((Provider) this.fragmentProvider);
      this.provideTripUseCaseProvider = DoubleCheck.provider(SummaryModule_ProvideTripUseCaseFactory.create((Provider) (this.provideSummaryPresenterProvider = new DelegateFactory<>()), DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider, DaggerAppComponent.this.provideSharedPreferencesRepo$app_liveReleaseProvider, DaggerAppComponent.this.provideSecureNetWorkManager$app_liveReleaseProvider, DaggerAppComponent.this.provideGoogleNetworkManager$app_liveReleaseProvider, DaggerAppComponent.this.provideNetWorkManager$app_liveReleaseProvider));
      this.provideTripListAdapterProvider = DoubleCheck.provider(SummaryModule_ProvideTripListAdapterFactory.create((Provider) this.provideSummaryPresenterProvider));
      DelegateFactory.setDelegate(this.provideSummaryPresenterProvider, DoubleCheck.provider(SummaryModule_ProvideSummaryPresenterFactory.create(this.provideSummaryViewProvider, this.provideTripUseCaseProvider, this.provideTripListAdapterProvider)));
    }
    
    /**
     * Only the presenter provider is handed to the fragment; nothing is built during injection.
     */
    private SummaryFragment injectSummaryFragment(SummaryFragment fragment) {
      SummaryFragment_MembersInjector.injectSummaryPresenter(fragment, this.provideSummaryPresenterProvider);
      return fragment;
    }
    
    @Override
    public void inject(SummaryFragment fragment) {
      injectSummaryFragment(fragment);
    }
  }
  
  /**
   * Makes one TripActivity subcomponent per call and rejects a null activity with a
   * NullPointerException.
   */
  private final class TripActivitySubcomponentFactory implements BuildersModule_BindTripActivity$TripActivitySubcomponent.Factory {
    private TripActivitySubcomponentFactory() {}
    
    @Override
    public BuildersModule_BindTripActivity$TripActivitySubcomponent create(TripActivity activity) {
      Preconditions.checkNotNull(activity);
      return new TripActivitySubcomponentImpl(activity);
    }
  }
  
  /**
   * Per-activity graph in which three helpers point back at the trip presenter: the trip use case,
   * the trip list adapter and a trip contact use case.
   */
  private final class TripActivitySubcomponentImpl implements BuildersModule_BindTripActivity$TripActivitySubcomponent {
    private Provider<TripActivity> activityProvider;
    
    private Provider<TripView> provideTripViewProvider;
    
    private Provider<TripPresenter> provideTripPresenterProvider;
    
    private Provider<TripUseCase> provideTripUseCaseProvider;
    
    private Provider<TripListAdapter> provideTripListAdapterProvider;
    
    private Provider<TripContactUseCase> tripContactUseCaseProvider;
    
    private TripActivitySubcomponentImpl(TripActivity activity) {
      initialize(activity);
    }
    
    /**
     * All three helpers are created against the placeholder before the presenter's factory, which
     * needs all three, is built. The unmemoized trip contact use case is read only when the
     * memoized presenter is first built.
     */
    private void initialize(TripActivity activity) {
      this.activityProvider = InstanceFactory.create(activity);
      this.provideTripViewProvider = DoubleCheck.provider((Provider) this.activityProvider);
      this.provideTripUseCaseProvider = DoubleCheck.provider(TripModule_ProvideTripUseCaseFactory.create((Provider) (this.provideTripPresenterProvider = new DelegateFactory<>()), DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider, DaggerAppComponent.this.provideSharedPreferencesRepo$app_liveReleaseProvider, DaggerAppComponent.this.provideSecureNetWorkManager$app_liveReleaseProvider, DaggerAppComponent.this.provideGoogleNetworkManager$app_liveReleaseProvider, DaggerAppComponent.this.provideNetWorkManager$app_liveReleaseProvider));
      this.provideTripListAdapterProvider = DoubleCheck.provider(TripModule_ProvideTripListAdapterFactory.create((Provider) this.provideTripPresenterProvider));
      this.tripContactUseCaseProvider = TripContactUseCase_Factory.create((Provider) this.provideTripPresenterProvider, DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider, DaggerAppComponent.this.provideSharedPreferencesRepo$app_liveReleaseProvider);
      DelegateFactory.setDelegate(this.provideTripPresenterProvider, DoubleCheck.provider(TripModule_ProvideTripPresenterFactory.create(this.provideTripViewProvider, this.provideTripUseCaseProvider, this.provideTripListAdapterProvider, this.tripContactUseCaseProvider)));
    }
    
    /**
     * The activity receives only the presenter provider; the presenter and its helpers are built
     * on the first get.
     */
    private TripActivity injectTripActivity(TripActivity activity) {
      TripActivity_MembersInjector.injectTripPresenter(activity, this.provideTripPresenterProvider);
      return activity;
    }
    
    @Override
    public void inject(TripActivity activity) {
      injectTripActivity(activity);
    }
  }
  
  /**
   * Makes one NotificationFragment subcomponent per call and rejects a null fragment with a
   * NullPointerException.
   */
  private final class NotificationFragmentSubcomponentFactory implements BuildersModule_BindNotificationFragment$NotificationFragmentSubcomponent.Factory {
    private NotificationFragmentSubcomponentFactory() {}
    
    @Override
    public BuildersModule_BindNotificationFragment$NotificationFragmentSubcomponent create(NotificationFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new NotificationFragmentSubcomponentImpl(fragment);
    }
  }
  
  /**
   * Per-fragment graph in which the notification use case and adapter both call back into the
   * notification presenter.
   */
  private final class NotificationFragmentSubcomponentImpl implements BuildersModule_BindNotificationFragment$NotificationFragmentSubcomponent {
    private Provider<NotificationFragment> fragmentProvider;
    
    private Provider<NotificationView> provideNotificationViewProvider;
    
    private Provider<NotificationPresenter> provideNotificationPresenterProvider;
    
    private Provider<NotificationUseCase> provideNotificationUseCaseProvider;
    
    private Provider<NotificationAdapter> provideNotificationAdapterProvider;
    
    private NotificationFragmentSubcomponentImpl(NotificationFragment fragment) {
      initialize(fragment);
    }
    
    /**
     * The notification use case takes the placeholder, the disposable provider, the preferences
     * repo and the secure manager only, not the other two network managers. The adapter takes only
     * the placeholder, and the presenter is installed last.
     */
    private void initialize(NotificationFragment fragment) {
      this.fragmentProvider = InstanceFactory.create(fragment);
      this.provideNotificationViewProvider = DoubleCheck.provider((Provider) this.fragmentProvider);
      this.provideNotificationUseCaseProvider = DoubleCheck.provider(NotificationModule_ProvideNotificationUseCaseFactory.create((Provider) (this.provideNotificationPresenterProvider = new DelegateFactory<>()), DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider, DaggerAppComponent.this.provideSharedPreferencesRepo$app_liveReleaseProvider, DaggerAppComponent.this.provideSecureNetWorkManager$app_liveReleaseProvider));
      this.provideNotificationAdapterProvider = DoubleCheck.provider(NotificationModule_ProvideNotificationAdapterFactory.create((Provider) this.provideNotificationPresenterProvider));
      DelegateFactory.setDelegate(this.provideNotificationPresenterProvider, DoubleCheck.provider(NotificationModule_ProvideNotificationPresenterFactory.create(this.provideNotificationViewProvider, this.provideNotificationUseCaseProvider, this.provideNotificationAdapterProvider)));
    }
    
    /**
     * Only the presenter provider is injected; the parent's disposable provider is not passed to
     * this fragment.
     */
    private NotificationFragment injectNotificationFragment(NotificationFragment fragment) {
      NotificationFragment_MembersInjector.injectPresenter(fragment, this.provideNotificationPresenterProvider);
      return fragment;
    }
    
    @Override
    public void inject(NotificationFragment fragment) {
      injectNotificationFragment(fragment);
    }
  }
  
  /**
   * Makes one TrackerActivity subcomponent per call and rejects a null activity with a
   * NullPointerException.
   */
  private final class TrackerActivitySubcomponentFactory implements BuildersModule_BindTrackerActivity$TrackerActivitySubcomponent.Factory {
    private TrackerActivitySubcomponentFactory() {}
    
    @Override
    public BuildersModule_BindTrackerActivity$TrackerActivitySubcomponent create(TrackerActivity activity) {
      Preconditions.checkNotNull(activity);
      return new TrackerActivitySubcomponentImpl(activity);
    }
  }
  
  /**
   * Per-activity graph in which a tracker use case and a trip contact use case point back at the
   * tracker presenter. The presenter also takes an RxPermissions built from the activity.
   */
  private final class TrackerActivitySubcomponentImpl implements BuildersModule_BindTrackerActivity$TrackerActivitySubcomponent {
    private Provider<TrackerActivity> activityProvider;
    
    private Provider<TrackerView> provideTrackerViewProvider;
    
    private Provider<TrackerPresenter> provideTrackerPresenterProvider;
    
    private Provider<TrackerUseCase> provideTrackerUseCaseProvider;
    
    private Provider<TripContactUseCase> tripContactUseCaseProvider;
    
    private Provider<RxPermissions> providesRxPermissionsProvider;
    
    private TrackerActivitySubcomponentImpl(TrackerActivity activity) {
      initialize(activity);
    }
    
    /**
     * Neither use case factory is memoized, but both are read only when the memoized presenter is
     * first built. The tracker use case takes the main network manager and the auth repository,
     * not the secure one. The RxPermissions factory takes the activity provider with its own type,
     * so no cast is needed.
     */
    private void initialize(TrackerActivity activity) {
      this.activityProvider = InstanceFactory.create(activity);
      this.provideTrackerViewProvider = DoubleCheck.provider((Provider) this.activityProvider);
      this.provideTrackerUseCaseProvider = TrackerUseCase_Factory.create((Provider) (this.provideTrackerPresenterProvider = new DelegateFactory<>()), DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider, DaggerAppComponent.this.provideSharedPreferencesRepo$app_liveReleaseProvider, DaggerAppComponent.this.provideNetWorkManager$app_liveReleaseProvider, DaggerAppComponent.this.provideFirebaseRepo$app_liveReleaseProvider);
      this.tripContactUseCaseProvider = TripContactUseCase_Factory.create((Provider) this.provideTrackerPresenterProvider, DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider, DaggerAppComponent.this.provideSharedPreferencesRepo$app_liveReleaseProvider);
      this.providesRxPermissionsProvider = DoubleCheck.provider(TrackerModule_ProvidesRxPermissionsFactory.create(this.activityProvider));
      DelegateFactory.setDelegate(this.provideTrackerPresenterProvider, DoubleCheck.provider(TrackerModule_ProvideTrackerPresenterFactory.create(this.provideTrackerViewProvider, this.provideTrackerUseCaseProvider, this.tripContactUseCaseProvider, DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider, this.providesRxPermissionsProvider)));
    }
    
    /**
     * Hands over the presenter provider only; the RxPermissions object and both use cases are
     * built when the presenter is first read.
     */
    private TrackerActivity injectTrackerActivity(TrackerActivity activity) {
      TrackerActivity_MembersInjector.injectTrackerPresenter(activity, this.provideTrackerPresenterProvider);
      return activity;
    }
    
    @Override
    public void inject(TrackerActivity activity) {
      injectTrackerActivity(activity);
    }
  }
  
  /**
   * Makes one HMSTrackerActivity subcomponent per call and rejects a null activity with a
   * NullPointerException.
   */
  private final class HMSTrackerActivitySubcomponentFactory implements BuildersModule_BindHMSTrackerActivity$HMSTrackerActivitySubcomponent.Factory {
    private HMSTrackerActivitySubcomponentFactory() {}
    
    @Override
    public BuildersModule_BindHMSTrackerActivity$HMSTrackerActivitySubcomponent create(HMSTrackerActivity activity) {
      Preconditions.checkNotNull(activity);
      return new HMSTrackerActivitySubcomponentImpl(activity);
    }
  }
  
  /**
   * Same graph shape as the tracker activity, but the presenter and RxPermissions come from
   * HMSTrackerModule. The HMS activity itself serves as the TrackerView, so its presenter reports
   * to it.
   */
  private final class HMSTrackerActivitySubcomponentImpl implements BuildersModule_BindHMSTrackerActivity$HMSTrackerActivitySubcomponent {
    private Provider<HMSTrackerActivity> activityProvider;
    
    private Provider<TrackerView> provideTrackerViewProvider;
    
    private Provider<TrackerPresenter> provideTrackerPresenterProvider;
    
    private Provider<TrackerUseCase> provideTrackerUseCaseProvider;
    
    private Provider<TripContactUseCase> tripContactUseCaseProvider;
    
    private Provider<RxPermissions> providesRxPermissionsProvider;
    
    private HMSTrackerActivitySubcomponentImpl(HMSTrackerActivity activity) {
      initialize(activity);
    }
    
    /**
     * Uses the same use case factories and parent providers as the tracker graph. Only the two
     * module factories differ, so a change to either tracker graph's shared inputs is needed in
     * both.
     */
    private void initialize(HMSTrackerActivity activity) {
      this.activityProvider = InstanceFactory.create(activity);
      this.provideTrackerViewProvider = DoubleCheck.provider((Provider) this.activityProvider);
      this.provideTrackerUseCaseProvider = TrackerUseCase_Factory.create((Provider) (this.provideTrackerPresenterProvider = new DelegateFactory<>()), DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider, DaggerAppComponent.this.provideSharedPreferencesRepo$app_liveReleaseProvider, DaggerAppComponent.this.provideNetWorkManager$app_liveReleaseProvider, DaggerAppComponent.this.provideFirebaseRepo$app_liveReleaseProvider);
      this.tripContactUseCaseProvider = TripContactUseCase_Factory.create((Provider) this.provideTrackerPresenterProvider, DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider, DaggerAppComponent.this.provideSharedPreferencesRepo$app_liveReleaseProvider);
      this.providesRxPermissionsProvider = DoubleCheck.provider(HMSTrackerModule_ProvidesRxPermissionsFactory.create(this.activityProvider));
      DelegateFactory.setDelegate(this.provideTrackerPresenterProvider, DoubleCheck.provider(HMSTrackerModule_ProvideTrackerPresenterFactory.create(this.provideTrackerViewProvider, this.provideTrackerUseCaseProvider, this.tripContactUseCaseProvider, DaggerAppComponent.this.provideCompositeDisposable$app_liveReleaseProvider, this.providesRxPermissionsProvider)));
    }
    
    /**
     * Like the tracker activity, this one receives only the presenter provider.
     */
    private HMSTrackerActivity injectHMSTrackerActivity(HMSTrackerActivity activity) {
      HMSTrackerActivity_MembersInjector.injectTrackerPresenter(activity, this.provideTrackerPresenterProvider);
      return activity;
    }
    
    @Override
    public void inject(HMSTrackerActivity activity) {
      injectHMSTrackerActivity(activity);
    }
  }
  
  /**
   * Collects the one required input, the application, and creates the module itself.
   */
  private static final class Builder implements AppComponent.Builder {
    private CatcharideApp app;
    
    @Override
    public Builder setApplication(CatcharideApp app) {
      // A null application fails at once with a NullPointerException; calling this again replaces
      // the earlier application.
      this.app = Preconditions.checkNotNull(app);
      return this;
    }
    
    @Override
    public AppComponent build() {
      // Calling build without setApplication throws IllegalStateException. A new AppModule is made
      // with its no-argument constructor, and each built component holds its own memoized
      // instances, so two components built this way share nothing.
      Preconditions.checkBuilderRequirement(this.app, CatcharideApp.class);
      return new DaggerAppComponent(new AppModule(), this.app);
    }
  }
}
