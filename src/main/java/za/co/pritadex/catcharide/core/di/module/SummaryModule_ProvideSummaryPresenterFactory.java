/*
 * Supplies a SummaryPresenter from SummaryModule.createSummaryPresenter. Only the SummaryView is
 * resolved at get() time; the TripUseCase and the TripListAdapter are handed over as Providers.
 * Those Providers can be the TripUseCase and TripListAdapter factories in this package, whose
 * get() methods build their values on demand.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.adapter.TripListAdapter;
import za.co.pritadex.catcharide.core.usecase.TripUseCase;
import za.co.pritadex.catcharide.features.summary.SummaryPresenter;
import za.co.pritadex.catcharide.features.summary.callback.SummaryView;

public final class SummaryModule_ProvideSummaryPresenterFactory implements Factory<SummaryPresenter> {
  private final Provider<SummaryView> viewProvider;

  private final Provider<TripUseCase> tripUseCaseProvider;

  private final Provider<TripListAdapter> tripListAdapterProvider;

  public SummaryModule_ProvideSummaryPresenterFactory(Provider<SummaryView> viewProvider,
      Provider<TripUseCase> tripUseCaseProvider,
      Provider<TripListAdapter> tripListAdapterProvider) {
    this.viewProvider = viewProvider;
    this.tripUseCaseProvider = tripUseCaseProvider;
    this.tripListAdapterProvider = tripListAdapterProvider;
  }

  @Override
  public SummaryPresenter get() {
    // No presenter is cached. Each get() reads the view again and calls the module again, leaving
    // the other two Providers untouched.
    return provideSummaryPresenter(viewProvider.get(), tripUseCaseProvider, tripListAdapterProvider);
  }

  public static SummaryModule_ProvideSummaryPresenterFactory create(
      Provider<SummaryView> viewProvider, Provider<TripUseCase> tripUseCaseProvider,
      Provider<TripListAdapter> tripListAdapterProvider) {
    return new SummaryModule_ProvideSummaryPresenterFactory(viewProvider, tripUseCaseProvider, tripListAdapterProvider);
  }

  /**
   * A null result from createSummaryPresenter throws a NullPointerException.
   */
  public static SummaryPresenter provideSummaryPresenter(SummaryView view,
      Provider<TripUseCase> tripUseCase, Provider<TripListAdapter> tripListAdapter) {
    return Preconditions.checkNotNull(SummaryModule.createSummaryPresenter(view, tripUseCase, tripListAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
