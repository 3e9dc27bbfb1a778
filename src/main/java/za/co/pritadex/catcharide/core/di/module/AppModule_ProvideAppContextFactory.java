/*
 * Supplies the application Context for injection. get pulls the app from its provider and passes
 * it to the module's provideContext, and the static helper turns a null result into a
 * NullPointerException with a fixed message.
 */
package za.co.pritadex.catcharide.core.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.CatcharideApp;

public final class AppModule_ProvideAppContextFactory implements Factory<Context> {
  private final AppModule module;

  private final Provider<CatcharideApp> appProvider;

  public AppModule_ProvideAppContextFactory(
      AppModule module, Provider<CatcharideApp> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Context get() {
    // The app provider is resolved on every call, and this factory caches nothing.
    return provideAppContext(module, appProvider.get());
  }

  public static AppModule_ProvideAppContextFactory create(
      AppModule module, Provider<CatcharideApp> appProvider) {
    return new AppModule_ProvideAppContextFactory(module, appProvider);
  }

  /**
   * Static, so a caller that already holds an app instance can get the Context without a factory
   * object.
   */
  public static Context provideAppContext(AppModule instance, CatcharideApp app) {
    return Preconditions.checkNotNull(instance.provideContext(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
