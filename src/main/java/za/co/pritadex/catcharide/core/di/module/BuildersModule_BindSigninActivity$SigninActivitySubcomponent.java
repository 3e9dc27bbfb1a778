/*
 * Declares the Dagger Android subcomponent that injects SigninActivity, with a Factory that
 * creates the injector per activity instance.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.android.AndroidInjector;

import za.co.pritadex.catcharide.features.signin.SigninActivity;

public interface BuildersModule_BindSigninActivity$SigninActivitySubcomponent extends AndroidInjector<SigninActivity> {

    interface Factory extends AndroidInjector.Factory<SigninActivity> { }

}
