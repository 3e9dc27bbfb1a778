/*
 * Wires five clickable views of the tracker fragment (start, stop, accept invite, decline invite
 * and stop tracking a user) to the matching fragment methods. The constructor must get the
 * inflated view tree as source. Each lookup throws if its id is missing, so no later lookup runs
 * after a failure. Each field keeps its view only so that unbind can detach the listener, and
 * unbind may run only once.
 */
package za.co.pritadex.catcharide.features.tracker;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import za.co.pritadex.catcharide.R;

public final class TrackerFragment_ViewBinding implements Unbinder {
  private TrackerFragment target;

  private View startTrackingView;

  private View stopTrackingView;

  private View acceptLocShareInviteView;

  private View declineLocShareInviteView;

  private View stopTrackingUserView;

  @UiThread
  public TrackerFragment_ViewBinding(final TrackerFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.startView, "method 'onStartTrackingClick'");
    startTrackingView = view;
    // The listener calls the final constructor parameter, not the field, so nulling this.target in
    // unbind does not stop clicks; only detaching the listener does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartTrackingClick();
      }
    });
    // Reuses the local view variable; each view reference is saved in its own field before the
    // next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.stopView, "method 'onStopTrackingClick'");
    stopTrackingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStopTrackingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.acceptView, "method 'onAcceptLocShareInviteClick'");
    acceptLocShareInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAcceptLocShareInviteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.declineView, "method 'onDeclineLocShareInviteClick'");
    declineLocShareInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeclineLocShareInviteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.stopUserView, "method 'onStopTrackingUserClick'");
    stopTrackingUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStopTrackingUserClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against a second unbind, which would otherwise hit the already-nulled view fields
    // with a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    startTrackingView.setOnClickListener(null);
    startTrackingView = null;
    stopTrackingView.setOnClickListener(null);
    stopTrackingView = null;
    acceptLocShareInviteView.setOnClickListener(null);
    acceptLocShareInviteView = null;
    declineLocShareInviteView.setOnClickListener(null);
    declineLocShareInviteView = null;
    stopTrackingUserView.setOnClickListener(null);
    stopTrackingUserView = null;
  }
}
