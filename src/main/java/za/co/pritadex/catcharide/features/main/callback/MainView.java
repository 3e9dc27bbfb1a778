package za.co.pritadex.catcharide.features.main.callback;

import android.view.MenuItem;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SearchView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import za.co.pritadex.catcharide.adapter.MyFragmentPagerAdapter;
import za.co.pritadex.catcharide.adapter.SearchAutoCompleteAdapter;
import za.co.pritadex.catcharide.core.base.callback.BaseView;

/**
 * Provides interface for user interface interactions.
 */
public interface MainView extends BaseView {
  void showUserProfile(String identifier, String fullName, String photoUrl);

  void clearUnreadBadge();

  void showAnonymousProfile();

  void dismissSearchSuggestions();

  /**
   * position is a page index and should stay within the range of the adapter passed to
   * setPagerAdapter. The title is a string resource id.
   */
  void showPage(int position, @StringRes int titleId);

  void setPagerAdapter(MyFragmentPagerAdapter pagerAdapter);

  void showUnreadBadge(int count);

  void setNavigationListener(BottomNavigationView.OnNavigationItemSelectedListener listener);

  void setSearchAdapter(SearchAutoCompleteAdapter suggestionAdapter);

  MenuItem getMenuItem(int index);

  void setSearchVisible(boolean visible);

  void setQueryListener(SearchView.OnQueryTextListener listener);

  void setSearchCloseListener(SearchView.OnCloseListener listener);

  void selectNavigationItem(@IdRes int id);
}
