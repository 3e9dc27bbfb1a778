/*
 * Defines the Dagger Android injector for RideActivity, with a Factory that builds it from the
 * activity instance.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.android.AndroidInjector;

import za.co.pritadex.catcharide.features.ride.RideActivity;

public interface BuildersModule_BindRideActivity$RideActivitySubcomponent extends AndroidInjector<RideActivity> {

    interface Factory extends AndroidInjector.Factory<RideActivity> { }

}
