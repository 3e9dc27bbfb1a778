/*
 * Runs the sign-in screen: on its first resume it registers a user use case, shows progress and,
 * after a 10 ms timer on the main thread, asks that use case whether a user is already signed in.
 * Results come back through the SigninCallback methods. A successful verification or login opens
 * MainActivity, a failed verification starts the sign-in flow, and a failed login with a message
 * offers a retry dialog. launchSignIn either starts the FirebaseUI sign-in activity or, when the
 * view reports the feature flag enabled, shows the view's own sign-in button. onAuthLogin then
 * either logs in through the use case or offers to start sign-in again. One lazily created use
 * case instance serves all of these paths.
 */
package za.co.pritadex.catcharide.features.signin

import android.annotation.SuppressLint
import com.firebase.ui.auth.AuthUI
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.core.base.BasePresenter
import za.co.pritadex.catcharide.core.usecase.UserUseCase
import za.co.pritadex.catcharide.core.usecase.callback.SigninCallback
import za.co.pritadex.catcharide.features.main.MainActivity
import za.co.pritadex.catcharide.features.signin.callback.SigninView

class SigninPresenter @Inject constructor(private val view: SigninView,
                                          private val userUseCaseProvider: Provider<UserUseCase>?) : BasePresenter(view), SigninCallback {

    /**
     * Set on the first resumeUseCases call and never reset, so one presenter instance registers
     * the use case and runs the user check only once.
     */
    private var hasStarted = false

    private var hmsFlowActive = false

    /**
     * Stays null until userUseCaseInstance is first read, and stays null for good if the provider
     * itself is null.
     */
    private var userUseCase : UserUseCase? = null

    override fun onBackPressed() {
        view.closeScreen()

    }

    /**
     * A failure with a null message only hides progress; the screen is left as it is, with no
     * dialog.
     */
    override fun onSigninResult(isSuccess: Boolean, message: String?) {
        view.showProgress(false)

        if (isSuccess) {
            view.startActivity2(MainActivity::class.java, null, true, -1)

        } else if (message != null) {

            // "Yes" shows progress again and retries loading the user data; "No" closes the
            // screen.
            view.showOptionsDialog(
                R.string.text_error,
                R.string.sentence_something_wrong_retry,
                { view.showProgress(true); userUseCaseInstance!!.userLogin() }, {
                    view.closeScreen()

                }, R.string.text_yes, R.string.text_no
            )
        }
    }

    override fun onSignOutResult(isSuccess: Boolean, message: String?) {

    }

    /**
     * A failed check is not treated as an error: the user is sent straight to sign-in.
     */
    override fun onVerificationResult(isSuccess: Boolean, message: String?) {
        view.showProgress(false)

        if (isSuccess) {
            view.startActivity2(MainActivity::class.java, null, true, -1)
        }
        else
            launchSignIn()
    }

    // Falls back to a fresh instance from the provider when none is held, and keeps it
    private val userUseCaseInstance: UserUseCase?
        get() = userUseCase ?: userUseCaseProvider?.get().also { userUseCase = it }


    override fun onUserDetailsReceived(identifier: String?, displayName: String?, photoUrl: String?) {
    }

    override fun onUpdateTypeReceived(updateType: Int?, error: String?) {
    }

    override fun onAnonymousUser() {
    }


    @SuppressLint("CheckResult")
    override fun resumeUseCases() {
        // The user check is scheduled only on the first call. super.resumeUseCases still runs on
        // every call.
        if (!hasStarted) {
            hasStarted = true
            // Reading userUseCaseInstance here creates and caches the instance, so the timer
            // callback and every later callback use this same registered object.
            addUseCase(userUseCaseInstance)
            view.showProgress(true)
            // Runs the user check on the main thread after a short delay
            Single.timer(10L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> {
                    // Clears the "Sign up" message that launchSignIn may have put on the view
                    // earlier.
                    view.showEmailError(null)
                    userUseCaseInstance?.checkUserSignedIn()
                })
        }

        super.resumeUseCases()
    }

    private fun launchSignIn() {
        this.view.showEmailError("Sign up" )

        // When the feature flag is set, no sign-in intent is built; the flow is marked active and
        // the view's own sign-in button is shown instead.
        if (!view.isFeatureEnabled(R.bool.bool_hms_enabled)) {
            // Choose authentication providers
            val providers: List<AuthUI.IdpConfig> = listOf(
                AuthUI.IdpConfig.FacebookBuilder().build(),

                AuthUI.IdpConfig.EmailBuilder().build(),
                AuthUI.IdpConfig.GoogleBuilder().build()

            )
            val intent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .setIsSmartLockEnabled(false)
                .setLogo(R.drawable.logo_512_round)      // Set a logo
                .setTheme(R.style.LoginTheme)            // Set a theme

                .setTosAndPrivacyPolicyUrls(
                    "https://policies.example/terms",
                    "https://policies.example/privacy"
                )
                .build()
            view.startActivityForResult2(intent, false, 1)
        } else {
            hmsFlowActive = true
            view.setHuaweiSigninVisible(true)
        }
    }

    /**
     * Takes the outcome of the external sign-in flow. Success shows progress and logs in through
     * the use case. Failure offers to start sign-in again or to close the screen.
     */
    fun onAuthLogin(isSuccess: Boolean) {
        if (isSuccess) {
            view.showProgress(true)
            userUseCaseInstance?.userLogin()

        } else {

            view.showOptionsDialog(
                R.string.text_error,
                R.string.sentence_firebase_login_error,
                { launchSignIn() }, {
                    view.closeScreen()
                }, R.string.text_yes, R.string.text_no
            )

        }
    }

    companion object {
        private val TAG = SigninPresenter::class.java.simpleName
    }
}
