/*
 * Holds the email, full name and image views that ButterKnife binds from the view passed to the
 * constructor.
 */
package za.co.pritadex.catcharide.core.util

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import za.co.pritadex.catcharide.R

class NavigationViewHolder(view: View) {

    @BindView(R.id.store_profile_email_tv)
    lateinit var profileEmail: TextView
    @BindView(R.id.full_name)
    lateinit var fullName: TextView
    @BindView(R.id.store_profile_img_iv)
    lateinit var profileImage: ImageView

    init {
        // The lateinit fields are set only by this bind, so each view id has to exist inside the
        // given view.
        ButterKnife.bind(this, view)
    }
}
