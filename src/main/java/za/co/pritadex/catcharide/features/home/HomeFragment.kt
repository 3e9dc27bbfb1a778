/*
 * Shows a home screen with two cards whose clicks ask the activity-scoped MainPresenter to open a
 * ride flow, passing 1 for the get-ride card and 2 for the offer-ride card. The presenter comes
 * from the host activity's ViewModelProvider in onViewCreated, so it is the same instance other
 * fragments get from that activity. It is registered with setPresenter once per fragment instance.
 * onDestroyView disposes the presenter's use cases before the base teardown.
 */
package za.co.pritadex.catcharide.features.home

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import butterknife.OnClick
import kotlinx.android.synthetic.main.fragment_home.*
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.core.base.BaseFragment
import za.co.pritadex.catcharide.core.base.callback.ActivityFragmentPresenter
import za.co.pritadex.catcharide.core.extension.setFont
import za.co.pritadex.catcharide.features.main.MainPresenter

class HomeFragment : BaseFragment() {

    companion object {
        val TAG: String = HomeFragment::class.java.simpleName
        /**
         * Stores the given ActivityFragmentPresenter directly on the new instance's property; no
         * arguments bundle is used.
         */
        fun newInstance(activityFragmentPresenter: ActivityFragmentPresenter): HomeFragment {
            val instance = HomeFragment()
            instance.activityFragmentPresenter = activityFragmentPresenter
            return instance
        }
    }

    /**
     * Local [MainPresenter] reference
     */
    private lateinit var mainPresenter: MainPresenter

    /**
     * Apply font to all the activity text fields
     */
    private fun applyFonts() {
        tv_get_ride.setFont("Mystag.otf")
        tv_offer_ride.setFont("Mystag.otf")
    }

    @OnClick(R.id.cv_get_ride)
    fun onClickGetRide() {
        mainPresenter.openRide(1)
    }

    @OnClick(R.id.cv_offer_ride)
    fun onClickOfferRide() {
        mainPresenter.openRide(2)
    }

    override fun isInjectable(): Boolean {
        return false
    }

    override fun onDestroyView() {
        Log.i(TAG, "onDestroyView")
        // Disposal runs on every view teardown, while the presenter itself is scoped to the
        // activity and outlives this view.
        mainPresenter.disposeUseCases()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shared presenter is fetched once per fragment instance; fonts are applied to each
        // new view.
        if (!::mainPresenter.isInitialized) {
            // Share the activity's MainPresenter
            val activity = activity ?: return
            mainPresenter = ViewModelProvider(activity).get(MainPresenter::class.java)
            setPresenter(mainPresenter)
        }
        applyFonts()
    }

    override fun getLayoutResId() = R.layout.fragment_home
}
