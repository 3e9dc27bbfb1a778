/*
 * Shows the destination search screen: an autocomplete field, a loading animation, a
 * select-destination button and a map, and serves as the DestinationView its presenter drives. The
 * fragment is also its own ViewModelProvider.Factory, so the DestinationPresenter is built from
 * the injected provider on the first onViewCreated and kept when the view is recreated.
 * onViewCreated binds the views, attaches the activity-scoped ride presenter for the chosen map
 * flavour, resumes the presenter's use cases and sets the click listener. onDestroyView undoes
 * these steps before the view is released, and instances must come from newInstance so the
 * activity presenter is set.
 */
package za.co.pritadex.catcharide.features.destination

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import javax.inject.Provider
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.adapter.AutoCompleteAdapter
import za.co.pritadex.catcharide.core.base.BaseFragment
import za.co.pritadex.catcharide.core.base.callback.ActivityFragmentPresenter
import za.co.pritadex.catcharide.core.extension.hideKeyboard
import za.co.pritadex.catcharide.features.destination.callback.DestinationView
import za.co.pritadex.catcharide.features.ride.GMSRidePresenter
import za.co.pritadex.catcharide.features.ride.HMSRidePresenter

class DestinationFragment : BaseFragment(), DestinationView, ViewModelProvider.Factory {

    companion object {
        private val TAG = DestinationFragment::class.java.simpleName
        fun getTag(): String {
            return TAG
        }

        /**
         * getActivityPresenter relies on activityFragmentPresenter being set here, as it asserts
         * non-null.
         */
        fun newInstance(activityFragmentPresenter: ActivityFragmentPresenter): DestinationFragment {
            val fragment = DestinationFragment()
            fragment.activityFragmentPresenter = activityFragmentPresenter
            return fragment
        }
    }

    /**
     * Each get() yields the presenter that create() returns to the ViewModel machinery.
     */
    @Inject lateinit var destinationPresenterProvider: Provider<DestinationPresenter>
    @Inject lateinit var compositeDisposableProvider: Provider<CompositeDisposable>

    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Returns the held disposable unless it is null or already disposed, in which case a new one
     * comes from the provider and the field is left unchanged.
     */
    private fun getCompositeDisposable(): CompositeDisposable? {
        if (compositeDisposable == null || compositeDisposable!!.isDisposed) {
            return compositeDisposableProvider.get()
        }
        return compositeDisposable
    }

    private lateinit var destinationPresenter: DestinationPresenter
    private var gmsRidePresenter: GMSRidePresenter? = null
    private var hmsRidePresenter: HMSRidePresenter? = null
    private var googleMapView: com.google.android.gms.maps.MapView? = null
    private var huaweiMapView: com.huawei.hms.maps.MapView? = null
    private lateinit var actvLocation: AutoCompleteTextView
    private lateinit var lavLoading: LottieAnimationView
    private lateinit var llytSelectDestination: LinearLayout

    private fun setupSelectDestinationClick() {
        llytSelectDestination.setOnClickListener {
            destinationPresenter.onClickUseDestination()
        }
    }

    override fun getSearchText(): String {
        return actvLocation.text.toString()
    }

    override fun getActivityPresenter(): ActivityFragmentPresenter {
        // Throws if the fragment was built without newInstance, because activityFragmentPresenter
        // is then null.
        return activityFragmentPresenter!!
    }

