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
  void showRideSummary(String from, String to, String summary);

  void hideLoading2();

  void showProgress();

  void hideProgress();

  /**
   * The message needs both a numeric code and a string resource id.
   */
  void showErrorMessage(int code, @StringRes int resId);

  void setPagerAdapter(MyFragmentPagerAdapter pagerAdapter);

  /**
   * position is a tab index and should stay within the range of the adapter passed to
   * setPagerAdapter.
   */
  void setSelectedTab(int position);

  void setNavigationListener(BottomNavigationView.OnNavigationItemSelectedListener listener);

  void setSearchAdapter(SearchAutoCompleteAdapter suggestionAdapter);

  MenuItem getMenuItem(int id);

  void setSearchEnabled(boolean status);

  void setQueryListener(SearchView.OnQueryTextListener listener);

  void setSearchCloseListener(SearchView.OnCloseListener listener);

  void selectNavigationItem(@IdRes int id);
}
