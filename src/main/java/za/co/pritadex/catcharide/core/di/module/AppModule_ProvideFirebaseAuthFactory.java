/*
 * Supplies FirebaseAuth by delegating to the module's provideFirebaseAuth, which needs no other
 * dependency.
 */
package za.co.pritadex.catcharide.core.di.module;

import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideFirebaseAuthFactory implements Factory<FirebaseAuth> {
  private final AppModule module;

  public AppModule_ProvideFirebaseAuthFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FirebaseAuth get() {
    // Each call reaches the module again, because this factory keeps only the module reference; a
    // null result throws a NullPointerException.
    return provideFirebaseAuth(module);
  }

  public static AppModule_ProvideFirebaseAuthFactory create(AppModule module) {
    return new AppModule_ProvideFirebaseAuthFactory(module);
  }

  public static FirebaseAuth provideFirebaseAuth(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideFirebaseAuth(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
