/*
 * Attaches a debounced click listener to the done button that calls onClickDoneBottomSheet on the
 * FilterDialogFragment, and removes it on unbind.
 */
package za.co.pritadex.catcharide.features.bottomsheet;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import za.co.pritadex.catcharide.R;

public final class FilterDialogFragment_ViewBinding implements Unbinder {
  private FilterDialogFragment target;

  private View doneButton;

  @UiThread
  public FilterDialogFragment_ViewBinding(final FilterDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.action_done_btn, "method 'onClickDoneBottomSheet'");
    // Kept so unbind can detach the listener, which holds a reference to the fragment.
    doneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDoneBottomSheet();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    doneButton.setOnClickListener(null);
    doneButton = null;
  }
}
