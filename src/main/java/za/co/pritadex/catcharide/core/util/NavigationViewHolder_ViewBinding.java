/*
 * Looks up three views of a NavigationViewHolder by resource id and assigns them to its fields,
 * then clears them on unbind. findRequiredViewAsType fails with an exception when a view is
 * missing or of the wrong type.
 */
package za.co.pritadex.catcharide.core.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import za.co.pritadex.catcharide.R;

public final class NavigationViewHolder_ViewBinding implements Unbinder {
  private NavigationViewHolder target;

  @UiThread
  public NavigationViewHolder_ViewBinding(NavigationViewHolder target, View source) {
    this.target = target;

    target.profileImage = Utils.findRequiredViewAsType(source, R.id.store_profile_img_iv, "field 'profileImage'", ImageView.class);
    target.fullName = Utils.findRequiredViewAsType(source, R.id.full_name, "field 'fullName'", TextView.class);
    target.profileEmail = Utils.findRequiredViewAsType(source, R.id.store_profile_email_tv, "field 'profileEmail'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target field is nulled before the views are cleared, so a second unbind throws.
    NavigationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.fullName = null;
    target.profileEmail = null;
  }
}
