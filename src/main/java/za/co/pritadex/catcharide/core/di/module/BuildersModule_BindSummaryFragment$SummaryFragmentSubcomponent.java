/*
 * Defines the Dagger Android injector for SummaryFragment, whose nested Factory builds an injector
 * bound to one fragment instance.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.android.AndroidInjector;

import za.co.pritadex.catcharide.features.summary.SummaryFragment;

public interface BuildersModule_BindSummaryFragment$SummaryFragmentSubcomponent extends AndroidInjector<SummaryFragment> {

    interface Factory extends AndroidInjector.Factory<SummaryFragment> { }

}
