/*
 * Builds the GoogleNetworkService from three providers: Context, Gson and an OkHttpClient.Builder.
 * Each get resolves all three in that order and passes them to the module's
 * provideGoogleNetworkService, so any reuse of instances comes from those providers and the
 * module, not from this factory. A null from the module fails at once with a NullPointerException.
 */
package za.co.pritadex.catcharide.core.di.module;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import za.co.pritadex.catcharide.core.network.service.GoogleNetworkService;

public final class AppModule_ProvideGoogleNetworkServiceFactory
    implements Factory<GoogleNetworkService> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient.Builder> clientBuilderProvider;

  public AppModule_ProvideGoogleNetworkServiceFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient.Builder> clientBuilderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.clientBuilderProvider = clientBuilderProvider;
  }

  @Override
  public GoogleNetworkService get() {
    // All three providers are resolved on every call, before the module runs, so a failure in any
    // of them stops the build here.
    return provideGoogleNetworkService(module, contextProvider.get(), gsonProvider.get(), clientBuilderProvider.get());
  }

  public static AppModule_ProvideGoogleNetworkServiceFactory create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient.Builder> clientBuilderProvider) {
    return new AppModule_ProvideGoogleNetworkServiceFactory(module, contextProvider, gsonProvider, clientBuilderProvider);
  }

  /**
   * Static entry point that takes values already resolved, for callers that hold no provider
   * objects.
   */
  public static GoogleNetworkService provideGoogleNetworkService(
      AppModule instance, Context context, Gson gson, OkHttpClient.Builder clientBuilder) {
    return Preconditions.checkNotNull(instance.provideGoogleNetworkService(context, gson, clientBuilder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
