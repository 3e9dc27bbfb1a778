/*
 * Dagger bindings for the main screen: MainPresenter is built from its view, the pager adapter and
 * Providers for its use cases, its list and search adapters and CompositeDisposable. Each use case
 * gets its own callback, the SharedPreferencesRepo and network managers bound in AppModule, and a
 * CompositeDisposable Provider. All bindings here are unscoped, so every Provider.get() builds a
 * new object with fresh dependencies.
 */
package za.co.pritadex.catcharide.core.di.module

import androidx.appcompat.app.AppCompatActivity

import dagger.Module
import dagger.Provides

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Named
import javax.inject.Provider

import kotlin.jvm.JvmStatic

import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.adapter.MyFragmentPagerAdapter
import za.co.pritadex.catcharide.adapter.SearchAutoCompleteAdapter
import za.co.pritadex.catcharide.adapter.TripListAdapter
import za.co.pritadex.catcharide.adapter.callback.SearchAdapterView
import za.co.pritadex.catcharide.adapter.contract.TripListAdapterContract
import za.co.pritadex.catcharide.core.network.contract.GoogleNetworkManager
import za.co.pritadex.catcharide.core.network.contract.NetworkManager
import za.co.pritadex.catcharide.core.network.contract.SecureNetworkManager
import za.co.pritadex.catcharide.core.repository.contract.AuthRepo
import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo
import za.co.pritadex.catcharide.core.usecase.NotificationUseCase
import za.co.pritadex.catcharide.core.usecase.TripUseCase
import za.co.pritadex.catcharide.core.usecase.UserUseCase
import za.co.pritadex.catcharide.core.usecase.callback.NotificationCallback
import za.co.pritadex.catcharide.core.usecase.callback.SigninCallback
import za.co.pritadex.catcharide.core.usecase.callback.TripCallback
import za.co.pritadex.catcharide.features.main.MainPresenter
import za.co.pritadex.catcharide.features.main.callback.MainView

@Module
abstract class MainModule {

    @Module
    companion object {

        @JvmStatic
        @Provides fun provideMainPresenter(view: MainView,
                                           tripUseCaseProvider: Provider<TripUseCase>,
                                           tripListAdapterProvider: Provider<TripListAdapter>,
                                           userUseCaseProvider: Provider<UserUseCase>,
                                           notificationUseCaseProvider:Provider<NotificationUseCase>,
                                           compositeDisposableProvider: Provider<CompositeDisposable>,
                                           myFragmentPagerAdapter: MyFragmentPagerAdapter,
                                           searchAutoCompleteAdapterProvider: Provider<SearchAutoCompleteAdapter>): MainPresenter {
            // Apart from the view, only MyFragmentPagerAdapter is passed directly, so it is
            // created along with the presenter; everything else comes through Providers and is
            // built when the presenter calls get().
            return MainPresenter(view, tripUseCaseProvider, tripListAdapterProvider,
                    userUseCaseProvider, notificationUseCaseProvider, compositeDisposableProvider,
                    myFragmentPagerAdapter, searchAutoCompleteAdapterProvider)
        }

        @JvmStatic
        @Provides
        fun provideTripListAdapter(contract: TripListAdapterContract): TripListAdapter {
            // Built from the TripListAdapterContract in the graph, with false as its second
            // argument.
            return TripListAdapter(contract, false)
        }

        @JvmStatic
        @Provides
        fun provideMyFragmentPagerAdapter(activity: AppCompatActivity): MyFragmentPagerAdapter {
            // The adapter is handed the injected activity's supportFragmentManager, so the
            // fragments it pages are managed by that activity.
            return MyFragmentPagerAdapter(activity.supportFragmentManager)
        }

        @JvmStatic
        @Provides
        fun provideNotificationUseCase(callback: NotificationCallback,
                                       compositeDisposableProvider: Provider<CompositeDisposable>,
                                       sharedPreferencesRepo: SharedPreferencesRepo,
                                       @Named("gmsSecureNetworkManager") secureNetworkManager: SecureNetworkManager): NotificationUseCase {
            // The secure manager must come from the "gmsSecureNetworkManager" binding; the trip
            // and user use cases use the same qualifier, and a mismatch in the string makes Dagger
            // fail at compile time.
            return NotificationUseCase(callback, compositeDisposableProvider,
                    sharedPreferencesRepo, secureNetworkManager)
        }

        @JvmStatic
        @Provides
        fun provideSearchAutoCompleteAdapter(activity: AppCompatActivity, callback: SearchAdapterView): SearchAutoCompleteAdapter {
            // Each adapter from this unscoped binding is built with the injected activity, the
            // row_trip_search_item layout and the SearchAdapterView callback.
            return SearchAutoCompleteAdapter(activity, R.layout.row_trip_search_item, callback)
        }

        @JvmStatic
        @Provides
        fun provideTripUseCase(callback: TripCallback,
                               compositeDisposableProvider: Provider<CompositeDisposable>,
                               sharedPreferencesRepo: SharedPreferencesRepo,
                               @Named("gmsSecureNetworkManager") secureNetworkManager: SecureNetworkManager,
                               googleNetworkManager: GoogleNetworkManager,
                               networkManager: NetworkManager): TripUseCase {
            // TripUseCase is the only use case here that gets all three network managers: the
            // secure one, the Google one and the plain NetworkManager.
            return TripUseCase(callback, compositeDisposableProvider, sharedPreferencesRepo,
                    secureNetworkManager, googleNetworkManager, networkManager)
        }

        @JvmStatic
        @Provides
        fun provideUserUseCase(callback: SigninCallback,
                               compositeDisposableProvider: Provider<CompositeDisposable>,
                               @Named("gmsAuthRepo") authRepo: AuthRepo,
                               sharedPreferencesRepo: SharedPreferencesRepo,
                               @Named("gmsSecureNetworkManager") secureNetworkManager: SecureNetworkManager, networkManager: NetworkManager): UserUseCase {
            // UserUseCase also gets the "gmsAuthRepo" repository, the same singleton that the
            // secure manager reads through its Provider.
            return UserUseCase(callback, compositeDisposableProvider, authRepo, sharedPreferencesRepo, secureNetworkManager, networkManager)
        }
    }

}
