/*
 * Supplies a NotificationPresenter through NotificationModule.createNotificationPresenter and
 * builds a new one on every get(), with nothing cached here. Only the NotificationView is resolved
 * at call time. The use case and the adapter are passed as Providers, so this class never builds
 * them itself and leaves their construction to whatever later calls get() on them.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.adapter.NotificationAdapter;
import za.co.pritadex.catcharide.core.usecase.NotificationUseCase;
import za.co.pritadex.catcharide.features.notification.NotificationPresenter;
import za.co.pritadex.catcharide.features.notification.callback.NotificationView;

public final class NotificationModule_ProvideNotificationPresenterFactory implements Factory<NotificationPresenter> {
  private final Provider<NotificationView> viewProvider;

  private final Provider<NotificationUseCase> useCaseProvider;

  private final Provider<NotificationAdapter> adapterProvider;

  public NotificationModule_ProvideNotificationPresenterFactory(
      Provider<NotificationView> viewProvider, Provider<NotificationUseCase> useCaseProvider,
      Provider<NotificationAdapter> adapterProvider) {
    this.viewProvider = viewProvider;
    this.useCaseProvider = useCaseProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public NotificationPresenter get() {
    // viewProvider.get() is the only dependency read here. Because useCaseProvider and
    // adapterProvider are passed unread, a failure in building either one appears only when
    // something later calls get() on it.
    return provideNotificationPresenter(viewProvider.get(), useCaseProvider, adapterProvider);
  }

  public static NotificationModule_ProvideNotificationPresenterFactory create(
      Provider<NotificationView> viewProvider, Provider<NotificationUseCase> useCaseProvider,
      Provider<NotificationAdapter> adapterProvider) {
    return new NotificationModule_ProvideNotificationPresenterFactory(viewProvider, useCaseProvider, adapterProvider);
  }

  /**
   * A null result from createNotificationPresenter throws a NullPointerException.
   */
  public static NotificationPresenter provideNotificationPresenter(NotificationView view,
      Provider<NotificationUseCase> useCase, Provider<NotificationAdapter> adapter) {
    return Preconditions.checkNotNull(NotificationModule.createNotificationPresenter(view, useCase, adapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
