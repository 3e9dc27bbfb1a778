/*
 * Shows the departure step: a place search box with suggestions, a loading animation, a map and a
 * button that confirms the departure. The fragment is its own ViewModelProvider.Factory, so its
 * DeparturePresenter comes from the injected provider and is kept across view recreation. A ride
 * presenter scoped to the activity is chosen by the HMS feature flag and given this fragment as
 * its departure view. Through DepartureView the presenters drive the search text, the suggestion
 * adapter and the loading state. onDestroyView undoes the setup: it disposes work, detaches this
 * view from the ride presenter and shuts the map down.
 */
package za.co.pritadex.catcharide.features.departure

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import javax.inject.Provider
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.adapter.AutoCompleteAdapter
import za.co.pritadex.catcharide.core.base.BaseFragment
import za.co.pritadex.catcharide.core.base.callback.ActivityFragmentPresenter
import za.co.pritadex.catcharide.core.extension.hideKeyboard
import za.co.pritadex.catcharide.features.departure.callback.DepartureView
import za.co.pritadex.catcharide.features.ride.GMSRidePresenter
import za.co.pritadex.catcharide.features.ride.HMSRidePresenter

class DepartureFragment:
    BaseFragment(),
    DepartureView,
    ViewModelProvider.Factory{

    companion object{
        private val TAG = DepartureFragment::class.java.simpleName
        fun getTag(): String  = TAG

        /**
         * Setting the field here is what getActivityPresenter later relies on.
         */
        fun newInstance(activityFragmentPresenter: ActivityFragmentPresenter): DepartureFragment {
            val fragment = DepartureFragment()
            fragment.activityFragmentPresenter = activityFragmentPresenter
            return fragment
        }
    }

    @Inject
    lateinit var departurePresenterProvider : Provider<DeparturePresenter>

    private lateinit var departurePresenter: DeparturePresenter

    @Inject
    lateinit var compositeDisposableProvider: Provider<CompositeDisposable>

    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Returns the field while it is not disposed. When it is null or disposed, a fresh instance
     * from the provider is returned without being stored in the field.
     */
    private fun getCompositeDisposable(): CompositeDisposable? =
        compositeDisposable?.let {
            if (!it.isDisposed)
                it
            else
                compositeDisposableProvider.get()
        } ?: compositeDisposableProvider.get()


    private var gmsRidePresenter: GMSRidePresenter? = null
    private var hmsRidePresenter: HMSRidePresenter? = null

    private var gmsMapView: com.google.android.gms.maps.MapView? = null
    private var hmsMapView: com.huawei.hms.maps.MapView? = null

    private lateinit var departureInput: AutoCompleteTextView

    private lateinit var loadingAnimation: LottieAnimationView

    private lateinit var selectDepartureLayout: LinearLayout

    private fun setupSelectDepartureClick(){
        selectDepartureLayout.setOnClickListener{
            departurePresenter.onClickUseDeparture()
        }
    }

    /**
     * Throws if activityFragmentPresenter was never set, for instance when the fragment was not
     * built through newInstance.
     */
    override fun getActivityPresenter(): ActivityFragmentPresenter =
        activityFragmentPresenter!!

    override fun isInjectable(): Boolean = true
    override fun getLayoutResId(): Int = R.layout.fragment_departure
    override fun getViewContext(): Context? = context
    /**
     * Each request gets a new DeparturePresenter from the provider. cast throws if the requested
     * class does not match, and a null from the provider becomes the exception below.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return modelClass.cast(departurePresenterProvider.get())
            ?:throw Exception("Seems like the VM is null bro")
    }

    /**
     * The animation asset and double speed are set again on each show. GONE removes the view from
     * layout while it is hidden.
     */
    override fun setLoading(loading: Boolean) {
       if (loading) {
           loadingAnimation.visibility = View.VISIBLE
           loadingAnimation.setAnimation("loader_map.json")
           loadingAnimation.speed = 2.0f
           loadingAnimation.playAnimation()
       }
        else {
           loadingAnimation.cancelAnimation()
           loadingAnimation.visibility = View.GONE
       }
    }

    override fun getSearchText(): String =
        departureInput.text.toString()

    override fun setSuggestionAdapter(autoCompleteAdapter: AutoCompleteAdapter) {
        departureInput.setAdapter(autoCompleteAdapter)
    }

    override fun setItemClickListener(itemClickListener: AdapterView.OnItemClickListener) {
        departureInput.onItemClickListener = itemClickListener
    }

    /**
     * Setting the text can reopen the suggestion list, so the list is dismissed straight after.
     */
    override fun setSearchText(placeName: String) {
        departureInput.setText(placeName)
        departureInput.dismissDropDown()
    }

    /**
     * Only the keyboard is hidden; the drop-down list is left as it is.
     */
    override fun hideSuggestions() {
        departureInput.hideKeyboard()
    }

    /**
     * The ride presenter belongs to the activity and outlives this view, so its reference to this
     * fragment is cleared here. The map is paused before it is destroyed, and all of this runs
     * before the base class tears the view down.
     */
    override fun onDestroyView() {
        Log.i(TAG, "onDestroyView")
        getCompositeDisposable()?.dispose()
        departurePresenter.disposeUseCases()
        gmsRidePresenter?.apply {
            this.setDepartureView(null)
        }
        hmsRidePresenter?.apply {
            this.setDepartureView(null)
        }
        gmsMapView?.apply {
            onPause()
            onDestroy()
        }
        hmsMapView?.apply {
            onPause()
            onDestroy()
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        departureInput = view.findViewById(R.id.actv_departure)
        loadingAnimation = view.findViewById(R.id.lav_loading)
        selectDepartureLayout = view.findViewById(R.id.llyt_select_departure)

        // The presenter field lives as long as the fragment instance, so a recreated view reuses
        // it rather than asking the provider again.
        if (!::departurePresenter.isInitialized) {
            departurePresenter =
                ViewModelProvider(this, this).get(DeparturePresenter::class.java)
            setPresenter(departurePresenter)
        }

        // Both branches look up the same map_frame id, typed as the Google or the Huawei MapView.
        // Each forwards onCreate and onResume at once, so the map starts along with the view.
        if (!isFeatureEnabled(R.bool.bool_hms_enabled)) {
            if(gmsRidePresenter == null) {
                activity?.apply {
                    // Inside apply, this is the activity, so the ride presenter is
                    // activity-scoped.
                    gmsRidePresenter = ViewModelProvider(this)
                        .get(GMSRidePresenter::class.java)
                }
            }
            // Each new view is handed over, as onDestroyView cleared the last one.
            gmsRidePresenter?.setDepartureView(this)

            gmsMapView = view.findViewById(R.id.map_frame)
            gmsMapView?.onCreate(savedInstanceState)
            gmsMapView?.onResume()
            // The callback is asynchronous. It does nothing if no ride presenter was obtained
            // because activity was null.
            gmsMapView?.getMapAsync{
                gmsRidePresenter?.onMapReady(it)
            }
        }else{
            if(hmsRidePresenter == null) {
                activity?.apply {
                    hmsRidePresenter = ViewModelProvider(this)
                        .get(HMSRidePresenter::class.java)
                }
            }
            hmsRidePresenter?.setDepartureView(this)

            hmsMapView = view.findViewById(R.id.map_frame)
            hmsMapView?.onCreate(savedInstanceState)
            hmsMapView?.onResume()
            hmsMapView?.getMapAsync{
                hmsRidePresenter?.onMapReady(it)
            }
        }

        // Use cases resume only after the map and the ride presenter are wired to this view, and
        // the click listener is set last.
        departurePresenter.resumeUseCases()
        setupSelectDepartureClick()
    }
}
