/*
 * Binds the optional sign-in button of a SigninActivity layout to onClickHuaweiSignInButton with
 * ButterKnife. Unlike required bindings, a missing view is tolerated, so every step that touches
 * the button checks it for null first. unbind may be called once.
 */
package za.co.pritadex.catcharide.features.signin;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import za.co.pritadex.catcharide.R;

public final class SigninActivity_ViewBinding implements Unbinder {
  private SigninActivity target;

  private View huaweiSignInButton;

  @UiThread
  public SigninActivity_ViewBinding(SigninActivity target) {
    // This constructor binds against the activity's whole window, using its decor view as the
    // search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SigninActivity_ViewBinding(final SigninActivity target, View source) {
    this.target = target;

    View view;
    // The sign-in button is optional in the layout
    view = source.findViewById(R.id.huawei_signin_button);
    // When the button is absent, no listener is set and the field stays null, so unbind has
    // nothing to detach.
    if (view != null) {
      huaweiSignInButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickHuaweiSignInButton();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Rejects a second unbind; target is the only field that records whether binding was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The null check covers layouts without the button, where the constructor never assigned the
    // field.
    if (huaweiSignInButton != null) {
      huaweiSignInButton.setOnClickListener(null);
      huaweiSignInButton = null;
    }
  }
}
