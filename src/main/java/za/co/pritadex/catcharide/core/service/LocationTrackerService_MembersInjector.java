/*
 * Static setters that each write one dependency straight into a field of a LocationTrackerService,
 * so those fields must be visible within this package. Each call is independent of the others,
 * needs no particular order and overwrites any earlier value; nothing is checked for null.
 */
package za.co.pritadex.catcharide.core.service;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import za.co.pritadex.catcharide.core.network.contract.NetworkManager;
import za.co.pritadex.catcharide.core.notification.NotificationHandler;
import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo;

public final class LocationTrackerService_MembersInjector {
  /**
   * The Provider itself is stored, not a CompositeDisposable taken from it.
   */
  public static void injectDisposable(LocationTrackerService instance, Provider<CompositeDisposable> disposableProvider) {
    instance.compositeDisposableProvider = disposableProvider;
  }

  public static void injectNetworkManager(LocationTrackerService instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectPreferencesRepo(LocationTrackerService instance, SharedPreferencesRepo sharedPreferencesRepo) {
    instance.sharedPreferencesRepo = sharedPreferencesRepo;
  }

  public static void injectNotificationHandler(LocationTrackerService instance, NotificationHandler notificationHandler) {
    instance.notificationHandler = notificationHandler;
  }
}
