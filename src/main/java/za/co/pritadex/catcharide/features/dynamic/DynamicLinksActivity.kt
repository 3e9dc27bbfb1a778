/*
 * Routes an incoming VIEW link either to sign-in or, once Firebase Dynamic Links resolves it, to a
 * tracker screen for the user id carried in the link, while showing a banner ad. onCreate loads
 * the ad first and then hands the launching intent to handleIntent, which picks the path by the
 * length of the link's last path segment. The Firebase lookup is asynchronous: its success
 * listener reads the deep link's query parameters and starts TrackerActivity or HMSTrackerActivity
 * depending on a boolean resource flag. Both Firebase listeners are registered against this
 * activity.
 */
package za.co.pritadex.catcharide.features.dynamic

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import kotlinx.android.synthetic.main.activity_dynamic_links.*
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.core.base.BaseActivity
import za.co.pritadex.catcharide.features.faq.FAQActivity
import za.co.pritadex.catcharide.features.signin.SigninActivity
import za.co.pritadex.catcharide.features.tracker.HMSTrackerActivity
import za.co.pritadex.catcharide.features.tracker.TrackerActivity

class DynamicLinksActivity : BaseActivity() {

    companion object {
        val TAG: String = DynamicLinksActivity::class.java.simpleName
    }

    /**
     * Only ACTION_VIEW intents with a data URI and a non-null last path segment are acted on;
     * anything else leaves this screen showing. Example: a last segment of "ab12" (4 characters)
     * runs the Firebase lookup, while a six-character segment opens SigninActivity directly.
     */
    private fun handleIntent(intent: Intent) {

        val action = intent.action
        val data = intent.data
        if (Intent.ACTION_VIEW == action && data != null) {
            val lastSegment = data.lastPathSegment
            if (lastSegment != null) {
                Log.i(TAG, "App link: $data, Last segment: $lastSegment")
                if (lastSegment.length <= 5)
                    getDynamicLinkInfo()
                else
                    startActivity2(SigninActivity::class.java, null, true, -1)
            }
        }
    }

    /**
     * Resolves the activity's own intent property, which is the same intent onCreate passed to
     * handleIntent. A null result, a missing link or a missing identifier_id starts no screen.
     */
    private fun getDynamicLinkInfo() {

        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(this, object : OnSuccessListener<PendingDynamicLinkData?> {
                override fun onSuccess(pendingDynamicLinkData: PendingDynamicLinkData?) {
                    if (pendingDynamicLinkData != null) {
                        val deepLink: Uri? = pendingDynamicLinkData.link
                        if (deepLink != null) {
                            Log.i(TAG, "FirebaseDynamicLink: $deepLink")
                            val uid = deepLink.getQueryParameter("identifier_id")
                            if (uid != null) {
                                Log.i(TAG, "FDL UID: $uid")
                                val bundle = Bundle()
                                bundle.putString("EXTRA_TRACKING_USER_ID", uid)
                                // When the boolean resource is false TrackerActivity opens,
                                // otherwise HMSTrackerActivity; both receive the id under
                                // EXTRA_TRACKING_USER_ID.
                                if (!isFeatureEnabled(R.bool.bool_hms_enabled))
                                    startActivity2(TrackerActivity::class.java, bundle, true, -1)
                                else
                                    startActivity2(HMSTrackerActivity::class.java, bundle, true, -1)
                            }
                            // Read whether or not identifier_id was present; the value is only
                            // logged and is not passed to any screen.
                            val code = deepLink.getQueryParameter("afl")
                            if (code != null)
                                Log.i(TAG, "FDL AFL: $code")
                        }
                    }
                }
            })
            .addOnFailureListener(this) { e -> Log.e(TAG, "getDynamicLink:onFailure", e) }
    }

    /**
     * Setup ad on activity
     */
    @SuppressLint("MissingPermission")
    private fun setupAds() {
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        adView.adListener = object : AdListener() {
            // On a load failure the banner is set to GONE, so it takes no space in the layout.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(FAQActivity.TAG, "This is why: ${adError.message}")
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

        setupAds()

        //Handle incoming links
        handleIntent(intent)

    }

    override fun onResume() {
        // The flag is set before super.onResume(), so it is already in place when the base class
        // resumes.
        setCheckSessionOnResume(false)
        super.onResume()
    }

    override fun shouldInjectDependencies(): Boolean {
        return false
    }

    override fun shouldShowDrawer(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_dynamic_links
    }
}
