/*
 * Declares the Dagger Android subcomponent that injects a NotificationFragment, plus a Factory
 * that creates that injector for a given fragment instance.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.android.AndroidInjector;

import za.co.pritadex.catcharide.features.notification.NotificationFragment;

public interface BuildersModule_BindNotificationFragment$NotificationFragmentSubcomponent extends AndroidInjector<NotificationFragment> {

    interface Factory extends AndroidInjector.Factory<NotificationFragment> { }

}
