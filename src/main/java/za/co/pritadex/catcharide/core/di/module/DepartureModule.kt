/*
 * Supplies a DeparturePresenter built from the injected DepartureView alone; the companion's
 * @JvmStatic provider lets Dagger call it statically, with no module instance.
 */
package za.co.pritadex.catcharide.core.di.module

import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

import za.co.pritadex.catcharide.features.departure.DeparturePresenter
import za.co.pritadex.catcharide.features.departure.callback.DepartureView

@Module
abstract class DepartureModule {

    @Module
    companion object {
        @JvmStatic
        @Provides
        fun provideDeparturePresenter(view: DepartureView): DeparturePresenter {
            return DeparturePresenter(view)
        }
    }

}
