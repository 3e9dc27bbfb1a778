/*
 * Shows a list of alerts as notification rows and turns taps on those rows into calls on the
 * injected contract. The view holder reports each tap through the NotificationAdapterView methods
 * with a row position. The adapter looks up the alert at that position and hands it on. Binding
 * picks the message, photo and contact number by whether the current user is the alert's receiver.
 * It styles the row by alert type and by match status. The caller supplies the list through
 * setAlerts and later edits it through removeItem and updateItem, using the positions that came
 * with the contract callbacks.
 */
package za.co.pritadex.catcharide.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.text.ParseException
import java.text.SimpleDateFormat
import javax.inject.Inject
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.adapter.callback.NotificationAdapterView
import za.co.pritadex.catcharide.adapter.contract.NotificationAdapterContract
import za.co.pritadex.catcharide.adapter.viewholder.NotificationViewHolder
import za.co.pritadex.catcharide.core.extension.getString2
import za.co.pritadex.catcharide.core.model.dto.AlertDto
import za.co.pritadex.catcharide.core.model.enumaration.AlertType
import za.co.pritadex.catcharide.core.model.enumaration.MatchStatus
import za.co.pritadex.catcharide.core.util.GeneralHelper

class NotificationAdapter @Inject constructor(private val contract: NotificationAdapterContract) :
        RecyclerView.Adapter<NotificationViewHolder>(), NotificationAdapterView {

    companion object {
        private val TAG = NotificationAdapter::class.java.simpleName
    }

    /**
     * Assigned in onCreateViewHolder from the parent. onBindViewHolder reads it for the fallback
     * message and the "by you" labels, which works because RecyclerView always creates a holder
     * before binding it.
     */
    private lateinit var context: Context
    private val format = SimpleDateFormat("EEE") // Mon
    /**
     * Renders the creation time on a 12-hour clock, so 14:05 shows as "02:05 PM".
     */
    private val format2 = SimpleDateFormat("hh:mm a") // hour:minute AM/PM
    /**
     * A null list makes getItemCount return 0 and turns every click callback into a no-op.
     * setAlerts swaps the reference without notifying, so the caller must refresh the view itself.
     */
    private var alerts: MutableList<AlertDto>? = mutableListOf()

    /**
     * The position comes from the view holder and indexes the current list. It is passed on
     * together with the alert, in the same form that removeItem and updateItem take back.
     */
    override fun onNotificationClick(position: Int) {
        alerts?.let { contract.onNotificationClick(it[position], position) }
    }

    override fun onPositiveActionClick(position: Int) {
        alerts?.let { contract.onPositiveAction(it[position], position) }
    }

    override fun onNegativeActionClick(position: Int) {
        alerts?.let { contract.onNegativeAction(it[position], position) }
    }

    override fun onContactPosterClick(position: Int) {
        // The receiver's row shows the requester's number, the sender's row the alert's own.
        alerts?.get(position)?.let { contract.onContactPoster(if (it.receiverId.equals(it.myUserId, true)) it.match?.requesterContactNumber else it.contactNumber) }
    }

    override fun onViewSuggestedTripClick(position: Int) {
        alerts?.let { contract.onViewSuggestedTrip(it[position]) }
    }

    override fun onRemoveNotificationClick(position: Int) {
        alerts?.let { contract.onRemoveNotification(it[position], position) }
    }

    override fun getItemCount(): Int {
        return alerts?.size ?: 0
    }

    /**
     * The row is looked up by holder.adapterPosition, not the pos argument.
     */
    override fun onBindViewHolder(holder: NotificationViewHolder, pos: Int) {
        // getting alert at position
        val position = holder.adapterPosition

        alerts?.get(position)?.let { iAlert ->
            val receiverId = iAlert.receiverId

            // Decides which side of the exchange the row shows. The receiver sees the content body
            // and the sender's photo. Otherwise the row shows senderMessage, or the "you sent
            // request" string when that is null, with the receiver's photo.
            val isReceiver = receiverId?.equals(iAlert.myUserId, true)!!

            if (isReceiver) {
                iAlert.content?.let {
                    holder.setAlertMessage(Html.fromHtml(it.body))
                }

                iAlert.senderPhotoUrl?.let {
                    holder.loadProfileImage(it)
                }
            } else {
                iAlert.content?.let {
                    // set the message
                    holder.setAlertMessage(Html.fromHtml(it.senderMessage
                            ?: context.resources.getString(R.string.text_you_sent_request)))
                }

                iAlert.receiverPhotoUrl?.let {
                    holder.loadProfileImage(it)
                }
            }

            // day label of the alert
            val dayLabel = GeneralHelper.formatRelativeDate(iAlert.created)

            // time of the alert
            val alertTime = try {
                format2.format(iAlert.created)
            } catch (e1: ParseException) {
                e1.printStackTrace()
                "Some Time (Date load error)"
            }

            // The day label comes from GeneralHelper and the clock time from format2. A created
            // time of 14:05 on the current day therefore gives a relative day label plus "02:05
            // PM".
            holder.setDate(dayLabel)
            holder.setTime(alertTime)

            // Unread rows get the lighter primary background and read rows get white. A null flag
            // leaves whatever colour the recycled holder last had.
            val isRead = iAlert.isRead
            if (isRead != null) {
                if (isRead) {
                    holder.setRootBackgroundColor(R.color.colorWhite)
                } else {
                    holder.setRootBackgroundColor(R.color.colorPrimaryLighter)
                }
            }

            // hide view suggested button
            holder.setViewSuggestedTripVisible(false)

            // set type image
            when (iAlert.alertType) {
                // Each type sets an icon, a tint and a background shape. Only NEW_SUGGESTIONS
                // turns the suggested-trip button back on after it was hidden just above, so
                // recycled rows never keep it by mistake.
                AlertType.NEW_RIDE_OFFER -> {
                    holder.setTypeImageResource(R.drawable.ic_taxi_sign_2)
                    holder.setTypeColor(R.color.colorAccentDarker)
                    holder.setTypeBackgroundResource(R.drawable.shape_accent_bg_round_borders)
                }
                AlertType.NEW_RIDE_REQUEST -> {
                    holder.setTypeImageResource(R.drawable.ic_thumb)
                    holder.setTypeColor(R.color.colorPrimary)
                    holder.setTypeBackgroundResource(R.drawable.shape_primary_bg_round_borders)
                }
                AlertType.NEW_SUGGESTIONS -> {
                    holder.setTypeImageResource(R.drawable.ic_suggestion)
                    holder.setTypeColor(R.color.colorWhite)
                    holder.setTypeBackgroundResource(R.drawable.shape_yellow_bg_round_borders)
                    holder.setViewSuggestedTripVisible(true)
                }
                else -> {
                    holder.setTypeImageResource(R.drawable.ic_notification_selected)
                    holder.setTypeColor(R.color.colorWhite)
                    holder.setTypeBackgroundResource(R.drawable.shape_yellow_bg_round_borders)
                }
            }

            // Assigned once in every status branch below. Null means an unhandled status; the
            // action area is then hidden and no tint is applied.
            val actionColor: Int?

            // extract match to confirmation
            val matchDto = iAlert.match

            if (matchDto != null) {
                // These four calls set defaults: action area and status label shown, buttons and
                // contact number hidden. The status branches below then override only what
                // differs.
                holder.setActionsVisible(true)
                holder.setActionPerformedVisible(true)
                holder.setActionButtonsVisible(false)
                holder.setContactPosterVisible(false)

                // set action message and button visibility
                when (matchDto.status) {
                    // The label is the enum's toString. The receiver gets accept/deny buttons in
                    // place of the label; the sender sees the label with "by you" appended.
                    MatchStatus.REQUESTED -> {
                        holder.setActionPerformedText(MatchStatus.REQUESTED.toString())

                        // hide buttons if the user initiated an action
                        // cause buttons will no longer be visible since
                        // confirmation is performed on one side only
                        if (!isReceiver) { // if not receiver
                            holder.appendActionText(" ${context.getString2(R.string.text_by_you)}")
                        } else {
                            holder.setActionPerformedVisible(false)
                            holder.setActionButtonsVisible(true)
                        }

                        actionColor = R.color.colorYellowDarker
                    }
                    // The contact row appears only when a number exists. The receiver gets the
                    // requester's number and the sender gets the alert's own contactNumber, as in
                    // onContactPosterClick.
                    MatchStatus.ACCEPTED -> {
                        holder.setActionPerformedText(MatchStatus.ACCEPTED.toString())

                        // the receiver gets "by you" and the requester's number,
                        // otherwise the alert's contact number is shown
                        if (isReceiver) { // if receiver
                            holder.appendActionText(" ${context.getString2(R.string.text_by_you)}")

                            matchDto.requesterContactNumber?.let {
                                holder.setContactPosterVisible(true)
                                holder.setPosterText(it)
                            }
                        } else { // if not receiver
                            iAlert.contactNumber?.let {
                                holder.setContactPosterVisible(true)
                                holder.setPosterText(it)
                            }
                        }

                        actionColor = R.color.colorGreen
                    }
                    // "By you" is appended only for the receiver, the side that can act on the
                    // request.
                    MatchStatus.DENIED -> {
                        holder.setActionPerformedText(MatchStatus.DENIED.toString())

                        // append "by you" to the message to show that the user
                        // is the one who denied the match
                        if (isReceiver) { // if receiver
                            holder.appendActionText(" ${context.getString2(R.string.text_by_you)}")
                        }

                        actionColor = R.color.colorRed
                    }
                    else -> {
                        actionColor = null

                        holder.setActionsVisible(false)
                    }
                }

                // set icon and action text color
                actionColor?.let {
                    holder.setActionIconColor(it)
                    holder.setActionTextColor(it)
                }
            } else {
                // With no match, the row shows neither actions nor a contact number.
                holder.setActionsVisible(false)
                holder.setContactPosterVisible(false)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.row_notification, parent, false)
        return NotificationViewHolder(view, this)
    }

    /**
     * Removes the entry and notifies a single removal so the rows below shift up. The position
     * must be within the current list.
     */
    fun removeItem(position: Int) {
        alerts?.removeAt(position)
        notifyItemRemoved(position)
    }

    fun setAlerts(alerts: MutableList<AlertDto>?) {
        this.alerts = alerts
    }

    /**
     * Position of the row showing this alert, matched by id; -1 when no row does.
     */
    fun positionOf(alert: AlertDto?): Int = alert?.let { a -> alerts?.indexOfFirst { it.id == a.id } } ?: -1

    /**
     * Replaces the entry in place, then redraws every row rather than just the one at pos.
     */
    fun updateItem(dto: AlertDto, pos: Int) {
        alerts?.set(pos, dto)
        notifyDataSetChanged()
    }
}
