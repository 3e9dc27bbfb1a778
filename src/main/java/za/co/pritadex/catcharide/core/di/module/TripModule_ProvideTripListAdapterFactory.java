/*
 * Supplies a TripListAdapter by resolving a TripListAdapterContract from its provider on each get
 * call and handing it to TripModule.createTripListAdapter.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.adapter.TripListAdapter;
import za.co.pritadex.catcharide.adapter.contract.TripListAdapterContract;

public final class TripModule_ProvideTripListAdapterFactory implements Factory<TripListAdapter> {
  private final Provider<TripListAdapterContract> contractProvider;

  public TripModule_ProvideTripListAdapterFactory(
      Provider<TripListAdapterContract> contractProvider) {
    this.contractProvider = contractProvider;
  }

  @Override
  public TripListAdapter get() {
    // No adapter is cached here; every call resolves the contract and invokes the module method
    // again.
    return proxyProvideTripListAdapter(contractProvider.get());
  }

  public static TripModule_ProvideTripListAdapterFactory create(
      Provider<TripListAdapterContract> contractProvider) {
    // Stores the contract provider without resolving it, so no contract is needed until the first
    // get.
    return new TripModule_ProvideTripListAdapterFactory(contractProvider);
  }

  /**
   * A null adapter from TripModule.createTripListAdapter fails here with a NullPointerException.
   */
  public static TripListAdapter proxyProvideTripListAdapter(TripListAdapterContract contract) {
    return Preconditions.checkNotNull(TripModule.createTripListAdapter(contract), "Cannot return null from a non-@Nullable @Provides method");
  }
}
