/*
 * Runs the sign-in screen. onCreate gets SigninPresenter through the activity's own factory and,
 * when the HMS flag is on, requests a push token on a background thread. onActivityResult handles
 * two flows: request code 1 is read as a FirebaseUI result, and request code 4 is the Huawei ID
 * sign-in started by onClickHuaweiSignInButton. Both flows report their outcome through
 * signinPresenter.onAuthLogin, except a cancelled FirebaseUI flow, which closes the screen.
 * signinPresenter is lateinit and assigned only in onCreate, so every later callback depends on
 * onCreate having run first.
 */
package za.co.pritadex.catcharide.features.signin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import butterknife.OnClick
import butterknife.Optional
import com.firebase.ui.auth.IdpResponse
import com.google.firebase.auth.FirebaseAuth
import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.hwid.HuaweiIdAuthManager
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper
import com.huawei.hms.support.hwid.result.AuthHuaweiId
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.android.synthetic.main.activity_signin.*
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.core.base.BaseActivity
import za.co.pritadex.catcharide.features.signin.callback.SigninView

class SigninActivity : BaseActivity(), SigninView, ViewModelProvider.Factory
{

    override fun getLayoutResId() = R.layout.activity_signin

    @Inject
    lateinit var signinPresenterProvider: Provider<SigninPresenter>

    // Set once in onCreate and used by both result branches of onActivityResult.
    private lateinit var signinPresenter: SigninPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the stored presenter is returned, so create runs only when no instance
        // exists yet.
        signinPresenter = ViewModelProviders.of(this, this).get(SigninPresenter::class.java)
        setPresenter(signinPresenter)
        if (isFeatureEnabled(R.bool.bool_hms_enabled)) {
            startHuaweiTokenRequest()
        }
    }

    override fun shouldInjectDependencies() = true
    override fun shouldShowDrawer() = false

    override fun showEmailError(title: String?) {
    }

    // Each call takes a fresh instance from the injected provider; the cast throws if the
    // requested class is not SigninPresenter.
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        val presenter = modelClass.cast(signinPresenterProvider.get())
        if (presenter != null) {
            return presenter
        } else {
            throw Exception("Seems like the VM is null bro")
        }

    }

    // getToken runs on a separate thread so the UI thread does not wait on it. The token is
    // neither stored nor logged; the log only records whether it came back empty.
    private fun startHuaweiTokenRequest() {
        val AGC_HMS_APP_ID = "YOUR_AGC_APP_ID"
        val AGC_HCM_SENDER_ID =
            "HCM" // Huawei Cloud Messaging

        Log.i(TAG, "get token: begin")

// get token
        Thread {
            val token: String? = HmsInstanceId.getInstance(this).getToken(AGC_HMS_APP_ID, AGC_HCM_SENDER_ID)
            Log.i(TAG, "get token: " + if (token.isNullOrEmpty()) "empty" else "received")
        }.start()

    }

    // true shows the Huawei button; false removes it from the layout with GONE.
    override fun setHuaweiSigninVisible(show: Boolean) {
        if (show) {
            huawei_signin_button.visibility = View.VISIBLE
        } else {
            huawei_signin_button.visibility = View.GONE
        }
    }

    // Each time the overlay is shown, the Lottie animation is loaded from car.json, played at
    // double speed, and shown together with its container. Hiding sets both views to GONE.
    override fun showProgress(show: Boolean) {
        if (show) {
            rlyt_loading.visibility = View.VISIBLE
            lav_loading.visibility = View.VISIBLE
            lav_loading.setAnimation("car.json")
            lav_loading.speed = 2.toFloat()
            lav_loading.playAnimation()

        } else {
            lav_loading.visibility = View.GONE
            rlyt_loading.visibility = View.GONE
            rlyt_loading.clearAnimation()
        }
    }

    companion object {
        private val TAG = SigninActivity::class.java.simpleName
        /**
         * Returns the class's simple name, which the listener lambdas below use as their log tag.
         */
        fun getTag(): String {
            return this.TAG
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1) {
            val response = IdpResponse.fromResultIntent(data)

            if (resultCode == Activity.RESULT_OK) {
                // The ID-token request only logs its result. onAuthLogin(true) below is called
                // straight away, without waiting for it.
                val user = FirebaseAuth.getInstance().currentUser
                if (user != null) {
                    val task = user.getIdToken(false)
                    if (task != null) {
                        task.addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                Log.e(SigninActivity.getTag(), "Log in success, Token: ")
                            } else {
                                Log.e(SigninActivity.getTag(), "Get UserId Token Error")
                            }
                        }
                            ?.addOnFailureListener {
                                Log.e(SigninActivity.getTag(), "Get UserId Token Failure")
                            }
                    }
                }
                signinPresenter.onAuthLogin(true)
                // Successfully signed in
            } else {

                // A null response means the user left the sign-in flow, so the presenter gets no
                // failure call and the screen is closed.
                if (response == null) {
                    Log.e(TAG, "Log in canceled")
                    closeScreen()
                } else {
                    // A non-null response with a failed result means sign-in failed: its error
                    // message is logged and the presenter is told false.
                    Log.e(TAG, "Login Error: " + response.error!!.message)
                    signinPresenter.onAuthLogin(false)
                }
            }

        } else if (requestCode == 4) {
            // Request code 4 matches the value passed when the Huawei sign-in intent is launched
            // below. A successful task reports true, and any other outcome logs the status code
            // and reports false.
            val task = HuaweiIdAuthManager.parseAuthResultFromIntent(data)
                .addOnCompleteListener(OnCompleteListener<AuthHuaweiId> { task ->
                    if (task.isSuccessful) {
                        val authHwId = task.result
                        signinPresenter.onAuthLogin(true)
                    } else {
                        val e: Exception? = task.exception
                        Log.e(
                            SigninActivity.getTag(),
                            "sign in failed : " + (e as ApiException).statusCode
                        )
                        signinPresenter.onAuthLogin(false)
                    }
                })

            // The failure listener on the same task also reports a failed login to the presenter.
            task?.addOnFailureListener(OnFailureListener {
                Log.e(getTag(), "HMS Token Failure")
                signinPresenter.onAuthLogin(false)
            })

        }
    }

    @OnClick(R.id.huawei_signin_button)
    @Optional
    fun onClickHuaweiSignInButton() {

        // Asks for an ID token and the email address on top of the default Huawei ID parameters.
        val mAuthParam = HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
            .setIdToken()
            .setEmail()
            .createParams()

        val mAuthService = HuaweiIdAuthManager.getService(this.applicationContext, mAuthParam)

        val signInIntent = mAuthService.signInIntent

        // The request code 4 passed here selects the Huawei branch in onActivityResult.
        startActivityForResult2(signInIntent, false, 4)

    }
}
