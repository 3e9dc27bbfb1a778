/*
 * Assigns the tracker presenter provider, unresolved, to the HMS tracker activity's
 * trackerPresenterProvider field.
 */
package za.co.pritadex.catcharide.features.tracker;

import javax.inject.Provider;

public final class HMSTrackerActivity_MembersInjector {
  public static void injectTrackerPresenter(HMSTrackerActivity instance,
      Provider<TrackerPresenter> trackerPresenter) {
    instance.trackerPresenterProvider = trackerPresenter;
  }
}
