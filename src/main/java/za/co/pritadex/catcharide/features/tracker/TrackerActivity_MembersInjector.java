/*
 * Assigns the tracker presenter provider, unresolved, to the tracker activity's
 * trackerPresenterProvider field.
 */
package za.co.pritadex.catcharide.features.tracker;

import javax.inject.Provider;

public final class TrackerActivity_MembersInjector {
  public static void injectTrackerPresenter(TrackerActivity instance,
      Provider<TrackerPresenter> trackerPresenter) {
    instance.trackerPresenterProvider = trackerPresenter;
  }
}
