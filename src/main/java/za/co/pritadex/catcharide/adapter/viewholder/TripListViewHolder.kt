/*
 * Binds one trip row in a RecyclerView list: ButterKnife wires the views in the constructor, the
 * adapter fills them through the setters, and taps on the card or the options button go to
 * TripListAdapterView with the row's current adapter position. The visibility setters switch
 * between VISIBLE and GONE, so hidden parts take no layout space. The holder is recycled, so any
 * view a setter does not touch keeps what an earlier bind left in it.
 */
package za.co.pritadex.catcharide.adapter.viewholder

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnLongClick

import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.adapter.callback.TripListAdapterView
import za.co.pritadex.catcharide.core.extension.getColor2

/**
 * adapterView receives every click and menu request from this row; context is taken once from the
 * item view and reused for colours and popup menus.
 */
class TripListViewHolder(view: View, private val adapterView: TripListAdapterView) : RecyclerView.ViewHolder(view) {
    private val context: Context = view.context

    @BindView(R.id.ivTripInfo) lateinit var ivTripInfo: ImageView
    @BindView(R.id.tvTime) lateinit var tvTime: TextView
    @BindView(R.id.tvDatePosted) lateinit var tvDatePosted: TextView
    @BindView(R.id.tvDay) lateinit var tvDay: TextView
    @BindView(R.id.tvMonth) lateinit var tvMonth: TextView
    @BindView(R.id.tvDeparture) lateinit var tvDeparture: TextView
    @BindView(R.id.tvDestination) lateinit var tvDestination: TextView
    @BindView(R.id.tvRideType) lateinit var tvRideType: TextView
    @BindView(R.id.tvRideRequested) lateinit var tvRideRequested: TextView
    @BindView(R.id.tvRideCancelled) lateinit var tvRideCancelled: TextView
    @BindView(R.id.ivPeople) lateinit var ivPeople: ImageView
    @BindView(R.id.tvPeopleCount) lateinit var tvPeopleCount: TextView
    @BindView(R.id.tvPosterName) lateinit var tvPosterName: TextView
    @BindView(R.id.llytTripPoster) lateinit var llytTripPoster: LinearLayout
    @BindView(R.id.btnOptionsMenu) lateinit var btnOptionsMenu: Button

    init {
        ButterKnife.bind(this, view)
    }

    fun setDatePosted(datePosted: String) {
        tvDatePosted.text = datePosted
    }

    fun setDay(day: String) {
        tvDay.text = day
    }

    fun setDeparture(departure: String?) {
        tvDeparture.text = departure
    }

    fun setDestination(destination: String?) {
        tvDestination.text = destination
    }

    fun setMonth(month: String) {
        tvMonth.text = month
    }

    /**
     * tripLongClick checks this button's visibility, so hiding it here also turns off the
     * long-press menu for the row.
     */
    fun setOptionsMenuVisible(visible: Boolean) {
        if (visible)
            btnOptionsMenu.visibility = View.VISIBLE
        else
            btnOptionsMenu.visibility = View.GONE
    }

    fun setTime(time: String) {
        tvTime.text = time
    }

    fun setPeopleCount(count: String) {
        tvPeopleCount.text = count
    }

    /**
     * A null name changes nothing, so the text and the poster block's visibility stay as they
     * were; hiding the block takes a separate setPosterVisible(false) call.
     */
    fun setPosterName(name: String?) {
        if (name != null) {
            tvPosterName.text = name
            setPosterVisible(true)
        }
    }

    fun setPosterVisible(visible: Boolean) {
        if (visible)
            llytTripPoster.visibility = View.VISIBLE
        else
            llytTripPoster.visibility = View.GONE
    }

    fun setRideCancelledVisible(visible: Boolean) {
        if (visible)
            tvRideCancelled.visibility = View.VISIBLE
        else
            tvRideCancelled.visibility = View.GONE
    }

    fun setRideRequestedVisible(visible: Boolean) {
        if (visible)
            tvRideRequested.visibility = View.VISIBLE
        else
            tvRideRequested.visibility = View.GONE
    }

    /**
     * text is a string resource ID, which setText(Int) resolves, not a number to display.
     */
    fun setRideRequestedText(@StringRes text: Int) {
        tvRideRequested.setText(text)
    }

    /**
     * Type 1 uses style 2 (primary palette) and type 2 uses style 3 (accent palette). Any
     * other value, including null, leaves the icons, colours and texts as they were last set.
     */
    fun setRideType(rideType: Int?) {
        when(rideType) {
            1 -> {
                ivTripInfo.setImageResource(R.drawable.ic_thumb_2)
                ivPeople.setImageResource(R.drawable.ic_man)
                setTripInfoColors(2)
                setRideRequestedText(R.string.text_offered)
                tvRideType.setText(R.string.text_ride_request)
            }
            2 -> {
                setTripInfoColors(3)
                ivTripInfo.setImageResource(R.drawable.ic_taxi_sign_2)
                ivPeople.setImageResource(R.drawable.ic_seat)
                setRideRequestedText(R.string.text_requested)
                tvRideType.setText(R.string.text_ride_offer2)
            }
            else -> { }
        }
    }

    fun getContext(): Context {
        return context
    }

    // Even values use the primary palette, odd values the accent palette
    fun setTripInfoColors(style: Int) {
        // For example, style 2 gives 2 % 2 == 0 and picks primary, while 3 or -3 leave a remainder
        // of 1 or -1 and pick accent.
        if (style % 2 == 0) {
            ivTripInfo.setBackgroundColor(context.getColor2(R.color.colorPrimaryLight))
            // SRC_IN tints only the icon's opaque pixels, while the background colour fills the
            // whole view.
            ivTripInfo.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimaryLightMed), PorterDuff.Mode.SRC_IN)
        } else {
            ivTripInfo.setBackgroundColor(context.getColor2(R.color.colorAccentLight))
            ivTripInfo.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN)
        }
    }

    @OnClick(R.id.cvTripItem)
    fun tripClick() {
        // adapterPosition is read at click time, so it follows moves made since binding; it can be
        // RecyclerView.NO_POSITION (-1) while the item is being removed.
        adapterView.onTripClick(adapterPosition)
    }

    @OnLongClick(R.id.cvTripItem)
    fun tripLongClick() {
        // Long press shows the same menu as the button, but only on rows whose button is showing.
        if (btnOptionsMenu.visibility == View.VISIBLE) {
            // A new PopupMenu anchored to the options button is made for each request; the adapter
            // fills and shows it.
            val menu = PopupMenu(context, btnOptionsMenu)
            adapterView.showOptionsMenu(menu, adapterPosition)
        }
    }

    @OnClick(R.id.btnOptionsMenu)
    fun optionsMenuClick() {
        // There is no visibility check here because a GONE button cannot receive clicks.
        val menu = PopupMenu(context, btnOptionsMenu)
        adapterView.showOptionsMenu(menu, adapterPosition)
    }
}
