/*
 * Shows a how-to screen with a custom-font toolbar and a banner ad that hides itself if it fails
 * to load. onCreate calls setupToolbarAndAds after super.onCreate. Both the toolbar's up arrow and
 * the system back button end in onBackPressed, which calls closeScreen after the default back
 * handling.
 */
package za.co.pritadex.catcharide.features.faq

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import kotlinx.android.synthetic.main.activity_faq.*
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.core.base.BaseActivity
import za.co.pritadex.catcharide.core.extension.setTitleFont

class FAQActivity : BaseActivity() {

    companion object {
        val TAG: String = FAQActivity::class.java.simpleName
    }

    /**
     * Setup toolbar and ad on  activity
     */
    @SuppressLint("MissingPermission")
    private fun setupToolbarAndAds() {
        // The toolbar must be installed as the action bar before supportActionBar can show the up
        // arrow and its custom icon.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_left_arrow_black)

        toolbar.setTitleFont("Mystag.otf")

        setToolbarTitle(R.string.text_how_to)

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(TAG, "This is why: ${adError.message}")
                adView.visibility = View.GONE
                super.onAdFailedToLoad(adError)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        closeScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbarAndAds()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        // item may be null, and then the call falls through to the superclass. Only the home (up)
        // item is consumed here, by reusing the back path.
        return if (id != null && id == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun shouldInjectDependencies(): Boolean {
        return false
    }

    override fun shouldShowDrawer(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_faq
    }
}
