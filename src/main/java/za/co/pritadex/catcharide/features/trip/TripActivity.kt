/*
 * Hosts the trip screen: it sets up a toolbar with a back arrow and an ad banner, and keeps a
 * single TripPresenter for the screen. The activity is its own ViewModel factory, so onCreate asks
 * ViewModelProviders for TripPresenter and the library calls create only when the activity's
 * ViewModelStore has no instance yet. create then builds the presenter from the injected provider.
 * Because the instance lives in that store, it survives configuration changes, and fragments that
 * look up TripPresenter on this activity get the same object. The field tripPresenterProvider must
 * be injected before onCreate requests the presenter.
 */
package za.co.pritadex.catcharide.features.trip

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

import javax.inject.Inject
import javax.inject.Provider

import kotlinx.android.synthetic.main.activity_trip.*

import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.core.base.BaseActivity
import za.co.pritadex.catcharide.core.extension.setTitleFont
import za.co.pritadex.catcharide.features.faq.FAQActivity
import za.co.pritadex.catcharide.features.trip.callback.TripView

/**
 * Implementing ViewModelProvider.Factory lets onCreate pass this activity as both the store owner
 * and the factory.
 */
class TripActivity : BaseActivity(), TripView, ViewModelProvider.Factory {


    /*
        -------------------------------------
            SINGLETONS/OBJECTS/COMPANIONS
        -------------------------------------
     */

    companion object {
        /** The tag for logging */
        private val tag: String = TripActivity::class.java.simpleName
    }


    /*
        -------------------------------------
                INJECTED COMPONENTS
        -------------------------------------
    */

    @Inject
    lateinit var tripPresenterProvider: Provider<TripPresenter>


    /*
        ----------------------------
                MEMBER VALUES
        ----------------------------
    */

    /** The main view model accessible to the [TripActivity] and its [Fragment]s */
    private lateinit var tripPresenter: TripPresenter


    /*
        -----------------------------
            UTILITY FUNCTIONS
        -----------------------------
    */

    @SuppressLint("MissingPermission")
    private fun setupToolbar() {

        // Set toolbar
        setSupportActionBar(toolbar)

        // Set the left item to be the back toggle
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_left_arrow_black)

        // Set the font of the tool bar
        toolbar.setTitleFont("Mystag.otf")

        //Show Ad BANNER
        adView.loadAd(AdRequest.Builder().build())
        // The listener is attached after loadAd is called, so a failure that fires very quickly
        // would not reach it.
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.d(FAQActivity.TAG, "This is why: " + loadAdError.message)
                // GONE, unlike INVISIBLE, frees the banner's layout space when no ad could be
                // loaded.
                adView.visibility = View.GONE
                super.onAdFailedToLoad(loadAdError)
            }
        }
    }


    /*
        ---------------------------------------------
            VIEW MODEL FACTORY IMPLEMENTATIONS
        --------------------------------------------
     */

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {

        // Reading the lateinit tripPresenterProvider before injection throws
        // UninitializedPropertyAccessException, which this block passes on like any other failure.
        try {

            // cast throws ClassCastException if the provider's object is not a modelClass, and a
            // null result reaches the elvis and throws instead of returning null.
            return modelClass.cast(tripPresenterProvider.get()) ?:
                    throw Exception("Seems like the VM is null bro")

        }catch (
            throwable: Throwable
        ){

            throw throwable

        }
    }


    /*
        -----------------------------------------
            ACTIVITY LIFECYCLE IMPLEMENTATIONS
        -----------------------------------------
    */

    override fun onCreate(savedInstanceState: Bundle?) {

        // super runs before the presenter lookup, because create depends on the injected provider.
        super.onCreate(savedInstanceState)


        // Instantiate the VM as TripPresenter
        ViewModelProviders
            .of(this, this)
            .get(TripPresenter::class.java)
            .apply {

                // Get the presenter
                tripPresenter = this

                // Set the presenter
                setPresenter(this)

            }


        // Setup the toolbar
        setupToolbar()

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        // A null item gives a null itemId, which never equals home, so it falls through to super.
        return if (item?.itemId == android.R.id.home){

            onBackPressed()

            return true

        }else

            super.onOptionsItemSelected(item)
    }


    /*
        -----------------------------------------------
            BASE-ACTIVITY ABSTRACT IMPLEMENTATIONS
        -----------------------------------------------
     */

    override fun getLayoutResId(): Int {

        return R.layout.activity_trip

    }

    override fun shouldShowDrawer(): Boolean {

        return false

    }

    /**
     * Returning true is what requires the base class to fill tripPresenterProvider before create
     * runs.
     */
    override fun shouldInjectDependencies(): Boolean {

        return true

    }

}
