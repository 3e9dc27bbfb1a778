/*
 * Builds the AuthRepo from five dependencies. Only the Context is resolved when get runs.
 * FirebaseAuth, FirebaseMessaging, AuthUI and FirebaseDynamicLinks go to the module's
 * provideAuthRepo as providers, so the module or the repository decides when, and whether, to
 * obtain each one. The result is null-checked, and a null throws a NullPointerException.
 */
package za.co.pritadex.catcharide.core.di.module;

import android.content.Context;

import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.core.repository.contract.AuthRepo;

public final class AppModule_ProvideFirebaseRepo$app_liveReleaseFactory
    implements Factory<AuthRepo> {
  private final AppModule module;

  /**
   * Kept as a Provider and passed on unresolved; this factory never calls it.
   */
  private final Provider<FirebaseAuth> authProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FirebaseMessaging> messagingProvider;

  private final Provider<AuthUI> authUIProvider;

  private final Provider<FirebaseDynamicLinks> dynamicLinksProvider;

  public AppModule_ProvideFirebaseRepo$app_liveReleaseFactory(
      AppModule module,
      Provider<FirebaseAuth> authProvider,
      Provider<Context> contextProvider,
      Provider<FirebaseMessaging> messagingProvider,
      Provider<AuthUI> authUIProvider,
      Provider<FirebaseDynamicLinks> dynamicLinksProvider) {
    this.module = module;
    this.authProvider = authProvider;
    this.contextProvider = contextProvider;
    this.messagingProvider = messagingProvider;
    this.authUIProvider = authUIProvider;
    this.dynamicLinksProvider = dynamicLinksProvider;
  }

  @Override
  public AuthRepo get() {
    // Only contextProvider.get() runs here. The other four providers are passed on as they are,
    // which puts off creating those Firebase objects until the repository asks for them.
    return provideFirebaseRepo(module, authProvider, contextProvider.get(), messagingProvider, authUIProvider, dynamicLinksProvider);
  }

  public static AppModule_ProvideFirebaseRepo$app_liveReleaseFactory create(
      AppModule module,
      Provider<FirebaseAuth> authProvider,
      Provider<Context> contextProvider,
      Provider<FirebaseMessaging> messagingProvider,
      Provider<AuthUI> authUIProvider,
      Provider<FirebaseDynamicLinks> dynamicLinksProvider) {
    return new AppModule_ProvideFirebaseRepo$app_liveReleaseFactory(module, authProvider, contextProvider, messagingProvider, authUIProvider, dynamicLinksProvider);
  }

  /**
   * The parameters are one resolved Context and four providers, in the same order as
   * provideAuthRepo takes them.
   */
  public static AuthRepo provideFirebaseRepo(
      AppModule instance,
      Provider<FirebaseAuth> auth,
      Context context,
      Provider<FirebaseMessaging> messaging,
      Provider<AuthUI> authUI,
      Provider<FirebaseDynamicLinks> dynamicLinks) {
    return Preconditions.checkNotNull(instance.provideAuthRepo(auth, context, messaging, authUI, dynamicLinks), "Cannot return null from a non-@Nullable @Provides method");
  }
}
