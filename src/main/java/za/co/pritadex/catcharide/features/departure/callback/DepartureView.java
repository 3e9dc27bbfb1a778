/*
 * Declares the view operations a departure search presenter drives. It can read and set the search
 * text and toggle a loading state. It can attach an autocomplete suggestion adapter with an item
 * click listener, and hide the suggestions.
 */
package za.co.pritadex.catcharide.features.departure.callback;

import android.content.Context;
import android.widget.AdapterView;

import za.co.pritadex.catcharide.adapter.AutoCompleteAdapter;
import za.co.pritadex.catcharide.core.base.callback.ActivityFragmentPresenter;
import za.co.pritadex.catcharide.core.base.callback.BaseView;

/**
 * Provides an interface for user interface interaction.
 */
public interface DepartureView extends BaseView {
  ActivityFragmentPresenter getActivityPresenter();

  void setLoading(boolean flag);

  String getSearchText();

  void setSuggestionAdapter(AutoCompleteAdapter suggestionAdapter);

  void hideSuggestions();

  /**
   * The listener receives taps on items of the suggestion adapter set above.
   */
  void setItemClickListener(AdapterView.OnItemClickListener listener);

  /**
   * Supplies a Context to the presenter, which otherwise holds no Android reference.
   */
  Context getViewContext();

  void setSearchText(String text);
}