    /**
     * This is called through ViewModelProviders with this fragment as the factory. Class.cast
     * throws ClassCastException if the provided presenter is not of modelClass, and a null
     * presenter ends in the exception below.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        val destinationPresenter = modelClass.cast(destinationPresenterProvider.get())

        if (destinationPresenter != null) {
            return destinationPresenter
        } else {
            throw Exception("Seems like the VM is null bro")
        }
    }

    override fun isInjectable(): Boolean = true

    override fun getLayoutResId(): Int {
        return R.layout.fragment_destination
    }

    override fun setLoading(state: Boolean) {
        // Every true call reloads the asset animation and restarts it at double speed. A false
        // call cancels it and uses GONE, so the view takes no layout space.
        if (state) {
            lavLoading.visibility = View.VISIBLE
            lavLoading.setAnimation("loader_map.json")
            lavLoading.speed = 2.0f
            lavLoading.playAnimation()
        } else {
            lavLoading.cancelAnimation()
            lavLoading.visibility = View.GONE
        }
    }

    override fun setSuggestionAdapter(adapter: AutoCompleteAdapter) {
        actvLocation.setAdapter(adapter)
    }

    override fun hideSuggestions() {
        actvLocation.hideKeyboard()
    }

    /**
     * Teardown runs in this order. The disposable and the presenter's use cases go first. Next the
     * ride presenters drop this view, since they belong to the activity and outlive the fragment
     * view. Then each map view is paused and destroyed before super releases the fragment view.
     */
    override fun onDestroyView() {
        Log.i(TAG, "onDestroyView")
        getCompositeDisposable()?.dispose()
        destinationPresenter.disposeUseCases()
        if (gmsRidePresenter != null) {
            gmsRidePresenter!!.setDestinationView(null)
        }
        if (hmsRidePresenter != null) {
            hmsRidePresenter!!.setDestinationView(null)
        }
        if (googleMapView != null) {
            googleMapView!!.onPause()
            googleMapView!!.onDestroy()
        }
        if (huaweiMapView != null) {
            huaweiMapView!!.onPause()
            huaweiMapView!!.onDestroy()
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        actvLocation = view.findViewById(R.id.actv_location)
        lavLoading = view.findViewById(R.id.lav_loading)
        llytSelectDestination = view.findViewById(R.id.llyt_select_destination)

        // The view can be recreated while this fragment instance survives, so the presenter is
        // obtained and registered only once. ViewModelProviders.of(this, this) routes its creation
        // through create().
        if (!::destinationPresenter.isInitialized) {
            destinationPresenter = ViewModelProviders.of(this, this).get(DestinationPresenter::class.java)
            setPresenter(destinationPresenter)
        }

        // The flag selects exactly one map flavour. R.id.map_view is typed as the Huawei or Google
        // MapView to match. Each ride presenter comes from the activity's ViewModelProvider and is
        // fetched only when none is held and an activity is available; each new view is handed to
        // it, as onDestroyView cleared the last one.
        if (isFeatureEnabled(R.bool.bool_hms_enabled)) {
            if (hmsRidePresenter == null && activity != null) {
                hmsRidePresenter = ViewModelProvider(activity!!)[HMSRidePresenter::class.java]
            }
            hmsRidePresenter?.setDestinationView(this)
            huaweiMapView = view.findViewById(R.id.map_view)
            huaweiMapView?.onCreate(savedInstanceState)
            huaweiMapView?.onResume()
            huaweiMapView?.getMapAsync { hMap -> hmsRidePresenter?.onMapReady(hMap) }
        } else {
            if (gmsRidePresenter == null && activity != null) {
                gmsRidePresenter = ViewModelProvider(activity!!)[GMSRidePresenter::class.java]
            }
            gmsRidePresenter?.setDestinationView(this)
            googleMapView = view.findViewById(R.id.map_view)
            googleMapView?.onCreate(savedInstanceState)
            googleMapView?.onResume()
            googleMapView?.getMapAsync { map -> gmsRidePresenter?.onMapReady(map) }
        }

        // Use cases resume each time a view is created, which pairs with disposeUseCases in
        // onDestroyView.
        destinationPresenter.resumeUseCases()

        // The listener is set again on each new view, because the previous layout's listener went
        // away with it.
        setupSelectDestinationClick()
    }

    override fun getViewContext(): Context? {
        return context
    }

    override fun setItemClickListener(listener: AdapterView.OnItemClickListener) {
        // Assigning here replaces any earlier listener, so only one is kept.
        actvLocation.onItemClickListener = listener
    }

    override fun setSearchText(text: String?) {
        // setText can start filtering and open the suggestion list, so the dropdown is dismissed
        // straight after.
        actvLocation.setText(text)
        actvLocation.dismissDropDown()
    }
}
