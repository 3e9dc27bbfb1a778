/*
 * Runs the location-tracker feature: sharing this user's own location, and watching a location
 * that another user shares. On its first resumeUseCases it opens TrackerFragment, loads the trip
 * contact and the own photo URL, and decides which user to watch. Use-case results arrive through
 * the TrackerCallback and TripContactCallback methods, which switch fragment sections through
 * fragmentView (null while no fragment is attached) and drive the activity-level TrackerView.
 * Sharing runs startLocationTracking, the permission check, startTracking, getDynamicLink, then
 * onShareLinkReceived; watching runs acceptLocShareInvite, then onSubscriptionInfoReceived and
 * onPositionsLoaded.
 */
package za.co.pritadex.catcharide.features.tracker

import android.Manifest
import android.content.Intent
import android.util.Log
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID
import javax.inject.Inject
import javax.inject.Provider
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.core.base.BasePresenter
import za.co.pritadex.catcharide.core.model.dto.PositionDto
import za.co.pritadex.catcharide.core.model.local.TripContact
import za.co.pritadex.catcharide.core.service.LocationTrackerService
import za.co.pritadex.catcharide.core.usecase.TrackerUseCase
import za.co.pritadex.catcharide.core.usecase.TripContactUseCase
import za.co.pritadex.catcharide.core.usecase.callback.TrackerCallback
import za.co.pritadex.catcharide.core.usecase.callback.TripContactCallback
import za.co.pritadex.catcharide.features.main.MainActivity
import za.co.pritadex.catcharide.features.tracker.callback.TrackerFragmentView
import za.co.pritadex.catcharide.features.tracker.callback.TrackerView

