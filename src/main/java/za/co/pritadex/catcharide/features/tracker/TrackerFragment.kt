/*
 * Shows the location-tracker screen as a set of sections (explanation, share button, invitation,
 * watched user, not-broadcasting notice, stop-sharing controls) whose visibility the presenter
 * switches through the TrackerFragmentView methods. The TrackerPresenter is fetched from a
 * ViewModelProvider scoped to the hosting activity, so it outlives this fragment's view. The
 * fragment attaches itself in onViewCreated and detaches with null in onDestroyView, and in
 * between the presenter pushes state into it. Button clicks are bound with ButterKnife @OnClick
 * and forwarded unchanged to the presenter.
 */
package za.co.pritadex.catcharide.features.tracker

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import butterknife.OnClick
import kotlinx.android.synthetic.main.fragment_share_location.*
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.core.base.BaseFragment
import za.co.pritadex.catcharide.core.extension.loadUserImage
import za.co.pritadex.catcharide.features.tracker.callback.TrackerFragmentView

class TrackerFragment : BaseFragment(), TrackerFragmentView {

    /**
     * Assigned once, in the first onViewCreated that finds an activity, and kept when the view is
     * destroyed and made again.
     */
    private lateinit var trackerPresenter: TrackerPresenter

    override fun getLayoutResId(): Int {
        return R.layout.fragment_share_location
    }

    private fun setScreenTitle() {
        setToolbarTitle(R.string.text_location_tracker)
    }

    /**
     * True shows the watched-user section that onPositionsLoaded fills with name and photo; false
     * collapses it with GONE, so it takes no layout space.
     */
    override fun setWatchedUserVisible(hasUser: Boolean) {
        if (hasUser) {
            llyt_loc_share_active.visibility = View.VISIBLE
        } else {
            llyt_loc_share_active.visibility = View.GONE
        }
    }

    /**
     * A null url leaves whatever image the view already holds.
     */
    override fun showWatchedUserPhoto(url: String?) {
        if (url != null) {
            iv_image.loadUserImage(url, true, 2, true, -1)
        }
    }

    override fun setInvitationVisible(isVisible: Boolean) {
        if (isVisible) {
            llyt_loc_share_invitation.visibility = View.VISIBLE
        } else {
            llyt_loc_share_invitation.visibility = View.GONE
        }
    }

    /**
     * When hiding, the text is put back to the stock sentence, replacing any name-based message
     * written by showStoppedSharing.
     */
    override fun setNotBroadcastingVisible(isVisible: Boolean) {
        if (isVisible) {
            llyt_loc_share_not_broadcasting.visibility = View.VISIBLE
        } else {
            tv_loc_share_not_broadcasting.setText(R.string.sentence_stopped_broadcasting)
            llyt_loc_share_not_broadcasting.visibility = View.GONE
        }
    }

    /**
     * Despite the parameter name, true means tracking is running and the stop-sharing controls are
     * shown; false hides them.
     */
    override fun setTrackingActive(shouldStop: Boolean) {
        if (shouldStop) {
            llyt_stop_sharing_location_section.visibility = View.VISIBLE
        } else {
            llyt_stop_sharing_location_section.visibility = View.GONE
        }
    }

    override fun setShareVisible(isVisible: Boolean) {
        if (isVisible) {
            tv_start_sharing_location.visibility = View.VISIBLE
        } else {
            tv_start_sharing_location.visibility = View.GONE
        }
    }

    /**
     * Shows the notice first, then overwrites the text that setNotBroadcastingVisible(false) would
     * otherwise restore.
     */
    override fun showStoppedSharing() {
        setNotBroadcastingVisible(true)
        // The name comes from whatever tv_username shows at this moment. If showWatchedUserName has
        // not run yet, that may be empty or the anonymous-user text.
        tv_loc_share_not_broadcasting.text = ("${tv_username.text} Has stopped sharing their location with you!")
    }

    override fun onDestroyView() {
        Log.i(TAG, "onDestroyView")
        // With null, the presenter's fragmentView calls become no-ops, so nothing writes to views
        // of a destroyed layout.
        trackerPresenter.attachFragmentView(null)
        super.onDestroyView()
    }

    override fun setExplainVisible(isVisible: Boolean) {
        if (isVisible) {
            lt_explain.visibility = View.VISIBLE
        } else {
            lt_explain.visibility = View.GONE
        }
    }

    /**
     * A null name shows the anonymous-user text instead of leaving an older name in place.
     */
    override fun showWatchedUserName(name: String?) {
        if (name != null) {
            tv_username.text = name
        } else {
            tv_username.setText(R.string.text_anonymous_user)
        }
    }

    /**
     * Returns false; the presenter is obtained from the ViewModelProvider in onViewCreated
     * instead.
     */
    override fun isInjectable(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter is fetched only once; a view made again is attached to it again. If there
        // is no activity yet, nothing is wired, and the click handlers below need trackerPresenter
        // to be set.
        if (!this::trackerPresenter.isInitialized) {
            val viewModelStoreOwner = activity
            if (viewModelStoreOwner != null) {
                trackerPresenter = ViewModelProvider(viewModelStoreOwner).get(TrackerPresenter::class.java)
                setPresenter(trackerPresenter)
                trackerPresenter.attachFragmentView(this)
                // The title is set only on the first creation.
                setScreenTitle()
            }
        } else {
            trackerPresenter.attachFragmentView(this)
        }
    }

    /**
     * All five click handlers delegate to the presenter and keep no state of their own.
     */
    @OnClick(R.id.acceptView)
    fun onAcceptLocShareInviteClick() {
        trackerPresenter.acceptLocShareInvite()
    }

    @OnClick(R.id.declineView)
    fun onDeclineLocShareInviteClick() {
        trackerPresenter.declineLocShareInvite()
    }

    @OnClick(R.id.startView)
    fun onStartTrackingClick() {
        trackerPresenter.startLocationTracking()
    }

    @OnClick(R.id.stopView)
    fun onStopTrackingClick() {
        trackerPresenter.stopTracking()
    }

    @OnClick(R.id.stopUserView)
    fun onStopTrackingUserClick() {
        trackerPresenter.stopTrackingUser()
    }

    companion object {

        private val TAG = TrackerFragment::class.java.simpleName

        /**
         * Used by the presenter as the tag when it opens this fragment.
         */
        val tag: String
            get() = TAG

        fun newInstance(): TrackerFragment {
            return TrackerFragment()
        }
    }
}
