/*
 * Shows the user's notifications as a list, with an empty state, a loading overlay and a switch
 * for the notification setting. It carries out the display calls that its presenter makes through
 * NotificationView. The first onViewCreated builds that presenter through the fragment's own
 * ViewModelProvider.Factory create, which takes a fresh one from the injected provider, and passes
 * it to the base class with setPresenter. The switch sends user changes to the presenter.
 * listenerEnabled is shared by the switch listener and setReceiveNotificationsChecked, so a value
 * set from code is not sent back as the user's choice.
 */
package za.co.pritadex.catcharide.features.notification

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.android.synthetic.main.fragment_notification.*
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.adapter.NotificationAdapter
import za.co.pritadex.catcharide.adapter.viewholder.NotificationViewHolder
import za.co.pritadex.catcharide.core.base.BaseFragment
import za.co.pritadex.catcharide.core.base.callback.ActivityFragmentPresenter
import za.co.pritadex.catcharide.core.util.NPALinearLayoutManager
import za.co.pritadex.catcharide.features.notification.callback.NotificationView

class NotificationFragment : BaseFragment(), NotificationView,
    ViewModelProvider.Factory {
    @Inject
    lateinit var notificationPresenterProvider: Provider<NotificationPresenter>

    lateinit var notificationPresenter: NotificationPresenter
    /**
     * Gate for the switch listener: while it is false, a change is not passed to the presenter.
     */
    var listenerEnabled = false

    override fun getLayoutResId(): Int = R.layout.fragment_notification

    override fun isInjectable(): Boolean = true

    private fun initViews() {
        tv_no_contacts.setText(R.string.text_no_notifications_found)
        context?.let {
            // Without an attached context no layout manager is set and the list cannot lay out
            // rows.
            rv_notifications.layoutManager = NPALinearLayoutManager(it)
        }
        s_receive_notifications.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, value: Boolean) {
                // Changes made while the flag is off are not forwarded; they only switch it back on
                if (::notificationPresenter.isInitialized && listenerEnabled) {
                    notificationPresenter.setReceiveNotifications(value)
                } else {
                    listenerEnabled = true
                }
            }
        })
    }

    override fun setNotificationAdapter(notificationAdapter: NotificationAdapter?) {
        // A null adapter detaches the current one from the list.
        rv_notifications.adapter = notificationAdapter
    }

    /**
     * The cast yields null for a position with no bound NotificationViewHolder, such as a row
     * scrolled off screen, and then nothing changes.
     */
    override fun setItemLoading(position: Int, value: Boolean) {
        (rv_notifications.findViewHolderForAdapterPosition(position) as? NotificationViewHolder)?.setLoading(
            value
        )
    }

    override fun setEmptyState(value: Boolean) {
        if (value) rlyt_empty_result.visibility = View.VISIBLE
        else rlyt_empty_result.visibility = View.GONE
    }

    /**
     * Drives the full-screen overlay, which setLoading switches together with the swipe spinner.
     */
    fun toggleLoading(value: Boolean) {
        if (value) {
            Log.i(TAG, "displayAnimation $value")
            rlyt_loading.visibility = View.VISIBLE
            lav_loading.visibility = View.VISIBLE
            lav_loading.setAnimation("loader_map.json")
            lav_loading.setSpeed(2f)
            lav_loading.playAnimation()
        } else {
            // Hiding changes the visibility of both views and clears any view animation on the
            // overlay container.
            lav_loading.visibility = View.GONE
            rlyt_loading.visibility = View.GONE
            rlyt_loading.clearAnimation()
        }
    }

    /**
     * The flag is cleared while the value is set from code, so the listener only re-arms it and
     * sends nothing. It is restored afterwards, so the next tap is forwarded.
     */
    override fun setReceiveNotificationsChecked(checked: Boolean) {
        listenerEnabled = false
        s_receive_notifications.isChecked = checked
        listenerEnabled = true
    }

    override fun <T : ViewModel?> create(
            modelClass: Class<T>
    ): T {
        // Each call returns a new presenter from the provider. Class.cast throws
        // ClassCastException when modelClass is not a supertype of NotificationPresenter, and
        // returns null only for a null argument, which is the only way to reach the Exception
        // below.
        return modelClass.cast(notificationPresenterProvider.get())
                ?: throw Exception("Seems like the VM is null bro")
    }

    override fun setRefreshListener(refreshListener: SwipeRefreshLayout.OnRefreshListener) {
        srl_notifications.setOnRefreshListener(refreshListener)
        Log.i(TAG, "setRefreshListener")
    }

    override fun setLoading(active: Boolean) {
        srl_notifications.isRefreshing = active
        toggleLoading(active)
    }

    companion object {
        val TAG: String = NotificationFragment::class.java.simpleName

        fun newInstance(activityFragmentPresenter: ActivityFragmentPresenter): NotificationFragment {
            val instance = NotificationFragment()
            // The reference is set on the new instance itself rather than passed in the arguments
            // bundle.
            instance.activityFragmentPresenter = activityFragmentPresenter
            Log.i(TAG, "newInstance")
            return instance
        }
    }

    override fun onDestroyView() {
        Log.i(TAG, "onDestroyView")
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is obtained once per fragment instance and is kept when only the view is
        // recreated. It speaks to this fragment alone, so a fragment that a configuration change
        // makes anew gets its own rather than one kept in the view-model store.
        if (!::notificationPresenter.isInitialized) {
            notificationPresenter = create(NotificationPresenter::class.java)
            setPresenter(notificationPresenter)
        }
        // Cleared before the listener is attached, so the first switch change after the view is
        // rebuilt (for example, one fired while saved state is restored) only re-arms the gate.
        listenerEnabled = false
        initViews()
        Log.i(TAG, "onViewCreated")
    }

    override fun setListVisible(visible: Boolean) {
        if (visible) rv_notifications.visibility = View.VISIBLE
        else rv_notifications.visibility = View.GONE
    }

    override fun setRetryListener(onClickListener: View.OnClickListener) {
        tv_retry.let {
            Log.i(TAG, "Setting tv_retry onClick listener")
            it.setOnClickListener(onClickListener)
        }
    }
}