class TrackerPresenter @Inject
constructor(private val view: TrackerView,
            private val trackerUseCaseProvider: Provider<TrackerUseCase>,
            private val tripContactUseCaseProvider: Provider<TripContactUseCase>,
            private val disposablesProvider: Provider<CompositeDisposable>,
            private val rxPermissions: RxPermissions) : BasePresenter(view), TrackerCallback, TripContactCallback {

    private var trackerUseCase: TrackerUseCase? = null
    private var tripContactUseCase: TripContactUseCase? = null
    private var disposables: CompositeDisposable? = null
    private var fragmentView: TrackerFragmentView? = null
    // Guards the one-time setup in resumeUseCases.
    private var initialized = false
    // Decides both where back navigation goes and whether the share button is hidden when a
    // watched user stops broadcasting.
    private var hasMyPhoto = false
    // Written into fullName of every published position; set from the trip contact, or else from
    // the auth user's display name or phone number, and cleared in disposeUseCases.
    private var contactNumber: String? = null
    private var trackingUserId: String? = null
    // Created on first use; stands in for a missing user id when sending a location
    private lateinit var deviceId: UUID

    // Returns the field while it exists and is not disposed; otherwise whatever
    // disposablesProvider supplies.
    private val disposables1: CompositeDisposable?
        get() = if (disposables != null && !disposables!!.isDisposed) {
            disposables
        } else {
            disposablesProvider.get()
        }

    // Falls back to the injected Provider whenever the field is null; the same applies to
    // tripContactUseCase1.
    private val trackerUseCase1: TrackerUseCase?
        get() = trackerUseCase ?: trackerUseCaseProvider.get()

    private val tripContactUseCase1: TripContactUseCase?
        get() = tripContactUseCase ?: tripContactUseCaseProvider.get()

    // Both fine and coarse location must already be granted to skip the request. Otherwise both
    // are requested together, and RxPermissions emits true only when every requested permission is
    // granted. The subscription is added to the composite so that disposeUseCases cancels a
    // pending request.
    private fun checkLocationPermissions() {
        if (rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Log.d(TAG, "Permissions Already set")
            startTracking()
        } else {
            disposables1?.add(rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    .doOnDispose { Log.i(TAG, "Disposing checkLocationPermissions Single") }
                    .subscribe { granted ->
                        if (granted) {
                            Log.i(TAG, "Permissions set")
                            startTracking()
                        } else {
                            Log.i(TAG, "Permissions not set")
                            view.showInfoDialog(R.string.text_location_tracker, R.string.text_location_permission_needed)
                        }
                    })
        }

    }

    // The field is checked before the value the view holds under EXTRA_TRACKING_USER_ID.
    private fun getTrackingUserId(): String? {
        return trackingUserId ?: view.getText("EXTRA_TRACKING_USER_ID")
    }

    // Shares the location and fetches the share link, whose result comes back in
    // onShareLinkReceived.
    private fun startTracking() {
        view.startSharingLocation()
        trackerUseCase1?.getDynamicLink()
        // Without a fragment, the state is shown later by attachFragmentView, which checks
        // LocationTrackerService.isRunning.
        if (fragmentView != null) {
            showTrackingState()
        }
        view.setTrackerProgress(true)
    }

    // Each of these state helpers does nothing while no fragment is attached.
    private fun showTrackingState() {
        val view = fragmentView
        if (view != null) {

            view.setExplainVisible(false)
            view.setShareVisible(false)
            view.setNotBroadcastingVisible(false)
            view.setTrackingActive(true)
        }
    }

    private fun showExplainState() {
        val view = fragmentView
        if (view != null) {

            view.setExplainVisible(true)
            view.setShareVisible(true)
            view.setInvitationVisible(false)
        }
    }

    private fun showInvitationState() {
        val view = fragmentView
        if (view != null) {

            view.setExplainVisible(false)
            view.setShareVisible(false)
            view.setInvitationVisible(true)
        }
    }

    // On failure, the auth user is loaded instead, and onAuthUserLoaded then fills contactNumber.
    override fun onTripContactLoaded(tripContact: TripContact?, error: String?) {
        if (tripContact != null) {
            contactNumber = tripContact.contactNumber
        } else {
            Log.i(TAG, "onGetTripContact Error: $error")
            tripContactUseCase1?.getAuthUser()
        }
    }

    // hasMyPhoto is set only in onMyPhotoUrlReceived, so this branch depends on that callback having
    // arrived first.
    override fun onBackPressed() {
        if (hasMyPhoto) {
            view.startActivity2(MainActivity::class.java, null, true, -1)
        } else {
            view.closeScreen()
        }
    }

    // Clears the contact and disposes the composite before the base class releases its use cases.
    override fun disposeUseCases() {
        contactNumber = null
        disposables1?.dispose()
        super.disposeUseCases()
    }

    // Only the first call opens the fragment and starts the lookups; every call still reaches
    // super. While LocationTrackerService runs, the watched-user check is skipped, because
    // attachFragmentView shows the running state.
    public override fun resumeUseCases() {
        if (!initialized) {
            initialized = true
            addUseCase(trackerUseCase1)
            addUseCase(tripContactUseCase1)

            view.openFragment(R.id.fragment_container, TrackerFragment.newInstance(), TrackerFragment.tag)
            tripContactUseCase1?.getTripContact()
            trackerUseCase1?.getMyPhotoUrl()
            if (!LocationTrackerService.isRunning) {
                val trackingUserId = getTrackingUserId()
                if (trackingUserId != null) {
                    Log.i(TAG, "Check if EXTRA_TRACKING_USER_ID exists ")
                    trackerUseCase1?.storeUserToTrack(trackingUserId)

                    // Removed once stored, so that a later getTrackingUserId does not return it
                    // again.
                    view.removeValue("EXTRA_TRACKING_USER_ID")
                } else {
                    Log.i(TAG, "Check if location is shared with me")
                    trackerUseCase1?.checkUserToTrack()
                }
            }
        }
        super.resumeUseCases()
    }

    // A null userToTrack with a null error does nothing. Example: with userId null, a random UUID
    // is made on the first call and the same string is reused on later calls for as long as this
    // presenter lives.
    override fun onSubscriptionInfoReceived(userId: String?, userToTrack: String?, error: String?) {
        if (userToTrack != null) {
            if (!this::deviceId.isInitialized) {
                deviceId = UUID.randomUUID()
            }
            view.startWatching(userId ?: deviceId.toString(), userToTrack)
        } else if (error != null) {
            view.showErrorDialog(R.string.text_error, R.string.sentence_could_not_get_details_for_sse, error)
        }
    }

    // Hides the invitation, then requests the subscription details and the positions, which return
    // in onSubscriptionInfoReceived and onPositionsLoaded.
    fun acceptLocShareInvite() {
        fragmentView?.setInvitationVisible( false)
        trackerUseCase1?.getSSESubscriptionInfo()
        trackerUseCase1?.loadPositions()
    }

    // Clearing the stored user means a later checkUserToTrack finds no one to watch.
    fun declineLocShareInvite() {
        showExplainState()
        trackerUseCase1?.storeUserToTrack(null)
    }

    fun startLocationTracking() {
        checkLocationPermissions()
    }

    // Undoes showTrackingState but leaves the invitation section as it was.
    fun stopTracking() {
        view.stopSharingLocation()
        view.setTrackerProgress(false)
        val view = fragmentView
        if (view != null) {
            view.setExplainVisible(true)
            view.setShareVisible(true)
            view.setTrackingActive( false)
        }
    }

    override fun onMyPhotoUrlReceived(photoUrl: String?) {
        if (photoUrl != null) {
            Log.i(TAG, "onGetMyPhotoUrl")
            this.hasMyPhoto = true
            view.setMyPhotoUrl(photoUrl)
        }
    }

    // Returns to the invitation, so the user can accept again; the stored user is kept, unlike in
    // stopViewingUser.
    fun stopTrackingUser() {
        fragmentView?.setWatchedUserVisible( false)
        fragmentView?.setInvitationVisible( true)
        view.stopWatching()
    }

    fun shareTrackingLink() {
        trackerUseCase1?.getDynamicLink()
    }

    // showStoppedSharing runs last and reads the name that is still shown in tv_username from
    // onPositionsLoaded.
    fun stopViewingUser() {
        fragmentView?.setWatchedUserVisible( false)
        showExplainState()
        trackerUseCase1?.storeUserToTrack(null)
        fragmentView?.showStoppedSharing()
    }

    // Called with null from onDestroyView; the progress indicator on the activity view is still
    // updated, while showTrackingState then does nothing.
    fun attachFragmentView(view: TrackerFragmentView?) {
        fragmentView = view
        Log.i(TAG, "Set the fragment view")
        if (LocationTrackerService.isRunning) {
            Log.i(TAG, "onResume service is running")
            showTrackingState()
            this.view.setTrackerProgress(true)
        } else {
            Log.i(TAG, "onResume service not running")
            this.view.setTrackerProgress(false)
        }
    }

    // The display name is preferred over the phone number.
    override fun onAuthUserLoaded(displayName: String?, phoneNumber: String?, error: String?) {
        if (displayName != null) {
            contactNumber = displayName
        } else {
            // The phone number may also be null, which clears any earlier number.
            contactNumber = phoneNumber
        }
    }

    override fun onTripContactSaved(isSaved: Boolean?, error: String?) {

    }

    // fullName is overwritten and may be null if no contact has loaded yet.
    fun publishPosition(positionDto: PositionDto) {
        positionDto.fullName = contactNumber
        trackerUseCase1?.sendLocationUpdate(positionDto)
    }

    // Sends the link through an ACTION_SEND text chooser. On error, tracking is stopped, so the
    // screen returns to the explanation state.
    override fun onShareLinkReceived(link: String?, error: String?) {
        if (link != null) {
            val message = "Track my location on Catch a Ride \n$link"

            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, message)
            sendIntent.type = "text/plain"
            view.startActivityForResult2(sendIntent, false, -1)
        } else if (error != null) {
            view.showInfoDialog(R.string.text_error, R.string.sentence_failed_to_get_share_link)
            stopTracking()
        }
    }

    // An empty list changes nothing. The first entry supplies the name and photo shown for the
    // watched user.
    override fun onPositionsLoaded(posList: List<PositionDto>?, error: String?) {
        if (posList != null) {
            if (posList.isNotEmpty()) {
                view.showPositions(posList)
                fragmentView?.setWatchedUserVisible( true)
                fragmentView?.showWatchedUserName( posList[0].fullName)
                fragmentView?.showWatchedUserPhoto( posList[0].photoUrl)
            }
        } else if (error != null) {
            view.showInfoDialog(R.string.text_error, R.string.sentence_failed_to_load_positions)
            fragmentView?.setInvitationVisible( true)
        }
    }

    // Broadcasting shows the invitation. Otherwise the stored user is cleared, the notice is shown
    // only when justStored is true, and the share button is hidden when no own photo has arrived.
    override fun onTrackingStateChanged(userId: String?, isBroadcasting: Boolean?, justStored: Boolean) {
        if (userId != null) {
            // A null isBroadcasting is handled as not broadcasting.
            if (isBroadcasting == true) {
                showInvitationState()
            } else {
                Log.i(TAG, "onCheckUserToTrack, User stopped broadcasting")
                trackerUseCase1?.storeUserToTrack(null)
                if (justStored) {
                    fragmentView?.setNotBroadcastingVisible( true)
                }
                if (!hasMyPhoto) {
                    fragmentView?.setShareVisible( false)
                }
            }
        } else {
            Log.i(TAG, "onCheckUserToTrack, No user to track")
        }
    }

    companion object {
        private val TAG = TrackerPresenter::class.java.simpleName

        /**
         * Unlike TAG, readable from outside the class.
         */
        val tag: String
            get() = TAG
    }
}
