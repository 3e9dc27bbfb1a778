/*
 * Defines the Dagger Android injector for DestinationFragment, whose nested Factory builds an
 * injector bound to one fragment instance.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.android.AndroidInjector;

import za.co.pritadex.catcharide.features.destination.DestinationFragment;

public interface BuildersModule_BindDestinationFragment$DestinationFragmentSubcomponent extends AndroidInjector<DestinationFragment> {

    interface Factory extends AndroidInjector.Factory<DestinationFragment> { }

}
