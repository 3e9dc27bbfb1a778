/*
 * Supplies a NotificationAdapter by reading a NotificationAdapterContract from its Provider on
 * each get() and passing it to NotificationModule.createNotificationAdapter, whose result must not
 * be null.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.adapter.NotificationAdapter;
import za.co.pritadex.catcharide.adapter.contract.NotificationAdapterContract;

public final class NotificationModule_ProvideNotificationAdapterFactory implements Factory<NotificationAdapter> {
  private final Provider<NotificationAdapterContract> contractProvider;

  public NotificationModule_ProvideNotificationAdapterFactory(
      Provider<NotificationAdapterContract> contractProvider) {
    this.contractProvider = contractProvider;
  }

  @Override
  public NotificationAdapter get() {
    return provideNotificationAdapter(contractProvider.get());
  }

  public static NotificationModule_ProvideNotificationAdapterFactory create(
      Provider<NotificationAdapterContract> contractProvider) {
    return new NotificationModule_ProvideNotificationAdapterFactory(contractProvider);
  }

  /**
   * Delegates to createNotificationAdapter, which is not the name this method carries. A null
   * adapter throws a NullPointerException with the fixed message instead of being returned.
   */
  public static NotificationAdapter provideNotificationAdapter(
      NotificationAdapterContract contract) {
    return Preconditions.checkNotNull(NotificationModule.createNotificationAdapter(contract), "Cannot return null from a non-@Nullable @Provides method");
  }
}
