/*
 * Supplies an AuthUI by calling the module's provideAuthUI, which takes no dependencies; get and
 * the static method both lead there, and a null result throws a NullPointerException.
 */
package za.co.pritadex.catcharide.core.di.module;

import com.firebase.ui.auth.AuthUI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAuthUIFactory implements Factory<AuthUI> {
  private final AppModule module;

  public AppModule_ProvideAuthUIFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AuthUI get() {
    return provideAuthUI(module);
  }

  /**
   * create only wraps the constructor and caches nothing.
   */
  public static AppModule_ProvideAuthUIFactory create(AppModule module) {
    return new AppModule_ProvideAuthUIFactory(module);
  }

  public static AuthUI provideAuthUI(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideAuthUI(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
