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

    abstract fun getLayoutResId(): Int

    abstract fun isInjectable(): Boolean

    private var presenter: BasePresenter? = null
    var activityFragmentPresenter: ActivityFragmentPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Injection happens here, so it repeats each time the view is recreated. Subclasses that
        // are not injectable skip it.
        if (isInjectable()) AndroidSupportInjection.inject(this)

        // This flag is process-wide. It is set before inflating so that vector drawables
        // referenced from the layout resolve.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onDestroy() {
        // Disposal also runs in onDestroyView, so a fragment torn down together with its view
        // disposes twice. The presenter must tolerate a repeated call.
        presenter?.disposeUseCases()

        super.onDestroy()
    }

    override fun onDestroyView() {
        // This runs whenever the view goes, including while the fragment itself stays alive, for
        // example on the back stack.
        presenter?.disposeUseCases()

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        presenter?.stopUseCases()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bind views using Butterknife
        ButterKnife.bind(this, view)
    }

    open fun detachPresenter() {
        presenter?.setUp()
    }

    /**
     * Set the presenter to be used with this view
     */
    fun setPresenter(presenter: BasePresenter) {
        // Until this is called, the lifecycle hooks that use the presenter do nothing.
        this.presenter = presenter
    }

    override fun isConnected(): Boolean {
        // Throws NullPointerException when the fragment has no context.
        return context?.isSimReady()!!
    }

    override fun showError(message: String) {
        // Each delegating method throws InvalidClassException when the host is not a BaseActivity,
        // and that includes having no host at all.
        when (lifecycleActivity) {
            is BaseActivity -> {
                (lifecycleActivity as BaseActivity).showError(message)
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    override fun hideKeyboard() {
        // Unlike most delegating methods, this quietly does nothing when the host is not a
        // BaseActivity. start and startForResult behave the same way.
        when (lifecycleActivity) {
            is BaseActivity -> {
                (lifecycleActivity as BaseActivity).hideKeyboard()
            }
        }
    }

    override fun showDialog(title: String, message: String) {
        when (lifecycleActivity) {
            is BaseActivity -> {
                (lifecycleActivity as BaseActivity).showDialog(title, message)
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    /**
     * Return the text for the given key
     */
    override fun getText(key: String): String {
        when ( lifecycleActivity ) {
            is BaseActivity -> {
                return (lifecycleActivity as BaseActivity).getText(key)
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
    override fun displayMessage(
        @StringRes titleResId: Int,
        @StringRes messageResId: Int,
        onConfirm: () -> Any,
        @StringRes okTextResId: Int
    ) {
        // With no context nothing is shown and no exception is raised. The safe call also skips
        // the getString arguments, which would otherwise throw while detached.
        context?.showCustomAlertDialog(
            getString(titleResId),
            getString(messageResId),
            onConfirm = onConfirm,
            onCancel = {},
            showCancel = false,
            okText = getString(okTextResId),
            cancelText = null
        )
    }

    override fun showMessage(messageResId: Int) {
        when ( lifecycleActivity ) {
            is BaseActivity -> {
                (lifecycleActivity as BaseActivity).showMessage(messageResId)
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    override fun isFeatureEnabled(featureTextResId: Int): Boolean {
        when ( lifecycleActivity ) {
            is BaseActivity -> {
                return (lifecycleActivity as BaseActivity).isFeatureEnabled(featureTextResId)
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    /**
     * Show a dialog with the given title and message
     */
    override fun displayMessage(@StringRes titleTextResId: Int, @StringRes messageTextResId: Int) {
        context?.showCustomAlertDialog(
            getString(titleTextResId),
            getString(messageTextResId),
            onConfirm = {},
            onCancel = {},
            showCancel = false,
            okText = getString(R.string.text_ok),
            cancelText = null
        )
    }

    override fun getIntValue(key: String): Int? {
        when ( lifecycleActivity ) {
            is BaseActivity -> {
                return (lifecycleActivity as BaseActivity).getIntValue(key)
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    override fun showSnackbar(@StringRes messageResId: Int) {
        when (lifecycleActivity) {
            is BaseActivity -> {
                (lifecycleActivity as BaseActivity).showSnackbar(messageResId)
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    /**
     * Show a dialog whose message is followed by the given value
     */
    override fun displayMessage(@StringRes titleTextResId: Int, @StringRes messageTextResId: Int, value: String) {
        // One space joins message and value, so "Amount" and "12" give "Amount 12". An empty value
        // leaves a trailing space.
        context?.showCustomAlertDialog(
            getString(titleTextResId),
            "${getString(messageTextResId)} $value",
            onConfirm = {},
            onCancel = {},
            showCancel = false,
            okText = getString(R.string.text_ok),
            cancelText = null
        )
    }

    override fun getDoubleValue(key: String): Double? {
        when ( lifecycleActivity ) {
            is BaseActivity -> {
                return (lifecycleActivity as BaseActivity).getDoubleValue(key)
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    /**
     * The annotation only informs Java callers. The other delegating methods throw the same
     * exception without declaring it.
     */
    @Throws(InvalidClassException::class)
    override fun saveDouble(value: Double?, key: String) {
        when ( lifecycleActivity ) {
            is BaseActivity -> {
                (lifecycleActivity as BaseActivity).saveDouble(value, key)
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }

    /**
     * Start a new activity
     */
    override fun start(clazz: Class<*>, bundle: Bundle?, finishCurrent: Boolean, requestCode: Int) {
        when ( lifecycleActivity ) {
            is BaseActivity -> {
                (lifecycleActivity as BaseActivity).start(clazz, bundle, finishCurrent, requestCode)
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
        // This is the only dialog here with a cancel button, so it is the only one where
        // onCancelTask can run.
        context?.showCustomAlertDialog(
            getString(titleResId),
            getString(messageResId),
            onConfirm = onOkTask,
            onCancel = onCancelTask,
            showCancel = true,
            okText = getString(okTextResId),
            cancelText = getString(cancelTextResId)
        )
    }

    /**
     * Returns whatever replaceFragment returns.
     */
    override fun openFragment(containerId: Int, fragment: BaseFragment, tag: String): Any {
        return when (lifecycleActivity) {
            is BaseActivity -> {
                (lifecycleActivity as BaseActivity).replaceFragment(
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

    override fun startForResult(intent: Intent, finishCurrent: Boolean, requestCode: Int) {
        when ( lifecycleActivity ) {
            is BaseActivity -> {
                (lifecycleActivity as BaseActivity).startForResult(intent, finishCurrent, requestCode)
            }
        }
    }

    override fun putInt(key: String, int: Int) {
        when ( lifecycleActivity ) {
            is BaseActivity -> {
                (lifecycleActivity as BaseActivity).putInt(key, int)
            }
            else -> {
                throw InvalidClassException("Parent activity not BaseActivity")
            }
        }
    }
}
