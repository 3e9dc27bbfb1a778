/*
 * Binds the summary fragment's continue button: the constructor finds btn_continue in the given
 * view tree and routes debounced clicks to onClickContinue, and unbind detaches that listener
 * once.
 */
package za.co.pritadex.catcharide.features.summary;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import za.co.pritadex.catcharide.R;

public final class SummaryFragment_ViewBinding implements Unbinder {
  private SummaryFragment target;

  private View continueView;

  @UiThread
  public SummaryFragment_ViewBinding(final SummaryFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'onClickContinue'");
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContinue();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, before any field is touched, so the listener is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    continueView.setOnClickListener(null);
    continueView = null;
  }
}
