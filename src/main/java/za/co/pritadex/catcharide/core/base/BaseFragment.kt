/*
 * Abstract base for fragments that inflates a layout chosen by the subclass, optionally runs
 * Dagger injection first, and binds views with ButterKnife once the view exists. An optional
 * presenter, given through setPresenter, follows the lifecycle: its use cases resume in onResume
 * and are disposed in onDestroyView and onDestroy, and back presses are forwarded to it. Most
 * BaseView methods forward to the host activity when it is a BaseActivity and throw
 * InvalidClassException otherwise. The dialog methods that take only resource ids and actions
 * build their dialogs here through the context's showCustomAlertDialog extension.
 */
package za.co.pritadex.catcharide.core.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import dagger.android.support.AndroidSupportInjection
import java.io.InvalidClassException
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.core.base.callback.ActivityFragmentPresenter
import za.co.pritadex.catcharide.core.base.callback.BaseView
import za.co.pritadex.catcharide.core.extension.isSimReady
import za.co.pritadex.catcharide.core.extension.showCustomAlertDialog

abstract class BaseFragment : Fragment(), BaseView {

    /**
     * Layout resource inflated in onCreateView; subclasses return the id of their screen.
     */
    abstract fun getLayoutResId(): Int

    /**
     * When true, injection runs at the start of onCreateView, so injected fields are not set
     * before that callback.
     */
    abstract fun isInjectable(): Boolean

    /**
     * Stays null until setPresenter is called; every use goes through a safe call, so a fragment
     * without a presenter just skips those steps.
     */
    private var presenter: BasePresenter? = null
    /**
     * Public and never assigned or read within this class.
     */
    var activityFragmentPresenter: ActivityFragmentPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Injection comes before inflation, so injected fields are ready by the time onViewCreated
        // binds views.
        if (isInjectable()) AndroidSupportInjection.inject(this)

        // This AppCompat setting is static, and it is set before inflating so vector drawables
        // referenced by the layout can load.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onDestroy() {
        // After a normal teardown that already ran onDestroyView, this reaches disposeUseCases a
        // second time, so the presenter has to accept repeated disposal.
        presenter?.disposeUseCases()

