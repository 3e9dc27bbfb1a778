/*
 * Binds the trip detail fragment's action button so debounced clicks call onTripActionClick, and
 * releases it in unbind. The constructor needs the inflated layout as source, and unbind throws on
 * a second call.
 */
package za.co.pritadex.catcharide.features.trip;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import za.co.pritadex.catcharide.R;

public final class TripDetailFragment_ViewBinding implements Unbinder {
  private TripDetailFragment target;

  private View tripActionView;

  @UiThread
  public TripDetailFragment_ViewBinding(final TripDetailFragment target, View source) {
    this.target = target;

    View view;
    // Throws if trip_action_btn is absent from the layout, so a layout mismatch fails at bind
    // time.
    view = Utils.findRequiredView(source, R.id.trip_action_btn, "method 'onTripActionClick'");
    tripActionView = view;
    // The listener captures the constructor's target parameter, so clearing the field in unbind
    // does not silence it; unbind removes the listener itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTripActionClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    tripActionView.setOnClickListener(null);
    tripActionView = null;
  }
}
