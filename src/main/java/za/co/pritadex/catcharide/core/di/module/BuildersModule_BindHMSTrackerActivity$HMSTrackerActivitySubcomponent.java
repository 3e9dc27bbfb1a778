/*
 * Declares the Dagger Android subcomponent that injects an HMSTrackerActivity, with a Factory that
 * creates the injector from an activity instance.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.android.AndroidInjector;

import za.co.pritadex.catcharide.features.tracker.HMSTrackerActivity;

public interface BuildersModule_BindHMSTrackerActivity$HMSTrackerActivitySubcomponent extends AndroidInjector<HMSTrackerActivity> {

    interface Factory extends AndroidInjector.Factory<HMSTrackerActivity> { }

}
