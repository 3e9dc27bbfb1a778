package za.co.pritadex.catcharide.core.di.module;

import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The type produced is FirebaseMessaging, obtained from the module's provideFirebaseInstanceId.
 */
public final class AppModule_ProvideFirebaseInstanceIdFactory
    implements Factory<FirebaseMessaging> {
  private final AppModule module;

  public AppModule_ProvideFirebaseInstanceIdFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FirebaseMessaging get() {
    return provideFirebaseMessaging(module);
  }

  public static AppModule_ProvideFirebaseInstanceIdFactory create(AppModule module) {
    return new AppModule_ProvideFirebaseInstanceIdFactory(module);
  }

  public static FirebaseMessaging provideFirebaseMessaging(AppModule instance) {
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideFirebaseMessaging(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
