/*
 * Supplies a TripListAdapter by resolving a TripListAdapterContract when get() runs and passing it
 * to SummaryModule.createTripListAdapter. Nothing is cached, so each get() builds a new adapter
 * through that method.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.adapter.TripListAdapter;
import za.co.pritadex.catcharide.adapter.contract.TripListAdapterContract;

public final class SummaryModule_ProvideTripListAdapterFactory implements Factory<TripListAdapter> {
  private final Provider<TripListAdapterContract> contractProvider;

  public SummaryModule_ProvideTripListAdapterFactory(
      Provider<TripListAdapterContract> contractProvider) {
    this.contractProvider = contractProvider;
  }

  @Override
  public TripListAdapter get() {
    return provideTripListAdapter(contractProvider.get());
  }

  public static SummaryModule_ProvideTripListAdapterFactory create(
      Provider<TripListAdapterContract> contractProvider) {
    return new SummaryModule_ProvideTripListAdapterFactory(contractProvider);
  }

  /**
   * Static delegate that rejects a null adapter with a NullPointerException instead of returning
   * it.
   */
  public static TripListAdapter provideTripListAdapter(TripListAdapterContract contract) {
    return Preconditions.checkNotNull(SummaryModule.createTripListAdapter(contract), "Cannot return null from a non-@Nullable @Provides method");
  }
}
