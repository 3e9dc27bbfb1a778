/*
 * Supplies a CompositeDisposable through the module's provideCompositeDisposable; get delegates to
 * the static method, which turns a null result into a NullPointerException.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

public final class AppModule_ProvideCompositeDisposable$app_liveReleaseFactory
    implements Factory<CompositeDisposable> {
  private final AppModule module;

  public AppModule_ProvideCompositeDisposable$app_liveReleaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CompositeDisposable get() {
    // Nothing is cached here, so each call returns whatever the module returns at that moment.
    return provideCompositeDisposable(module);
  }

  public static AppModule_ProvideCompositeDisposable$app_liveReleaseFactory create(
      AppModule module) {
    return new AppModule_ProvideCompositeDisposable$app_liveReleaseFactory(module);
  }

  public static CompositeDisposable provideCompositeDisposable(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideCompositeDisposable(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
