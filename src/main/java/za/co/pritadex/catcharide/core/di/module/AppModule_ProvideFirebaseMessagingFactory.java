/*
 * Hands out FirebaseMessaging without any inputs; get and create both lead to a single static call
 * on the module.
 */
package za.co.pritadex.catcharide.core.di.module;

import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The type produced is FirebaseMessaging, obtained from the module's provideFirebaseMessaging.
 */
public final class AppModule_ProvideFirebaseMessagingFactory
    implements Factory<FirebaseMessaging> {
  private final AppModule module;

  public AppModule_ProvideFirebaseMessagingFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FirebaseMessaging get() {
    // Each call reaches the module again, because this factory stores only the module reference.
    return provideFirebaseMessaging(module);
  }

  public static AppModule_ProvideFirebaseMessagingFactory create(AppModule module) {
    return new AppModule_ProvideFirebaseMessagingFactory(module);
  }

  /**
   * A null from the module throws a NullPointerException with a fixed message instead of being
   * injected.
   */
  public static FirebaseMessaging provideFirebaseMessaging(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideFirebaseMessaging(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
