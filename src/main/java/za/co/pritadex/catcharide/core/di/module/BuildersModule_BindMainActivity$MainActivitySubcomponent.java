/*
 * Defines the Dagger Android injector for MainActivity, with a Factory that builds it from the
 * activity instance.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.android.AndroidInjector;

import za.co.pritadex.catcharide.features.main.MainActivity;

public interface BuildersModule_BindMainActivity$MainActivitySubcomponent extends AndroidInjector<MainActivity> {

    interface Factory extends AndroidInjector.Factory<MainActivity> { }

}
