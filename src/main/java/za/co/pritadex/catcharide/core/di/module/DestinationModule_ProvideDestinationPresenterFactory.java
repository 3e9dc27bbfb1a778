/*
 * Supplies DestinationPresenter instances by resolving the DestinationView from its provider on
 * each get() and handing it to DestinationModule.provideDestinationPresenter. Nothing is cached,
 * so repeated calls reach the module again.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.features.destination.DestinationPresenter;
import za.co.pritadex.catcharide.features.destination.callback.DestinationView;

public final class DestinationModule_ProvideDestinationPresenterFactory implements Factory<DestinationPresenter> {
  private final Provider<DestinationView> viewProvider;

  public DestinationModule_ProvideDestinationPresenterFactory(Provider<DestinationView> viewProvider) {
    this.viewProvider = viewProvider;
  }

  public static DestinationModule_ProvideDestinationPresenterFactory create(
      Provider<DestinationView> viewProvider) {
    return new DestinationModule_ProvideDestinationPresenterFactory(viewProvider);
  }

  /**
   * Can be called directly with an already resolved view, skipping the provider step in get().
   */
  public static DestinationPresenter provideDestinationPresenter(DestinationView view) {
    // A null result from the module throws a NullPointerException with this message rather than
    // being returned.
    return Preconditions.checkNotNull(DestinationModule.provideDestinationPresenter(view), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DestinationPresenter get() {
    return provideDestinationPresenter(viewProvider.get());
  }
}
