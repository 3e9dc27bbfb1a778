/*
 * Supplies a Google Places PlacesClient by resolving a Context on each get() and passing it to
 * RideModule.createPlacesClient. Nothing is cached, so each get() calls that method again, and a
 * null client causes a NullPointerException.
 */
package za.co.pritadex.catcharide.core.di.module;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RideModule_ProvidePlacesClientFactory implements Factory<PlacesClient> {
  private final Provider<Context> contextProvider;

  public RideModule_ProvidePlacesClientFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlacesClient get() {
    return providePlacesClient(contextProvider.get());
  }

  public static RideModule_ProvidePlacesClientFactory create(
      Provider<Context> contextProvider) {
    return new RideModule_ProvidePlacesClientFactory(contextProvider);
  }

  /**
   * Single-argument delegate that passes the Context through unchanged.
   */
  public static PlacesClient providePlacesClient(Context context) {
    return Preconditions.checkNotNull(RideModule.createPlacesClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
