/*
 * Supplies DeparturePresenter instances by resolving the DepartureView from its provider and
 * passing it to DepartureModule.provideDeparturePresenter. Nothing is cached, so every get() call
 * goes back to the module.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.features.departure.DeparturePresenter;
import za.co.pritadex.catcharide.features.departure.callback.DepartureView;

public final class DepartureModule_ProvideDeparturePresenterFactory implements Factory<DeparturePresenter> {
  private final Provider<DepartureView> viewProvider;

  public DepartureModule_ProvideDeparturePresenterFactory(Provider<DepartureView> viewProvider) {
    this.viewProvider = viewProvider;
  }

  /**
   * Static helper with the same effect as the constructor; each call makes a new factory.
   */
  public static DepartureModule_ProvideDeparturePresenterFactory create(
      Provider<DepartureView> viewProvider) {
    return new DepartureModule_ProvideDeparturePresenterFactory(viewProvider);
  }

  public static DeparturePresenter provideDeparturePresenter(DepartureView view) {
    // checkNotNull turns a null return from the module into a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(DepartureModule.provideDeparturePresenter(view), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DeparturePresenter get() {
    return provideDeparturePresenter(viewProvider.get());
  }
}
