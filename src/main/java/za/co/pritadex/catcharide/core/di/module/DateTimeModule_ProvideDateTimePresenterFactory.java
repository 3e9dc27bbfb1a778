/*
 * Supplies DateTimePresenter instances by calling DateTimeModule.providePresenter each time get()
 * runs, and keeps no result between calls. The view is resolved from its provider on each call.
 * The TripContactUseCase provider itself is passed on unresolved, so the module decides when, and
 * how often, a use case is obtained.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.core.usecase.TripContactUseCase;
import za.co.pritadex.catcharide.features.dateTime.DateTimePresenter;
import za.co.pritadex.catcharide.features.dateTime.callback.DateTimeView;

public final class DateTimeModule_ProvideDateTimePresenterFactory implements Factory<DateTimePresenter> {
  private final Provider<DateTimeView> viewProvider;

  private final Provider<TripContactUseCase> tripContactUseCaseProvider;

  public DateTimeModule_ProvideDateTimePresenterFactory(Provider<DateTimeView> viewProvider,
      Provider<TripContactUseCase> tripContactUseCaseProvider) {
    this.viewProvider = viewProvider;
    this.tripContactUseCaseProvider = tripContactUseCaseProvider;
  }

  public static DateTimeModule_ProvideDateTimePresenterFactory create(
      Provider<DateTimeView> viewProvider, Provider<TripContactUseCase> tripContactUseCaseProvider) {
    return new DateTimeModule_ProvideDateTimePresenterFactory(viewProvider, tripContactUseCaseProvider);
  }

  public static DateTimePresenter provideDateTimePresenter(DateTimeView view,
      Provider<TripContactUseCase> tripContactUseCaseProvider) {
    // A null from the module method makes checkNotNull throw a NullPointerException with this
    // message instead of returning null.
    return Preconditions.checkNotNull(DateTimeModule.providePresenter(view, tripContactUseCaseProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DateTimePresenter get() {
    return provideDateTimePresenter(viewProvider.get(), tripContactUseCaseProvider);
  }
}
