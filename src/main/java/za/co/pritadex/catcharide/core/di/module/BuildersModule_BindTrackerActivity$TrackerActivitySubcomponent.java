/*
 * Declares the Dagger Android subcomponent that injects TrackerActivity, with a Factory that
 * creates the injector from an activity instance.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.android.AndroidInjector;

import za.co.pritadex.catcharide.features.tracker.TrackerActivity;

public interface BuildersModule_BindTrackerActivity$TrackerActivitySubcomponent extends AndroidInjector<TrackerActivity> {

    interface Factory extends AndroidInjector.Factory<TrackerActivity> { }

}
