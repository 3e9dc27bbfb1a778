/*
 * Supplies MyFragmentPagerAdapter instances by resolving an AppCompatActivity from its provider on
 * each get() and passing it to MainModule.provideMyFragmentPagerAdapter. No adapter is kept, so
 * repeated calls reach the module again.
 */
package za.co.pritadex.catcharide.core.di.module;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import za.co.pritadex.catcharide.adapter.MyFragmentPagerAdapter;

public final class MainModule_ProvideMyFragmentPagerAdapterFactory implements Factory<MyFragmentPagerAdapter> {
  private final Provider<AppCompatActivity> activityProvider;

  public MainModule_ProvideMyFragmentPagerAdapterFactory(
      Provider<AppCompatActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static MainModule_ProvideMyFragmentPagerAdapterFactory create(
      Provider<AppCompatActivity> activityProvider) {
    return new MainModule_ProvideMyFragmentPagerAdapterFactory(activityProvider);
  }

  /**
   * Can be used directly with an activity already at hand, skipping the provider.
   */
  public static MyFragmentPagerAdapter provideMyFragmentPagerAdapter(AppCompatActivity activity) {
    // A null from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(MainModule.provideMyFragmentPagerAdapter(activity), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MyFragmentPagerAdapter get() {
    return provideMyFragmentPagerAdapter(activityProvider.get());
  }
}
