/*
 * Builds a TripPresenter through TripModule.createTripPresenter. Only the TripView is resolved on
 * each get call; the trip use case, trip list adapter and trip contact use case reach the module
 * method as providers, so resolving them is left to the presenter side. The factory caches
 * nothing, and a null presenter is rejected before it is returned.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.adapter.TripListAdapter;
import za.co.pritadex.catcharide.core.usecase.TripContactUseCase;
import za.co.pritadex.catcharide.core.usecase.TripUseCase;
import za.co.pritadex.catcharide.features.trip.TripPresenter;
import za.co.pritadex.catcharide.features.trip.callback.TripView;

public final class TripModule_ProvideTripPresenterFactory implements Factory<TripPresenter> {
  private final Provider<TripView> viewProvider;

  private final Provider<TripUseCase> tripUseCaseProvider;

  private final Provider<TripListAdapter> tripListAdapterProvider;

  private final Provider<TripContactUseCase> tripContactUseCaseProvider;

  public TripModule_ProvideTripPresenterFactory(Provider<TripView> viewProvider,
      Provider<TripUseCase> tripUseCaseProvider,
      Provider<TripListAdapter> tripListAdapterProvider,
      Provider<TripContactUseCase> tripContactUseCaseProvider) {
    this.viewProvider = viewProvider;
    this.tripUseCaseProvider = tripUseCaseProvider;
    this.tripListAdapterProvider = tripListAdapterProvider;
    this.tripContactUseCaseProvider = tripContactUseCaseProvider;
  }

  @Override
  public TripPresenter get() {
    // Resolving only the view here keeps the other three dependencies lazy; a throwing view
    // provider stops the call before createTripPresenter runs.
    return proxyProvideTripPresenter(viewProvider.get(), tripUseCaseProvider, tripListAdapterProvider, tripContactUseCaseProvider);
  }

  public static TripModule_ProvideTripPresenterFactory create(Provider<TripView> viewProvider,
      Provider<TripUseCase> tripUseCaseProvider,
      Provider<TripListAdapter> tripListAdapterProvider,
      Provider<TripContactUseCase> tripContactUseCaseProvider) {
    // Static counterpart of the constructor; it only stores the four providers.
    return new TripModule_ProvideTripPresenterFactory(viewProvider, tripUseCaseProvider, tripListAdapterProvider, tripContactUseCaseProvider);
  }

  public static TripPresenter proxyProvideTripPresenter(TripView view,
      Provider<TripUseCase> tripUseCase, Provider<TripListAdapter> tripListAdapter,
      Provider<TripContactUseCase> tripContactUseCase) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // method returns null.
    return Preconditions.checkNotNull(TripModule.createTripPresenter(view, tripUseCase, tripListAdapter, tripContactUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