        super.onDestroy()
    }

    override fun onDestroyView() {
        // Also covers a view destroyed while the fragment lives on, for example on the back stack;
        // onResume later resumes the use cases.
        presenter?.disposeUseCases()

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Called after super, so use cases resume only once the fragment itself is resumed.
        presenter?.resumeUseCases()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bind views using Butterknife
        ButterKnife.bind(this, view)
    }

    open fun onBackPressed() {
        // Fragment has no back callback of its own, so host code must call this; subclasses may
        // override it, and without a presenter it does nothing.
        presenter?.onBackPressed()
    }

    /**
     * Set the presenter to be used with this view
     */
    fun setPresenter(presenter: BasePresenter?) {
        this.presenter = presenter
    }

    override fun isConnected(): Boolean {
        // When the fragment is detached, context is null and the !! throws NullPointerException
        // instead of returning false.
        return context?.isSimReady()!!
    }

    override fun removeValue(key: String) {
        // activity is a Java getter, so Kotlin cannot smart cast it and each branch casts
        // explicitly; a detached fragment has a null activity, which fails the type check and
        // reaches the throw.
        when (activity) {
            is BaseActivity -> {
                (activity as BaseActivity).removeValue(key)
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    override fun closeScreen() {
        // Unlike most delegating methods, this quietly does nothing when the host is not a
        // BaseActivity. startActivity2 and startActivityForResult2 behave the same way.
        when (activity) {
            is BaseActivity -> {
                (activity as BaseActivity).closeScreen()
            }
        }
    }

    override fun saveText(value: String, key: String) {
        when (activity) {
            is BaseActivity -> {
                (activity as BaseActivity).saveText(value, key)
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    /**
     * Return the text for the given key
     */
    override fun getText(key: String): String? {
        // Returns whatever the host returns, including null for a missing key.
        when ( activity ) {
            is BaseActivity -> {
                return (activity as BaseActivity).getText(key)
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    /**
     * Show a dialog with a message
     * with the ability to perform tasks on confirmation
     */
    override fun showConfirmDialog(
        @StringRes titleResId: Int,
        @StringRes messageResId: Int,
        onConfirm: () -> Any,
        @StringRes okTextResId: Int
    ) {
        // When context is null the safe call skips the whole call, arguments included, so nothing
        // shows; only the positive button appears and only it runs onConfirm.
        context?.showCustomAlertDialog(
            getString(titleResId),
            getString(messageResId),
            positiveAction = onConfirm,
            negativeAction = {},
            showNegativeButton = false,
            positiveButtonTitle = getString(okTextResId),
            negativeButtonTitle = null
        )
    }

    override fun setToolbarTitle(titleResId: Int) {
        when ( activity ) {
            is BaseActivity -> {
                (activity as BaseActivity).setToolbarTitle(titleResId)
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    /**
     * Answers only through the host, so a non-BaseActivity host throws rather than reporting
     * false.
     */
    override fun isFeatureEnabled(featureTextResId: Int): Boolean {
        when ( activity ) {
            is BaseActivity -> {
                return (activity as BaseActivity).isFeatureEnabled(featureTextResId)
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    /**
     * Show a dialog with the given title and message
     */
    override fun showInfoDialog(@StringRes titleTextResId: Int, @StringRes messageTextResId: Int) {
        // Both actions are empty and the button label is fixed to R.string.text_ok, so the dialog
        // only informs and closes.
        context?.showCustomAlertDialog(
            getString(titleTextResId),
            getString(messageTextResId),
            positiveAction = {},
            negativeAction = {},
            showNegativeButton = false,
            positiveButtonTitle = getString(R.string.text_ok),
            negativeButtonTitle = null
        )
    }

    /**
     * Nullable result passes through from the host unchanged.
     */
    override fun getIntValue(key: String): Int? {
        when ( activity ) {
            is BaseActivity -> {
                return (activity as BaseActivity).getIntValue(key)
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    override fun showSnackbar(@StringRes messageResId: Int) {
        when (activity) {
            is BaseActivity -> {
                (activity as BaseActivity).showSnackbar(messageResId)
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    /**
     * Show a dialog whose message is followed by the given value
     */
    override fun showErrorDialog(@StringRes titleTextResId: Int, @StringRes messageTextResId: Int, value: String) {
        // Message is the resolved text, a space, then value; a message resource reading "Error
        // code" with value "500" shows "Error code 500".
        context?.showCustomAlertDialog(
            getString(titleTextResId),
            "${getString(messageTextResId)} $value",
            positiveAction = {},
            negativeAction = {},
            showNegativeButton = false,
            positiveButtonTitle = getString(R.string.text_ok),
            negativeButtonTitle = null
        )
    }

    override fun getDoubleValue(key: String): Double? {
        when ( activity ) {
            is BaseActivity -> {
                return (activity as BaseActivity).getDoubleValue(key)
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    /**
     * Only this method declares the exception for Java callers, though the other delegating
     * methods throw the same type.
     */
    @Throws(InvalidClassException::class)
    override fun saveDouble(value: Double?, key: String) {
        when ( activity ) {
            is BaseActivity -> {
                (activity as BaseActivity).saveDouble(value, key)
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    /**
     * Start a new activity
     */
    override fun startActivity2(clazz: Class<*>, bundle: Bundle?, finishCurrent: Boolean, requestCode: Int) {
        when ( activity ) {
            is BaseActivity -> {
                (activity as BaseActivity).startActivity2(clazz, bundle, finishCurrent, requestCode)
            }
        }
    }

    override fun showOptionsDialog(
        @StringRes titleResId: Int,
        @StringRes messageResId: Int,
        onOkTask: () -> Any,
        onCancelTask: () -> Any,
        @StringRes okTextResId: Int,
        @StringRes cancelTextResId: Int
    ) {
        // Only dialog here with a visible negative button, which runs onCancelTask with the cancel
        // label.
        context?.showCustomAlertDialog(
            getString(titleResId),
            getString(messageResId),
            positiveAction = onOkTask,
            negativeAction = onCancelTask,
            showNegativeButton = true,
            positiveButtonTitle = getString(okTextResId),
            negativeButtonTitle = getString(cancelTextResId)
        )
    }

    /**
     * Uses the host's replaceFragment, so the new fragment replaces the container's contents; the
     * Any result is passed back unchanged.
     */
    override fun openFragment(containerId: Int, fragment: BaseFragment, tag: String): Any {
        return when (activity) {
            is BaseActivity -> {
                (activity as BaseActivity).replaceFragment(
                    containerId,
                    fragment,
                    tag
                )
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    override fun startActivityForResult2(intent: Intent, finishCurrent: Boolean, requestCode: Int) {
        when ( activity ) {
            is BaseActivity -> {
                (activity as BaseActivity).startActivityForResult2(intent, finishCurrent, requestCode)
            }
        }
    }

    /**
     * Update requests are handled entirely by the host activity.
     */
    override fun requestImmediateUpdate() {
        when (activity) {
            is BaseActivity -> {
                (activity as BaseActivity).requestImmediateUpdate()
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    override fun requestFlexibleUpdate() {
        when (activity) {
            is BaseActivity -> {
                (activity as BaseActivity).requestFlexibleUpdate()
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    override fun showAlertDialog(
        @StringRes titleResId: Int,
        @StringRes hintResId: Int,
        okListener: View.OnClickListener,
        cancelListener: View.OnClickListener,
        @StringRes okTextResId: Int,
        @StringRes cancelTextResId: Int,
        fullName: String?,
        contactNumber: String?
    ) {
        // Unlike the other dialog methods, this one is built by the host activity, so it needs a
        // BaseActivity host and throws otherwise; fullName and contactNumber pass through as
        // given, nulls included.
        when (activity) {
            is BaseActivity -> {
                (activity as BaseActivity).showAlertDialog(titleResId, hintResId, okListener, cancelListener,
                    okTextResId, cancelTextResId, fullName, contactNumber)
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    /**
     * Tag and flags go to the host unchanged; the host decides how much of the back stack is
     * popped.
     */
    override fun popBackStack(tag: String, flags: Int) {
        when ( activity ) {
            is BaseActivity -> {
                (activity as BaseActivity).popBackStack(tag, flags)
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }
}
