/*
 * Supplies RxPermissions objects built for an HMSTrackerActivity. Each get() resolves the activity
 * from its provider and passes it to HMSTrackerModule.provideRxPermissions, caching nothing
 * between calls.
 */
package za.co.pritadex.catcharide.core.di.module;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.features.tracker.HMSTrackerActivity;

public final class HMSTrackerModule_ProvidesRxPermissionsFactory implements Factory<RxPermissions> {
  private final Provider<HMSTrackerActivity> activityProvider;

  public HMSTrackerModule_ProvidesRxPermissionsFactory(Provider<HMSTrackerActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static HMSTrackerModule_ProvidesRxPermissionsFactory create(
      Provider<HMSTrackerActivity> activityProvider) {
    return new HMSTrackerModule_ProvidesRxPermissionsFactory(activityProvider);
  }

  /**
   * Delegates to HMSTrackerModule.provideRxPermissions and can be called with an activity already
   * in hand, bypassing the provider.
   */
  public static RxPermissions providesRxPermissions(HMSTrackerActivity activity) {
    // A null from the module leads to a NullPointerException with this message.
    return Preconditions.checkNotNull(HMSTrackerModule.provideRxPermissions(activity), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RxPermissions get() {
    return providesRxPermissions(activityProvider.get());
  }
}
