/*
 * Supplies an OkHttpClient.Builder by delegating to the module's provideOkHttpClientBuilder, which
 * needs no other dependency.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideOkHttpClientBuilderFactory
    implements Factory<OkHttpClient.Builder> {
  private final AppModule module;

  public AppModule_ProvideOkHttpClientBuilderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient.Builder get() {
    // Nothing is cached here, so each call returns whatever builder the module returns at that
    // moment.
    return provideOkHttpClientBuilder(module);
  }

  public static AppModule_ProvideOkHttpClientBuilderFactory create(AppModule module) {
    return new AppModule_ProvideOkHttpClientBuilderFactory(module);
  }

  /**
   * A null builder from the module throws a NullPointerException with a fixed message.
   */
  public static OkHttpClient.Builder provideOkHttpClientBuilder(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideOkHttpClientBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
