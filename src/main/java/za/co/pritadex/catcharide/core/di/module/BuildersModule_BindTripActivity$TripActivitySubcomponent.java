/*
 * Defines the Dagger Android injector for TripActivity, with a Factory that builds it from the
 * activity instance.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.android.AndroidInjector;

import za.co.pritadex.catcharide.features.trip.TripActivity;

public interface BuildersModule_BindTripActivity$TripActivitySubcomponent extends AndroidInjector<TripActivity> {

    interface Factory extends AndroidInjector.Factory<TripActivity> { }

}
