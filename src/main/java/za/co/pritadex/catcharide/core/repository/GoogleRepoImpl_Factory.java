/*
 * Dagger factory that builds GoogleRepoImpl from a provider of PlacesClient.
 */
package za.co.pritadex.catcharide.core.repository;

import com.google.android.libraries.places.api.net.PlacesClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleRepoImpl_Factory implements Factory<GoogleRepoImpl> {
  private final Provider<PlacesClient> placesClientProvider;

  public GoogleRepoImpl_Factory(Provider<PlacesClient> placesClientProvider) {
    this.placesClientProvider = placesClientProvider;
  }

  public static GoogleRepoImpl_Factory create(Provider<PlacesClient> placesClientProvider) {
    return new GoogleRepoImpl_Factory(placesClientProvider);
  }

  @Override
  public GoogleRepoImpl get() {
    return new GoogleRepoImpl(placesClientProvider.get());
  }
}
