/*
 * Connects five clickable views in a DateTimeFragment layout to the fragment's click handlers with
 * ButterKnife. The constructor finds each view under source, keeps it in a field and attaches a
 * debouncing listener that calls onClickDate, onClickTime or onClickContinue on the target. unbind
 * detaches those listeners and drops every reference. Build one binding per view hierarchy and
 * call unbind at most once, before the views go away.
 */
package za.co.pritadex.catcharide.features.dateTime;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import za.co.pritadex.catcharide.R;

public final class DateTimeFragment_ViewBinding implements Unbinder {
  /**
   * Also acts as the cleared flag: it is null only after unbind has run.
   */
  private DateTimeFragment target;

  private View dateTextView;

  private View openDatesButton;

  private View timeTextView;

  private View openTimesButton;

  private View continueTextView;

  @UiThread
  public DateTimeFragment_ViewBinding(final DateTimeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if actv_date is absent, and the string names the handler in that
    // error.
    view = Utils.findRequiredView(source, R.id.actv_date, "method 'onClickDate'");
    dateTextView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not run
    // onClickDate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDate();
      }
    });
    // The date text and its button both open the date picker through the same handler.
    view = Utils.findRequiredView(source, R.id.iBtnDate, "method 'onClickDate'");
    openDatesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDate();
      }
    });
    // The time text and btnTime both route to onClickTime, mirroring the date pair.
    view = Utils.findRequiredView(source, R.id.actv_time, "method 'onClickTime'");
    timeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTime, "method 'onClickTime'");
    openTimesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTime();
      }
    });
    // The field is named continueTextView, but the view is looked up by the btnContinue id.
    view = Utils.findRequiredView(source, R.id.btnContinue, "method 'onClickContinue'");
    continueTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContinue();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call fails fast instead of dereferencing the fields, which are null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener releases the anonymous listener, which holds the fragment and would
    // otherwise keep it reachable from the views.
    dateTextView.setOnClickListener(null);
    dateTextView = null;
    openDatesButton.setOnClickListener(null);
    openDatesButton = null;
    timeTextView.setOnClickListener(null);
    timeTextView = null;
    openTimesButton.setOnClickListener(null);
    openTimesButton = null;
    continueTextView.setOnClickListener(null);
    continueTextView = null;
  }
}
