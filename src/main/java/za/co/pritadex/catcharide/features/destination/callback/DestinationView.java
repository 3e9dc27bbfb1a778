/*
 * Declares the view operations a destination search presenter drives. It can read and set the
 * search text and toggle a loading state. It can attach an autocomplete suggestion adapter with an
 * item click listener, and hide the suggestions.
 */
package za.co.pritadex.catcharide.features.destination.callback;

import android.content.Context;
import android.widget.AdapterView;

import za.co.pritadex.catcharide.adapter.AutoCompleteAdapter;
import za.co.pritadex.catcharide.core.base.callback.ActivityFragmentPresenter;
import za.co.pritadex.catcharide.core.base.callback.BaseView;

/**
 * Provides interface for user interface interactions.
 */
public interface DestinationView extends BaseView {
  ActivityFragmentPresenter getActivityPresenter();

  void setLoading(boolean flag);

  String getSearchText();

  void setSuggestionAdapter(AutoCompleteAdapter suggestionAdapter);

  void hideSuggestions();

  /**
   * The listener receives taps on items of the suggestion adapter set above.
   */
  void setItemClickListener(AdapterView.OnItemClickListener listener);

  Context getViewContext();

  /**
   * The presenter writes a chosen address back into the search field through this.
   */
  void setSearchText(String address);
}
