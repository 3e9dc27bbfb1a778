/*
 * Declares the Dagger Android subcomponent that injects a DepartureFragment, plus a Factory that
 * creates that injector for a given fragment instance.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.android.AndroidInjector;

import za.co.pritadex.catcharide.features.departure.DepartureFragment;

public interface BuildersModule_BindDepartureFragment$DepartureFragmentSubcomponent extends AndroidInjector<DepartureFragment> {

    interface Factory extends AndroidInjector.Factory<DepartureFragment> { }

}
