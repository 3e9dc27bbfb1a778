/*
 * Stores a NotificationPresenter Provider in a NotificationFragment's field; the parameter is
 * named presenterProvider, but the field is notificationPresenterProvider.
 */
package za.co.pritadex.catcharide.features.notification;

import javax.inject.Provider;

public final class NotificationFragment_MembersInjector {
  public static void injectPresenter(NotificationFragment instance,
      Provider<NotificationPresenter> presenterProvider) {
    instance.notificationPresenterProvider = presenterProvider;
  }
}
