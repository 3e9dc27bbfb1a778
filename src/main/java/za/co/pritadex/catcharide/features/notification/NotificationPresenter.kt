/*
 * Loads the user's alerts through NotificationUseCase, fills NotificationAdapter, and drives the
 * fragment through NotificationView, while also serving as the use case's callback and the
 * adapter's action contract. resumeUseCases registers the use case, gives the view its refresh and
 * retry listeners, and starts a load. onAlertsLoaded then shows the list or the empty state and
 * marks the unread alerts as read, except ride requests and offers. Accept, deny and delete each
 * queue their alert before calling the use case. The matching callback takes the oldest alert off
 * the queue, finds its current row with positionOf, and updates or removes that row.
 * disposeUseCases clears the queues and the registration flag.
 */
package za.co.pritadex.catcharide.features.notification

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.util.concurrent.ConcurrentLinkedQueue
import javax.inject.Inject
import javax.inject.Provider
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.adapter.NotificationAdapter
import za.co.pritadex.catcharide.adapter.contract.NotificationAdapterContract
import za.co.pritadex.catcharide.core.base.BasePresenter
import za.co.pritadex.catcharide.core.model.dto.AlertDto
import za.co.pritadex.catcharide.core.model.dto.LiteTripDto
import za.co.pritadex.catcharide.core.model.enumaration.AlertType
import za.co.pritadex.catcharide.core.usecase.NotificationUseCase
import za.co.pritadex.catcharide.core.usecase.callback.NotificationCallback
import za.co.pritadex.catcharide.core.util.GeneralHelper
import za.co.pritadex.catcharide.features.notification.callback.NotificationView
import za.co.pritadex.catcharide.features.trip.TripActivity

class NotificationPresenter @Inject constructor(private val view: NotificationView, private val useCaseProvider: Provider<NotificationUseCase>, private val adapterProvider: Provider<NotificationAdapter>) : BasePresenter(view), NotificationAdapterContract, NotificationCallback {

    /**
     * The first read asks the provider and keeps its adapter for every later read.
     */
    private val notificationAdapter: NotificationAdapter?
        get() = if (adapter == null) adapterProvider.get().also { adapter = it } else adapter

    /**
     * This uses the same fallback: the first read keeps the provider's use case.
     */
    private val notificationUseCase: NotificationUseCase?
        get() {
            return if (useCase == null) useCaseProvider.get().also { useCase = it } else useCase
        }

    private var adapter: NotificationAdapter? = null

    private var useCase: NotificationUseCase? = null

    /**
     * True once the use case has been added to the base presenter, and false again after
     * disposeUseCases.
     */
    private var initialized: Boolean = false

    // Alerts of the rows waiting for an accept, a deny or a delete result, oldest first. Each result
    // looks its row up again, since a delete moves the rows below it.
    private val pendingAccepts = ConcurrentLinkedQueue<AlertDto>()
    private val pendingDenials = ConcurrentLinkedQueue<AlertDto>()
    private val pendingRemovals = ConcurrentLinkedQueue<AlertDto>()

    companion object {
        private val TAG: String = NotificationPresenter::class.java.simpleName
    }

    private fun loadNotifications() {
        // Loading is shown and the empty state hidden until onAlertsLoaded reports back.
        view.setLoading(true)
        view.setEmptyState(false)
        // The answer arrives later through onAlertsLoaded. Swipe refresh and retry both come back
        // here.
        notificationUseCase?.getNotifications()
    }

    /**
     * A click only writes to the log.
     */
    override fun onNotificationClick(alert: AlertDto, position: Int) {
        Log.i(TAG, "notificationClick")
    }

    /**
     * Only a successful result is handled. On failure the view keeps the loading state and hidden
     * empty state that loadNotifications set.
     */
    override fun onAlertsLoaded(alerts: List<AlertDto>?, message: String?, isSuccessful: Boolean, receiveNotifications: Boolean) {
        if (isSuccessful) {
            view.setLoading(false)
            view.setReceiveNotificationsChecked(receiveNotifications)
            // A missing list or use case falls through to the retry dialog
            alerts?.let {
                if (alerts.isEmpty()) {
                    view.setEmptyState(true)
                    view.setListVisible(false)
                } else {
                    view.setEmptyState(false)
                    view.setListVisible(true)
                    // The adapter gets a mutable copy rather than the use case's list.
                    notificationAdapter?.setAlerts(alerts.toMutableList())
                    view.setNotificationAdapter(notificationAdapter)
                    // An alert counts as unread when isRead is null or false. For alerts A(null),
                    // B(false) and C(true), this keeps A and B.
                    val unreadAlerts = alerts.filter {
                        Log.i(TAG,  "isRead: ${it.isRead}")
                        when {
                            it.isRead == null -> true
                            it.isRead == false -> true
                            else -> false
                        }
                    }
                    // Ride requests and offers stay unread. A null alertType is treated as
                    // DEFAULT, so that alert is kept. For A as NEW_RIDE_REQUEST and B with no
                    // type, only B remains.
                    val filtered = unreadAlerts.filterNot {
                        Log.i(TAG, "alertType: ${it.alertType}")
                        listOf(AlertType.NEW_RIDE_REQUEST, AlertType.NEW_RIDE_OFFER).contains(it.alertType ?: AlertType.DEFAULT)
                    }
                    val ids = filtered.map {
                        Log.i(TAG, "id: ${it.id}")
                        it.id
                    }
                    // This is also called with an empty list when every unread alert is a ride
                    // request or offer.
                    notificationUseCase?.markAsRead(ids)
                }
            } ?: view.showOptionsDialog(R.string.text_error, R.string.sentence_could_not_get_notifications,
                    { loadNotifications() }, {}, R.string.text_yes, R.string.text_no)
        }
    }

