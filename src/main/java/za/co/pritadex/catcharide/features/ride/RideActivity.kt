/*
 * Sets up the ride screen. It picks one of two presenter types from a boolean feature resource and
 * gets that presenter through a ViewModelProvider, with the activity as both store and factory,
 * then passes it to setPresenter. After that it sets up the toolbar, the banner ad and the maps
 * SDK. create reads the injected providers, so they must be filled before the provider lookup in
 * onCreate runs.
 */
package za.co.pritadex.catcharide.features.ride

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.maps.MapsInitializer
import javax.inject.Inject
import javax.inject.Provider
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.core.base.BaseActivity
import za.co.pritadex.catcharide.core.extension.setTitleFont
import za.co.pritadex.catcharide.features.faq.FAQActivity
import za.co.pritadex.catcharide.features.ride.callback.RideView

class RideActivity: BaseActivity(), RideView, ViewModelProvider.Factory {


    /**
     * create calls get() on one of these providers for each new presenter, picking it by the same
     * HMS flag that onCreate checks.
     */
    @Inject lateinit var gmsRidePresenterProvider: Provider<GMSRidePresenter>
    @Inject lateinit var hmsRidePresenterProvider: Provider<HMSRidePresenter>

    /**
     * Only the field that matches the flag branch in onCreate is assigned; the other one stays
     * null.
     */
    private var gmsRidePresenter: GMSRidePresenter? = null
    private var hmsRidePresenter: HMSRidePresenter? = null

    override fun getLayoutResId() = R.layout.activity_ride

    override fun shouldInjectDependencies() = true

    override fun shouldShowDrawer() = false


    @SuppressLint("MissingPermission")
    private fun setUpViews() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_left_arrow_black)
        toolbar.setTitleFont("Mystag.otf")

        // If the ad fails to load, the listener sets the view to GONE, so the banner takes up no
        // layout space.
        val adRequest = AdRequest.Builder().build()
        val mAdView = findViewById<AdView>(R.id.adView)
        mAdView.loadAd(adRequest)
        mAdView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(FAQActivity.TAG, "This is why: " + adError.message)
                findViewById<AdView>(R.id.adView).visibility = View.GONE
                super.onAdFailedToLoad(adError)
            }
        }

        // If Play services are unavailable, the exception is only printed and setup goes on
        // without stopping.
        try {
            MapsInitializer.initialize(applicationContext)
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        }

    }

    companion object {
        private val TAG = RideActivity::class.java.simpleName
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the activity is the ViewModelStore, a recreated activity (for example after
        // rotation) gets back the stored presenter, and create is not called again.
        if (isFeatureEnabled(R.bool.bool_hms_enabled)) {
            hmsRidePresenter = ViewModelProvider(this, this).get(HMSRidePresenter::class.java)
            hmsRidePresenter?.let { setPresenter(it) }
        } else {
            gmsRidePresenter = ViewModelProvider(this, this).get(GMSRidePresenter::class.java)
            gmsRidePresenter?.let { setPresenter(it) }
        }

        setUpViews()
    }

    /**
     * Class.cast throws ClassCastException when the instance is not of modelClass. For example,
     * with the HMS flag true and GMSRidePresenter requested, this throws. Cast returns null only
     * for a null instance, which the elvis then turns into an exception.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        val theViewModel = when {
            isFeatureEnabled(R.bool.bool_hms_enabled) -> modelClass.cast(
                hmsRidePresenterProvider.get()
            )
            else -> modelClass.cast(gmsRidePresenterProvider.get())
        } ?: throw Exception("Seems like the VM is null bro")
        return theViewModel
    }


    /**
     * The toolbar's home arrow behaves like the back button, and other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
