/*
 * Creates the SharedPreferencesRepo from a Context and a Gson. Both are resolved from their
 * providers on each get and passed to the module's provideSharedPreferencesRepo in that order, and
 * a null result throws a NullPointerException.
 */
package za.co.pritadex.catcharide.core.di.module;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo;

public final class AppModule_ProvideSharedPreferencesRepo$app_liveReleaseFactory
    implements Factory<SharedPreferencesRepo> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public AppModule_ProvideSharedPreferencesRepo$app_liveReleaseFactory(
      AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SharedPreferencesRepo get() {
    // Both providers are resolved on every call, before the module runs, and nothing is cached
    // here.
    return provideSharedPreferencesRepo(module, contextProvider.get(), gsonProvider.get());
  }

  public static AppModule_ProvideSharedPreferencesRepo$app_liveReleaseFactory create(
      AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new AppModule_ProvideSharedPreferencesRepo$app_liveReleaseFactory(module, contextProvider, gsonProvider);
  }

  /**
   * Can be called directly with a ready Context and Gson, which skips the provider lookups.
   */
  public static SharedPreferencesRepo provideSharedPreferencesRepo(
      AppModule instance, Context context, Gson gson) {
    return Preconditions.checkNotNull(instance.provideSharedPreferencesRepo(context, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
