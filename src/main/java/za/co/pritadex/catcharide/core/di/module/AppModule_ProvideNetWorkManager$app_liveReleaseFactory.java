/*
 * Resolves a NetworkService on each get and asks the module to wrap it in a NetworkManager; the
 * static method checks the result for null.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.core.network.contract.NetworkManager;
import za.co.pritadex.catcharide.core.network.service.NetworkService;

/**
 * Supplies NetworkManager by passing a resolved NetworkService to the module's
 * provideNetworkManager.
 */
public final class AppModule_ProvideNetWorkManager$app_liveReleaseFactory
    implements Factory<NetworkManager> {
  private final AppModule module;

  private final Provider<NetworkService> serviceProvider;

  public AppModule_ProvideNetWorkManager$app_liveReleaseFactory(
      AppModule module, Provider<NetworkService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public NetworkManager get() {
    // serviceProvider.get() runs before the module call, so a failure while building the service
    // surfaces here, before any manager exists.
    return provideNetworkManager(module, serviceProvider.get());
  }

  public static AppModule_ProvideNetWorkManager$app_liveReleaseFactory create(
      AppModule module, Provider<NetworkService> serviceProvider) {
    return new AppModule_ProvideNetWorkManager$app_liveReleaseFactory(module, serviceProvider);
  }

  /**
   * Can also be called directly with a ready NetworkService, which skips the provider lookup; a
   * null result throws a NullPointerException.
   */
  public static NetworkManager provideNetworkManager(
      AppModule instance, NetworkService service) {
    return Preconditions.checkNotNull(instance.provideNetworkManager(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
