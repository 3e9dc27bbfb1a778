package za.co.pritadex.catcharide;

import dagger.android.DispatchingAndroidInjector;

public final class CatcharideApp_MembersInjector {
  public static void injectDispatchingAndroidInjector(CatcharideApp instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }
}
