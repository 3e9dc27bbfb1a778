/*
 * Supplies RxPermissions built from a TrackerActivity, obtaining the activity from its provider on
 * each get call and passing it to TrackerModule.createRxPermissions.
 */
package za.co.pritadex.catcharide.core.di.module;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.features.tracker.TrackerActivity;

public final class TrackerModule_ProvidesRxPermissionsFactory implements Factory<RxPermissions> {
  private final Provider<TrackerActivity> activityProvider;

  public TrackerModule_ProvidesRxPermissionsFactory(Provider<TrackerActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public RxPermissions get() {
    // The activity is resolved per call, and the module method is invoked again each time rather
    // than an earlier result being reused.
    return proxyProvidesRxPermissions(activityProvider.get());
  }

  public static TrackerModule_ProvidesRxPermissionsFactory create(
      Provider<TrackerActivity> activityProvider) {
    // Only stores the activity provider; no activity is looked up until get.
    return new TrackerModule_ProvidesRxPermissionsFactory(activityProvider);
  }

  /**
   * Rejects a null result from TrackerModule.createRxPermissions with a NullPointerException.
   */
  public static RxPermissions proxyProvidesRxPermissions(TrackerActivity activity) {
    return Preconditions.checkNotNull(TrackerModule.createRxPermissions(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
