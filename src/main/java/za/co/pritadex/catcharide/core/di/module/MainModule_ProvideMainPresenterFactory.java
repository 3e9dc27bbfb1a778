/*
 * Supplies MainPresenter instances by calling MainModule.provideMainPresenter each time get()
 * runs, with nothing cached in between. It holds eight providers but resolves only two per call,
 * the MainView and the MyFragmentPagerAdapter. The trip, user and notification use cases, the trip
 * list adapter, the CompositeDisposable and the search adapter go to the module as providers, so
 * the module decides when and how often those are created. The constructor and create() only store
 * the providers and build nothing.
 */
package za.co.pritadex.catcharide.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import za.co.pritadex.catcharide.adapter.MyFragmentPagerAdapter;
import za.co.pritadex.catcharide.adapter.SearchAutoCompleteAdapter;
import za.co.pritadex.catcharide.adapter.TripListAdapter;
import za.co.pritadex.catcharide.core.usecase.NotificationUseCase;
import za.co.pritadex.catcharide.core.usecase.TripUseCase;
import za.co.pritadex.catcharide.core.usecase.UserUseCase;
import za.co.pritadex.catcharide.features.main.MainPresenter;
import za.co.pritadex.catcharide.features.main.callback.MainView;

public final class MainModule_ProvideMainPresenterFactory implements Factory<MainPresenter> {
  private final Provider<MainView> viewProvider;

  private final Provider<TripUseCase> tripUseCaseProvider;

  private final Provider<TripListAdapter> tripListAdapterProvider;

  private final Provider<UserUseCase> userUseCaseProvider;

  private final Provider<NotificationUseCase> notificationUseCaseProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  /**
   * Apart from the view, this is the only dependency get() resolves eagerly, so a pager adapter is
   * taken from this provider for every presenter built.
   */
  private final Provider<MyFragmentPagerAdapter> myFragmentPagerAdapterProvider;

  /**
   * Kept as a provider and never resolved here; the module receives it as is.
   */
  private final Provider<SearchAutoCompleteAdapter> searchAutoCompleteAdapterProvider;

  public MainModule_ProvideMainPresenterFactory(Provider<MainView> viewProvider,
      Provider<TripUseCase> tripUseCaseProvider,
      Provider<TripListAdapter> tripListAdapterProvider,
      Provider<UserUseCase> userUseCaseProvider,
      Provider<NotificationUseCase> notificationUseCaseProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<MyFragmentPagerAdapter> myFragmentPagerAdapterProvider,
      Provider<SearchAutoCompleteAdapter> searchAutoCompleteAdapterProvider) {
    this.viewProvider = viewProvider;
    this.tripUseCaseProvider = tripUseCaseProvider;
    this.tripListAdapterProvider = tripListAdapterProvider;
    this.userUseCaseProvider = userUseCaseProvider;
    this.notificationUseCaseProvider = notificationUseCaseProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.myFragmentPagerAdapterProvider = myFragmentPagerAdapterProvider;
    this.searchAutoCompleteAdapterProvider = searchAutoCompleteAdapterProvider;
  }

  /**
   * Static counterpart of the constructor; it produces a new factory on every call.
   */
  public static MainModule_ProvideMainPresenterFactory create(Provider<MainView> viewProvider,
      Provider<TripUseCase> tripUseCaseProvider,
      Provider<TripListAdapter> tripListAdapterProvider,
      Provider<UserUseCase> userUseCaseProvider,
      Provider<NotificationUseCase> notificationUseCaseProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<MyFragmentPagerAdapter> myFragmentPagerAdapterProvider,
      Provider<SearchAutoCompleteAdapter> searchAutoCompleteAdapterProvider) {
    return new MainModule_ProvideMainPresenterFactory(viewProvider, tripUseCaseProvider, tripListAdapterProvider, userUseCaseProvider, notificationUseCaseProvider, compositeDisposableProvider, myFragmentPagerAdapterProvider, searchAutoCompleteAdapterProvider);
  }

  /**
   * Arguments are forwarded to MainModule.provideMainPresenter by position, so the parameter order
   * must match it exactly. The pager adapter sits seventh, between the CompositeDisposable
   * provider and the search adapter provider.
   */
  public static MainPresenter provideMainPresenter(MainView view,
      Provider<TripUseCase> tripUseCaseProvider,
      Provider<TripListAdapter> tripListAdapterProvider,
      Provider<UserUseCase> userUseCaseProvider,
      Provider<NotificationUseCase> notificationUseCaseProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      MyFragmentPagerAdapter myFragmentPagerAdapter,
      Provider<SearchAutoCompleteAdapter> searchAutoCompleteAdapterProvider) {
    // checkNotNull turns a null return from the module into a NullPointerException with this
    // message, so callers of get() never receive null.
    return Preconditions.checkNotNull(MainModule.provideMainPresenter(view, tripUseCaseProvider, tripListAdapterProvider, userUseCaseProvider, notificationUseCaseProvider, compositeDisposableProvider, myFragmentPagerAdapter, searchAutoCompleteAdapterProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MainPresenter get() {
    // Arguments are evaluated left to right, so the view is resolved before the pager adapter.
    return provideMainPresenter(viewProvider.get(), tripUseCaseProvider, tripListAdapterProvider, userUseCaseProvider, notificationUseCaseProvider, compositeDisposableProvider, myFragmentPagerAdapterProvider.get(), searchAutoCompleteAdapterProvider);
  }
}
