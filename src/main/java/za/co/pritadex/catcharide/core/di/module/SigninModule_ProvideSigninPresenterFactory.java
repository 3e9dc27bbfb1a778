/*
 * Supplies a SigninPresenter from SigninModule.createSigninPresenter. It pairs a SigninView,
 * resolved at get() time, with an unresolved UserUseCase Provider, so this factory never builds
 * the use case itself.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.core.usecase.UserUseCase;
import za.co.pritadex.catcharide.features.signin.SigninPresenter;
import za.co.pritadex.catcharide.features.signin.callback.SigninView;

public final class SigninModule_ProvideSigninPresenterFactory implements Factory<SigninPresenter> {
  private final Provider<SigninView> viewProvider;

  private final Provider<UserUseCase> userUseCaseProvider;

  public SigninModule_ProvideSigninPresenterFactory(Provider<SigninView> viewProvider,
      Provider<UserUseCase> userUseCaseProvider) {
    this.viewProvider = viewProvider;
    this.userUseCaseProvider = userUseCaseProvider;
  }

  @Override
  public SigninPresenter get() {
    // Each call reads the view again and reruns the module method; no presenter is cached here.
    return provideSigninPresenter(viewProvider.get(), userUseCaseProvider);
  }

  public static SigninModule_ProvideSigninPresenterFactory create(
      Provider<SigninView> viewProvider, Provider<UserUseCase> userUseCaseProvider) {
    return new SigninModule_ProvideSigninPresenterFactory(viewProvider, userUseCaseProvider);
  }

  /**
   * A null presenter throws a NullPointerException with the fixed message.
   */
  public static SigninPresenter provideSigninPresenter(SigninView view,
      Provider<UserUseCase> userUseCase) {
    return Preconditions.checkNotNull(SigninModule.createSigninPresenter(view, userUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
