/*
 * Supplies TripListAdapter instances by resolving a TripListAdapterContract from its provider on
 * each get() and passing it to MainModule.provideTripListAdapter. No adapter is cached here.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.adapter.TripListAdapter;
import za.co.pritadex.catcharide.adapter.contract.TripListAdapterContract;

public final class MainModule_ProvideTripListAdapterFactory implements Factory<TripListAdapter> {
  private final Provider<TripListAdapterContract> contractProvider;

  public MainModule_ProvideTripListAdapterFactory(Provider<TripListAdapterContract> contractProvider) {
    this.contractProvider = contractProvider;
  }

  public static MainModule_ProvideTripListAdapterFactory create(
      Provider<TripListAdapterContract> contractProvider) {
    return new MainModule_ProvideTripListAdapterFactory(contractProvider);
  }

  /**
   * Can be called directly with a contract already in hand, skipping the provider.
   */
  public static TripListAdapter provideTripListAdapter(TripListAdapterContract contract) {
    // checkNotNull replaces a null module result with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(MainModule.provideTripListAdapter(contract), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TripListAdapter get() {
    return provideTripListAdapter(contractProvider.get());
  }
}
