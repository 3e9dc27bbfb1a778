package za.co.pritadex.catcharide.features.dateTime.callback;

import androidx.annotation.StringRes;

import za.co.pritadex.catcharide.core.base.callback.ActivityFragmentPresenter;
import za.co.pritadex.catcharide.core.base.callback.BaseView;

/**
 * Provides an interface for user interface interaction.
 */
public interface DateTimeView extends BaseView {
  /**
   * The getters return what is currently shown, and the setters replace it.
   */
  String getDateLabel();

  String getDayText();

  String getHourText();

  String getMinuteText();

  /**
   * Takes a string resource id, not text, so callers pass an R.string value.
   */
  void showMessage2(@StringRes int resId);

  void setDate(String date);

  void setTime(String time);

  ActivityFragmentPresenter getActivityPresenter();

  void showDate(String date);

  String getSelectedTime();

  String getSelectedDate();
}
