/*
 * Declares an injector for DateTimeFragment and a nested Factory that creates one injector for
 * each fragment instance.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.android.AndroidInjector;

import za.co.pritadex.catcharide.features.dateTime.DateTimeFragment;

public interface BuildersModule_BindDateTimeFragment$DateTimeFragmentSubcomponent
    extends AndroidInjector<DateTimeFragment> {
  interface Factory extends AndroidInjector.Factory<DateTimeFragment> {}
}
