/*
 * Dagger bindings for the date-time screen: the presenter gets its view and a Provider of
 * TripContactUseCase, so the use case is only created when the presenter calls get(), not when the
 * presenter is built.
 */
package za.co.pritadex.catcharide.core.di.module

import dagger.Module
import dagger.Provides

import javax.inject.Provider

import kotlin.jvm.JvmStatic

import za.co.pritadex.catcharide.core.usecase.TripContactUseCase
import za.co.pritadex.catcharide.features.dateTime.DateTimePresenter
import za.co.pritadex.catcharide.features.dateTime.callback.DateTimeView

@Module
abstract class DateTimeModule {

    @Module
    companion object {
        @JvmStatic
        @Provides
        fun providePresenter(view: DateTimeView,
                             tripContactUseCaseProvider: Provider<TripContactUseCase>): DateTimePresenter {
            return DateTimePresenter(view, tripContactUseCaseProvider)
        }
    }
}
