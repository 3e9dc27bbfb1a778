/*
 * Supplies a DestinationPresenter from the injected DestinationView; the binding is unscoped, so
 * every injection point gets its own new presenter instance.
 */
package za.co.pritadex.catcharide.core.di.module

import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

import za.co.pritadex.catcharide.features.destination.DestinationPresenter
import za.co.pritadex.catcharide.features.destination.callback.DestinationView

@Module
abstract class DestinationModule {

    @Module
    companion object {
        @JvmStatic
        @Provides
        fun provideDestinationPresenter(view: DestinationView): DestinationPresenter {
            return DestinationPresenter(view)
        }
    }

}
