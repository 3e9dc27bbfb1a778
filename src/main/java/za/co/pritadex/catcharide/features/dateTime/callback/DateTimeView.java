/*
 * Declares what a date-and-time presenter reads from and writes to its screen. It reads the
 * entered day, hour, people count, contact details and notification choice as strings. It fills in
 * the people count, its hint and the contact fields.
 */
package za.co.pritadex.catcharide.features.dateTime.callback;

import androidx.annotation.StringRes;

import za.co.pritadex.catcharide.core.base.callback.ActivityFragmentPresenter;
import za.co.pritadex.catcharide.core.base.callback.BaseView;

/**
 * Provides an interface for user interface interaction.
 */
public interface DateTimeView extends BaseView {
  String getSendTripNotifications();

  String getDayText();

  String getHourText();

  String getPeopleCount();

  /**
   * Takes a string resource id rather than literal text.
   */
  void setPeopleCountHint(@StringRes int resId);

  void setPeopleCount(String count);

  void showContactNumber(String contactNumber);

  /**
   * Lets the presenter reach the presenter of the hosting activity.
   */
  ActivityFragmentPresenter getActivityPresenter();

  void showContactPerson(String contactPerson);

  String getContactPerson();

  String getContactNumber();
}
