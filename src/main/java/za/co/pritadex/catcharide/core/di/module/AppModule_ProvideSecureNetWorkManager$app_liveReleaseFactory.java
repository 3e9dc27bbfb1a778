/*
 * Builds a SecureNetworkManager from a SecureNetworkService and an AuthRepo. The service is
 * resolved on each get, while the AuthRepo provider goes to the module's
 * provideSecureNetworkManager unresolved, so the repository is obtained only when the module or
 * the manager asks for it. A null result throws a NullPointerException.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.core.network.contract.SecureNetworkManager;
import za.co.pritadex.catcharide.core.network.service.SecureNetworkService;
import za.co.pritadex.catcharide.core.repository.contract.AuthRepo;

public final class AppModule_ProvideSecureNetWorkManager$app_liveReleaseFactory
    implements Factory<SecureNetworkManager> {
  private final AppModule module;

  private final Provider<SecureNetworkService> serviceProvider;

  private final Provider<AuthRepo> authRepoProvider;

  public AppModule_ProvideSecureNetWorkManager$app_liveReleaseFactory(
      AppModule module,
      Provider<SecureNetworkService> serviceProvider,
      Provider<AuthRepo> authRepoProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.authRepoProvider = authRepoProvider;
  }

  @Override
  public SecureNetworkManager get() {
    // A resolved service and an unresolved repository provider match the module's parameter types,
    // so resolving authRepoProvider here would no longer fit that signature.
    return provideSecureNetworkManager(module, serviceProvider.get(), authRepoProvider);
  }

  public static AppModule_ProvideSecureNetWorkManager$app_liveReleaseFactory create(
      AppModule module,
      Provider<SecureNetworkService> serviceProvider,
      Provider<AuthRepo> authRepoProvider) {
    return new AppModule_ProvideSecureNetWorkManager$app_liveReleaseFactory(module, serviceProvider, authRepoProvider);
  }

  public static SecureNetworkManager provideSecureNetworkManager(
      AppModule instance, SecureNetworkService service, Provider<AuthRepo> authRepo) {
    return Preconditions.checkNotNull(instance.provideSecureNetworkManager(service, authRepo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
