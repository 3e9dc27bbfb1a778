/*
 * Provides the tracker presenter and the RxPermissions instance it needs. RxPermissions is built
 * from the TrackerActivity, so this module only resolves inside a graph that binds that activity.
 * The two use cases and the CompositeDisposable reach the presenter as providers.
 */
package za.co.pritadex.catcharide.core.di.module

import com.tbruyelle.rxpermissions2.RxPermissions
import dagger.Module
import dagger.Provides
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Provider
import za.co.pritadex.catcharide.core.usecase.TrackerUseCase
import za.co.pritadex.catcharide.core.usecase.TripContactUseCase
import za.co.pritadex.catcharide.features.tracker.TrackerActivity
import za.co.pritadex.catcharide.features.tracker.TrackerPresenter
import za.co.pritadex.catcharide.features.tracker.callback.TrackerView

/**
 * Factory class for tracker featured dependencies.
 */
@Module
abstract class TrackerModule {

    /**
     * The providers are static methods on a companion module, so the abstract outer class is never
     * created.
     */
    @Module
    companion object {

        @JvmStatic
        @Provides
        fun createTrackerPresenter(trackerView: TrackerView,
                                   trackerUseCase: Provider<TrackerUseCase>,
                                   tripContactUseCase: Provider<TripContactUseCase>,
                                   disposables: Provider<CompositeDisposable>,
                                   rxPermissions: RxPermissions): TrackerPresenter = TrackerPresenter(
                view                  = trackerView,
                trackerUseCaseProvider        = trackerUseCase,
                tripContactUseCaseProvider    = tripContactUseCase,
                disposablesProvider           = disposables,
                rxPermissions         = rxPermissions
        )

        /**
         * This provider has no scope annotation, so Dagger calls it again, and builds a new
         * RxPermissions for the activity, each time one is needed.
         */
        @JvmStatic
        @Provides
        fun createRxPermissions(activity: TrackerActivity): RxPermissions = RxPermissions(activity)

    }

}
