/*
 * Supplies the FirebaseDynamicLinks instance by delegating to the module's
 * provideFirebaseDynamicLinks, which needs no other dependency.
 */
package za.co.pritadex.catcharide.core.di.module;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDynamicLinksFactory implements Factory<FirebaseDynamicLinks> {
  private final AppModule module;

  public AppModule_ProvideDynamicLinksFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FirebaseDynamicLinks get() {
    return provideDynamicLinks(module);
  }

  public static AppModule_ProvideDynamicLinksFactory create(AppModule module) {
    return new AppModule_ProvideDynamicLinksFactory(module);
  }

  /**
   * The null check makes a module that returns null throw a NullPointerException when injection
   * happens, not later when the value is used.
   */
  public static FirebaseDynamicLinks provideDynamicLinks(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideFirebaseDynamicLinks(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
