/*
 * Produces a GoogleNetworkManager from a GoogleNetworkService. get resolves the service from its
 * provider and passes it to the module's provideGoogleNetworkManager, and the static method turns
 * a null result into a NullPointerException.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.core.network.contract.GoogleNetworkManager;
import za.co.pritadex.catcharide.core.network.service.GoogleNetworkService;

public final class AppModule_ProvideGoogleNetworkManager$app_liveReleaseFactory
    implements Factory<GoogleNetworkManager> {
  private final AppModule module;

  private final Provider<GoogleNetworkService> serviceProvider;

  public AppModule_ProvideGoogleNetworkManager$app_liveReleaseFactory(
      AppModule module, Provider<GoogleNetworkService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public GoogleNetworkManager get() {
    // The service is resolved on every call before the module runs, so a failure while building it
    // surfaces here, before any manager exists.
    return provideGoogleNetworkManager(module, serviceProvider.get());
  }

  public static AppModule_ProvideGoogleNetworkManager$app_liveReleaseFactory create(
      AppModule module, Provider<GoogleNetworkService> serviceProvider) {
    return new AppModule_ProvideGoogleNetworkManager$app_liveReleaseFactory(module, serviceProvider);
  }

  /**
   * Can also be called directly with a ready service, which skips the provider lookup.
   */
  public static GoogleNetworkManager provideGoogleNetworkManager(
      AppModule instance, GoogleNetworkService service) {
    return Preconditions.checkNotNull(instance.provideGoogleNetworkManager(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
