package za.co.pritadex.catcharide.core.util

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import za.co.pritadex.catcharide.R

class NavigationViewHolder(view: View) {

    @BindView(R.id.profile_email)
    lateinit var profileEmail: TextView
    @BindView(R.id.full_name_nav)
    lateinit var fullName: TextView
    @BindView(R.id.profile_image)
    lateinit var profileImage: ImageView

    /**
     * The lateinit fields throw until this bind runs, so it must stay in init before any field is
     * read.
     */
    init {
        ButterKnife.bind(this, view)
    }
}
