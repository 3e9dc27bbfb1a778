/*
 * Dagger bindings for the tracker screen: TrackerPresenter receives its view, Providers for both
 * use cases and for CompositeDisposable, and an RxPermissions made from HMSTrackerActivity.
 * Because it gets Providers, the presenter can fetch fresh use-case and disposable instances each
 * time it calls get().
 */
package za.co.pritadex.catcharide.core.di.module

import com.tbruyelle.rxpermissions2.RxPermissions

import dagger.Module
import dagger.Provides

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Provider

import kotlin.jvm.JvmStatic

import za.co.pritadex.catcharide.core.usecase.TrackerUseCase
import za.co.pritadex.catcharide.core.usecase.TripContactUseCase
import za.co.pritadex.catcharide.features.tracker.HMSTrackerActivity
import za.co.pritadex.catcharide.features.tracker.TrackerPresenter
import za.co.pritadex.catcharide.features.tracker.callback.TrackerView

@Module
abstract class HMSTrackerModule {

    @Module
    companion object {
        //
        //PRESENTER
        //
        @JvmStatic
        @Provides
        fun providePresenter(view: TrackerView,
                             trackerUseCaseProvider: Provider<TrackerUseCase>,
                             tripContactUseCaseProvider: Provider<TripContactUseCase>,
                             compositeDisposableProvider: Provider<CompositeDisposable>,
                             rxPermissions: RxPermissions): TrackerPresenter {
            return TrackerPresenter(view, trackerUseCaseProvider, tripContactUseCaseProvider,
                    compositeDisposableProvider, rxPermissions)
        }

        @JvmStatic
        @Provides
        fun provideRxPermissions(activity: HMSTrackerActivity): RxPermissions {
            // Unscoped, so each injection builds a new RxPermissions tied to the injected
            // activity; that activity must be bound in the graph before the presenter can be
            // built.
            return RxPermissions(activity)
        }


    }
}