    /**
     * The count is ignored on this screen.
     */
    override fun onCountReceived(count: Int?, message: String?) {}

    override fun onPastTripsNotificationsSet(success: Boolean?, message: String?) {
        // A null success counts as a failure.
        if (success == true)
            view.showSnackbar(R.string.text_success)
        else
            view.showSnackbar(R.string.sentence_failed_to_change_notification_setting)
    }

    override fun onRemoveNotification(alert: AlertDto, position: Int) {
        // Queued before the request, so the result callback always has an alert to take, even if
        // it arrives at once.
        pendingRemovals.add(alert)
        notificationUseCase?.deleteAlert(alert.id)
    }

    override fun onAlertDeleted(deleted: Boolean?, message: String?) {
        // The alert is taken off the queue before the result is checked, so a failed delete also
        // leaves the next result its own alert. A row already gone is not removed again.
        val position = notificationAdapter?.positionOf(pendingRemovals.poll()) ?: -1
        // A null result counts as a failure, and an error dialog shows the server message or an
        // empty string.
        if (deleted == true) {
            if (position >= 0) notificationAdapter?.removeItem(position)
        } else view.showErrorDialog(R.string.text_error, R.string.sentence_failed_to_delete_alert, message ?: "")
    }

    override fun onViewSuggestedTrip(alert: AlertDto) {
        // Nothing happens for an alert without content. A missing tripId is sent as the literal
        // "nothing" in the JSON trip passed to TripActivity.
        alert.content?.let { content ->
            val bundle = Bundle()
            bundle.putString("EXTRA_LITE_TRIP_DTO", GeneralHelper.toJson(LiteTripDto(content.tripId ?: "nothing")))
            view.startActivity2(TripActivity::class.java, bundle, false, -1)
        }
    }

    /**
     * Example: an accept is pending on alert X in row 3, and a delete of row 1 then succeeds. X is
     * now at row 2, and positionOf finds it there. A null alert from the use case means the accept
     * failed, so the row spinner is cleared and an error dialog shows instead.
     */
    override fun onRideAccepted(alert: AlertDto?, message: String?) {
        // -1 is used only when there is no adapter. positionOf's result is used as it is, and only
        // a non-negative position updates a row.
        val position = notificationAdapter?.positionOf(pendingAccepts.poll()) ?: -1
        view.setItemLoading(position, false)
        alert?.let {
            if (position >= 0) notificationAdapter?.updateItem(it, position)
        } ?: view.showErrorDialog(R.string.text_error, R.string.sentence_failed_to_accept_ride, message ?: "")
    }

    /**
     * Mirrors onRideAccepted, using the denial queue and its own error text.
     */
    override fun onRideDenied(alert: AlertDto?, message: String?) {
        val position = notificationAdapter?.positionOf(pendingDenials.poll()) ?: -1
        view.setItemLoading(position, false)
        alert?.let {
            if (position >= 0) notificationAdapter?.updateItem(it, position)
        } ?: view.showErrorDialog(R.string.text_error, R.string.sentence_failed_to_deny_ride, message ?: "")
    }

    override fun onContactPoster(contactNumber: String?) {
        // The dialer is only opened while the view reports a connection. ACTION_DIAL fills in the
        // number without placing the call.
        if (view.isConnected()) {
            if (contactNumber != null) {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:$contactNumber")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                view.startActivityForResult2(intent, false, -1)
            } else {
                view.showInfoDialog(R.string.text_warning, R.string.sentence_no_contact_number_found)
            }
        } else {
            view.showInfoDialog(R.string.text_warning, R.string.sentence_no_dialer_app_found)
        }
    }

    /**
     * The tapped row shows a spinner until onRideAccepted clears it.
     */
    override fun onPositiveAction(alert: AlertDto, position: Int) {
        pendingAccepts.add(alert)
        view.setItemLoading(position, true)
        notificationUseCase?.acceptRide(alert.id)
    }

    /**
     * The tapped row shows a spinner until onRideDenied clears it.
     */
    override fun onNegativeAction(alert: AlertDto, position: Int) {
        pendingDenials.add(alert)
        view.setItemLoading(position, true)
        notificationUseCase?.denyRide(alert.id)
    }

    override fun resumeUseCases() {
        // Registration happens once until disposeUseCases drops the use case. The listeners and the
        // reload run on every call, so a recreated view receives them again.
        if (!initialized) {
            initialized = true
            addUseCase(notificationUseCase)
        }
        view.setRefreshListener(refreshListener)
        view.setRetryListener(retryListener)
        loadNotifications()
        super.resumeUseCases()
    }

    override fun disposeUseCases() {
        super.disposeUseCases()
        // The base forgets the use case and its requests end unanswered, so the next start registers
        // it again and no old alert waits for a result.
        initialized = false
        pendingAccepts.clear()
        pendingDenials.clear()
        pendingRemovals.clear()
    }

    /**
     * Called from the fragment's switch listener. The result comes back through
     * onPastTripsNotificationsSet as a snackbar.
     */
    fun setReceiveNotifications(value: Boolean) {
        notificationUseCase?.setReceivePastTripsNotifications(value)
    }

    override fun onBackPressed() {

    }

    /**
     * Created with the presenter, so both listeners exist before resumeUseCases hands them to the
     * view.
     */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        loadNotifications()
    }


    private val retryListener = View.OnClickListener {
        loadNotifications()
    }
}
