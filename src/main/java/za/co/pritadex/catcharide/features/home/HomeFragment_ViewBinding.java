/*
 * Wires the get-ride and offer-ride cards of a HomeFragment layout to the fragment's handlers with
 * ButterKnife. The constructor keeps both views in fields and attaches a debouncing listener to
 * each. unbind later removes those listeners and clears the references, and it may run only once.
 */
package za.co.pritadex.catcharide.features.home;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import za.co.pritadex.catcharide.R;

public final class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; set to null by unbind and checked there to reject a second call.
   */
  private HomeFragment target;

  private View getRideButton;

  private View offerRideButton;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if cv_get_ride or cv_offer_ride is missing from source.
    view = Utils.findRequiredView(source, R.id.cv_get_ride, "method 'onClickGetRide'");
    getRideButton = view;
    // The debouncing listener drops rapid repeat taps, so onClickGetRide is not started twice by
    // one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGetRide();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_offer_ride, "method 'onClickOfferRide'");
    offerRideButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOfferRide();
      }
    });
  }

  @Override
  public void unbind() {
    // The views are already null after the first unbind, so a repeat call throws here instead of
    // failing later.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listeners drops the anonymous listener objects that capture the fragment.
    getRideButton.setOnClickListener(null);
    getRideButton = null;
    offerRideButton.setOnClickListener(null);
    offerRideButton = null;
  }
}
