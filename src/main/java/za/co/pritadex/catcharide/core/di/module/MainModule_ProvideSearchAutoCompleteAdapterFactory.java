/*
 * Supplies SearchAutoCompleteAdapter instances by resolving an AppCompatActivity and a
 * SearchAdapterView from their providers on each get(). Both are passed to
 * MainModule.provideSearchAutoCompleteAdapter, and the result is not cached.
 */
package za.co.pritadex.catcharide.core.di.module;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.Factory;

import javax.inject.Provider;

import za.co.pritadex.catcharide.adapter.SearchAutoCompleteAdapter;
import za.co.pritadex.catcharide.adapter.callback.SearchAdapterView;

public final class MainModule_ProvideSearchAutoCompleteAdapterFactory implements Factory<SearchAutoCompleteAdapter> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SearchAdapterView> viewProvider;

  public MainModule_ProvideSearchAutoCompleteAdapterFactory(
      Provider<AppCompatActivity> activityProvider, Provider<SearchAdapterView> viewProvider) {
    this.activityProvider = activityProvider;
    this.viewProvider = viewProvider;
  }

  public static MainModule_ProvideSearchAutoCompleteAdapterFactory create(
      Provider<AppCompatActivity> activityProvider, Provider<SearchAdapterView> viewProvider) {
    return new MainModule_ProvideSearchAutoCompleteAdapterFactory(activityProvider, viewProvider);
  }

  /**
   * The module result is returned without a null check, so a null from
   * MainModule.provideSearchAutoCompleteAdapter reaches the caller as is.
   */
  public static SearchAutoCompleteAdapter provideSearchAutoCompleteAdapter(
      AppCompatActivity activity, SearchAdapterView view) {
    return MainModule.provideSearchAutoCompleteAdapter(activity, view);
  }

  @Override
  public SearchAutoCompleteAdapter get() {
    // The activity is resolved before the view, following Java's left-to-right argument
    // evaluation.
    return provideSearchAutoCompleteAdapter(activityProvider.get(), viewProvider.get());
  }
}
