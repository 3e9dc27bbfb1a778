/*
 * Holds the views of one notification row and gives the adapter setters for its text, colours,
 * icons and section visibility. ButterKnife binds the annotated fields and wires the click methods
 * once, in the constructor. Each click method reports the row's adapterPosition to
 * NotificationAdapterView, so the adapter looks up the notification itself. setLoading swaps the
 * action buttons for an animated loading overlay and back.
 */
package za.co.pritadex.catcharide.adapter.viewholder

import android.content.Context
import android.graphics.PorterDuff
import android.text.Spanned
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.airbnb.lottie.LottieAnimationView
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.adapter.callback.NotificationAdapterView
import za.co.pritadex.catcharide.core.extension.getColor2
import za.co.pritadex.catcharide.core.extension.loadUserImage

class NotificationViewHolder (view: View,
                              private val adapterView: NotificationAdapterView) : RecyclerView.ViewHolder(view)
{
    /**
     * Kept from the item view to resolve colour resources in the tint and colour setters.
     */
    private val context: Context

	@BindView(R.id.action_performed_cell)
	lateinit var ivActionPerformed: ImageView

    @BindView(R.id.notification_type_cell)
    lateinit var ivNotificationType: ImageView

    @BindView(R.id.sender_profile_cell)
    lateinit var ivSenderProfileImage: ImageView

	@BindView(R.id.lottie_notification_loading)
	lateinit var lavLoading: LottieAnimationView

	@BindView(R.id.button_layout)
	lateinit var llytActionButtons: LinearLayout

	@BindView(R.id.action_performed_layout)
	lateinit var llytActionPerformed: LinearLayout

	@BindView(R.id.notification_root)
	lateinit var llytRoot: LinearLayout

	/**
	 * Bound to the no-matching-trips layout and shown or hidden by setViewSuggestedTripVisible.
	 */
	@BindView(R.id.layout_no_matching_trips)
    lateinit var llytViewSuggestedTrip: LinearLayout

	@BindView(R.id.actions_layout)
	lateinit var rlytActions: RelativeLayout

	@BindView(R.id.layout_contact_poster)
    lateinit var rlytContactPoster: RelativeLayout

	@BindView(R.id.relative_loading_notification)
	lateinit var rlytLoading: RelativeLayout

	@BindView(R.id.action_performed_cell_text)
	lateinit var tvActionPerformed: TextView

	@BindView(R.id.tv_alert_message)
	lateinit var tvAlertMessage: TextView

	@BindView(R.id.notification_date_cell)
    lateinit var tvDate: TextView

	@BindView(R.id.btn_negative_action)
    lateinit var tvNegativeAction: TextView

	@BindView(R.id.btn_positive_action)
    lateinit var tvPositiveAction: TextView

	@BindView(R.id.text_poster_name)
    lateinit var tvPosterCell: TextView

	@BindView(R.id.notification_time_cell)
    lateinit var tvTime: TextView

    init
    {
        context = view.context
        ButterKnife.bind(this, view)
    }

	fun appendActionText(text: String)
	{
		// Appends with one space: "Accepted" plus "by you" gives "Accepted by you", and an empty
		// label gives a leading space.
		tvActionPerformed.text = "${tvActionPerformed.text} $text"
	}

	fun setLoading(loading: Boolean)
	{
		// The buttons are hidden while loading and shown again when loading ends, whatever their
		// visibility was before.
		setActionButtonsVisible(!loading)
		if (loading)
		{
			rlytLoading.visibility = VISIBLE
			lavLoading.visibility = VISIBLE
			// The animation comes from the car_load.json asset and plays at twice its normal rate.
			lavLoading.setAnimation("car_load.json")
			lavLoading.speed = 2f
			lavLoading.playAnimation()
		}
		else
		{
			lavLoading.visibility = GONE
			rlytLoading.visibility = GONE
			lavLoading.clearAnimation()
		}
	}

	fun setActionPerformedText(text: String)
    {
        tvActionPerformed.text = text
    }

    @OnClick(R.id.btn_contact_poster)
    fun contactPosterClick()
    {
        // adapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being removed, so
        // the adapter must handle -1. This holds for every click method here.
        adapterView.onContactPosterClick(adapterPosition)
    }

	fun setActionIconColor(@ColorRes color: Int)
    {
        // SRC_IN keeps the icon's shape and replaces its colour with the resolved resource colour.
        ivActionPerformed.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN)
    }

	fun setActionTextColor(@ColorRes color: Int)
    {
        tvActionPerformed.setTextColor(context.getColor2(color))
    }

	fun setAlertMessage(message: Spanned)
	{
		tvAlertMessage.text = message
	}

	fun setRootBackgroundColor(@ColorRes color: Int)
    {
        // Takes a colour resource id and resolves it here, not a ready ARGB value.
        llytRoot.setBackgroundColor(context.resources.getColor(color))
    }

    fun setDate(date: String)
    {
        tvDate.text = date
    }

    /**
     * Background and image are set separately on the same view, so each layer can be chosen per
     * notification type.
     */
    fun setTypeBackgroundResource(@DrawableRes res: Int)
    {
        ivNotificationType.setBackgroundResource(res)
    }

    fun setTypeImageResource(@DrawableRes res: Int)
    {
        ivNotificationType.setImageResource(res)
    }

    fun setTypeColor(@ColorRes res: Int)
    {
        // The filter tints only the image drawable, not the background set by
        // setTypeBackgroundResource.
        ivNotificationType.setColorFilter(ContextCompat.getColor(context, res), PorterDuff.Mode.SRC_IN)
    }

	fun loadProfileImage(photoUrl: String?)
    {
		ivSenderProfileImage.loadUserImage(
            photoUrl,
            true,
            2,
            true,
            -1
        )
    }

    fun setPosterText(text: String)
    {
        tvPosterCell.text = text
    }

    fun setTime(time: String)
    {
        tvTime.text = time
    }

    @OnClick( R.id.btn_negative_action)
    fun negativeActionClick()
    {
        adapterView.onNegativeActionClick(adapterPosition)
    }

    @OnClick(R.id.notification_root)
    fun notificationClick()
    {
        // Fires for a tap anywhere on the row root that no child button handles.
        adapterView.onNotificationClick(adapterPosition)
    }

    fun setActionButtonsVisible(visible: Boolean)
    {
        // Uses GONE rather than INVISIBLE, so hidden sections take no space in the row; the other
        // visibility setters follow the same rule.
        if (visible)
        {
            llytActionButtons.visibility = VISIBLE
        }
        else
        {
            llytActionButtons.visibility = GONE
        }
    }

    fun setActionPerformedVisible(visible: Boolean)
    {
        if (visible)
        {
            llytActionPerformed.visibility = VISIBLE
        }
        else
        {
            llytActionPerformed.visibility = GONE
        }
    }

    @OnClick(R.id.btn_positive_action)
    fun positiveActionClick()
    {
        adapterView.onPositiveActionClick(adapterPosition)
    }

	fun setActionsVisible(visible: Boolean)
    {
        if (visible)
        {
            rlytActions.visibility = VISIBLE
        }
        else
        {
            rlytActions.visibility = GONE
        }
    }

	fun setContactPosterVisible(visible: Boolean)
    {
        if (visible)
        {
            rlytContactPoster.visibility = VISIBLE
        }
        else
        {
            rlytContactPoster.visibility = GONE
        }
    }

    @OnClick(R.id.btn_remove_notification)
    fun removeNotificationClick()
    {
        adapterView.onRemoveNotificationClick(adapterPosition)
    }

    fun setViewSuggestedTripVisible(visible: Boolean) {
        if (visible) {
            llytViewSuggestedTrip.visibility = VISIBLE
        } else {
            llytViewSuggestedTrip.visibility = GONE
        }
    }

    @OnClick(R.id.btn_view_suggested_trip)
    fun viewSuggestedTripClick()
    {
        adapterView.onViewSuggestedTripClick(adapterPosition)
    }
}
