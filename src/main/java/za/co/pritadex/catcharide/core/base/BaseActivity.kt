/*
 * Base screen for the app's activities. On create it can inject dependencies, inflates the
 * subclass's layout, binds views and, when asked, wires a navigation drawer whose items open other
 * screens. It implements BaseView, so a presenter given through setPresenter can ask for dialogs,
 * snackbars, navigation, fragment swaps and intent extras. The presenter is told about Back,
 * resume and destroy: resumeUseCases runs in onResume only after the session, update and
 * connectivity checks, and disposeUseCases runs before destruction. In-app updates go through Play
 * Core, and their flows report back to onActivityResult under MY_REQUEST_CODE.
 */
package za.co.pritadex.catcharide.core.base

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.annotation.BoolRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import butterknife.ButterKnife
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import dagger.android.AndroidInjection
import java.util.HashMap
import za.co.pritadex.catcharide.CatcharideApp
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.core.base.callback.BaseView
import za.co.pritadex.catcharide.core.extension.getColor2
import za.co.pritadex.catcharide.core.extension.isNetworkConnected
import za.co.pritadex.catcharide.core.extension.showCustomAlertDialog
import za.co.pritadex.catcharide.core.extension.showInputDialog
import za.co.pritadex.catcharide.features.faq.FAQActivity
import za.co.pritadex.catcharide.features.signin.SigninActivity
import za.co.pritadex.catcharide.features.tracker.HMSTrackerActivity
import za.co.pritadex.catcharide.features.tracker.TrackerActivity
import za.co.pritadex.catcharide.features.trip.TripActivity

abstract class BaseActivity : AppCompatActivity(), BaseView {

    /**
     * Null until setPresenter is called; every presenter call uses ?., so a screen without one
     * simply skips those steps.
     */
    private var presenter: BasePresenter? = null
    /**
     * Setting this to false skips the sign-in redirect for a single resume only, because onResume
     * sets it back to true after every check.
     */
    private var checkSessionOnResume = true

    /**
     * Passed to setContentView in onCreate. When shouldShowDrawer returns true, the layout must
     * contain drawer_layout, toolbar and nav_view, because they are cast to non-null types and a
     * missing view throws.
     */
    abstract fun getLayoutResId(): Int

    abstract fun shouldShowDrawer(): Boolean

    /**
     * Read before super.onCreate, so AndroidInjection fills injected fields before the activity's
     * own creation runs.
     */
    abstract fun shouldInjectDependencies(): Boolean

    /**
     * Tints the status bar while the drawer moves: any slide sets the 30% transparent primary
     * colour, and closing restores colorPrimaryDark. Opening changes nothing, so the slide tint
     * stays. Translucent status is cleared and system bar backgrounds are enabled because
     * statusBarColor only takes effect with those flags.
     */
    private val drawerListener: DrawerLayout.DrawerListener = object : DrawerLayout.DrawerListener {

        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            // Any exception is printed and swallowed, so a failed tint never interrupts the drawer
            // gesture.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = getColor2(R.color.colorPrimaryTransparent30)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onDrawerOpened(drawerView: View) {

        }
        override fun onDrawerClosed(drawerView: View) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = getColor2(R.color.colorPrimaryDark)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onDrawerStateChanged(newState: Int) {}
    }

    /**
     * Every selection, including an id not matched below, closes the drawer and returns true,
     * which shows the item as selected.
     */
    private val navigationItemListener = object : NavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.nav_profile -> onProfileSelected()
                // A null bundle and -1 start the screen with no extras and no result, and this
                // screen stays open.
                R.id.nav_faq -> startActivity2(FAQActivity::class.java, null, false, -1)
                R.id.nav_settings -> onSettingsSelected()
                R.id.nav_logout -> onLogoutSelected()
                R.id.nav_trip -> startActivity2(TripActivity::class.java, null, false, -1)
                R.id.nav_help -> onHelpSelected()
                // Share hands the app_link string to ACTION_SEND as plain text and lets the system
                // pick the receiving app.
                R.id.nav_share -> {
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_link))
                    sendIntent.type = "text/plain"
                    startActivityForResult2(sendIntent, false, -1)
                }
                // The bool_hms_enabled resource picks the tracker screen: false opens
                // TrackerActivity, true opens HMSTrackerActivity.
                R.id.nav_tracking ->
                if (!isFeatureEnabled(R.bool.bool_hms_enabled)) {
                    startActivity2(TrackerActivity::class.java, null, false, -1)
                } else {
                    startActivity2(HMSTrackerActivity::class.java, null, false, -1)
                }
            }

            val drawer = findViewCached(R.id.drawer_layout) as DrawerLayout
            drawer.closeDrawer(GravityCompat.START)
            return true
        }
    }

    /**
     * Entries are never cleared, so cached views belong to the layout set in onCreate.
     */
    private val viewCache: HashMap<Int, View?> = HashMap()

    /**
     * Must run after setContentView. The toggle is registered as a drawer listener so the toolbar
     * icon follows the drawer, and syncState matches the icon to the drawer's current open or
     * closed state.
     */
    private fun setupNavigationDrawer() {
        setSupportActionBar(findViewCached(R.id.toolbar) as Toolbar)
        val toggle = ActionBarDrawerToggle(this, findViewCached(R.id.drawer_layout) as DrawerLayout,
                findViewCached(R.id.toolbar) as Toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close)
        (findViewCached(R.id.drawer_layout) as DrawerLayout).addDrawerListener(toggle)
        (findViewCached(R.id.drawer_layout) as DrawerLayout).addDrawerListener(drawerListener)
        toggle.syncState()

        val navigationView = findViewCached(R.id.nav_view) as NavigationView
        navigationView.setNavigationItemSelectedListener(navigationItemListener)
    }

    fun setCheckSessionOnResume(checkSessionOnResume: Boolean) {
        this.checkSessionOnResume = checkSessionOnResume
    }

    /**
     * Empty hooks for subclasses; by default a tap on these items only closes the drawer.
     */
    open fun onProfileSelected() {

    }

    open fun onSettingsSelected() {

    }

    open fun onLogoutSelected() {

    }

    open fun onHelpSelected() {

    }

    fun setPresenter(presenter: BasePresenter) {
        this.presenter = presenter
    }

    /**
     * Only usable when the layout contains nav_view, since the lookup is cast without a null
     * check.
     */
    open fun checkNavigationItem(@IdRes itemId: Int) {
        val navView = findViewCached(R.id.nav_view) as NavigationView
        navView.setCheckedItem(itemId)
    }

    /**
     * A single-button dialog: the second action is an empty lambda and there is no second button
     * text.
     */
    open fun showDialog(title: String, message: String,  listener: () -> Any, confirm: String) {
        showCustomAlertDialog(title, message, listener, {}, false,confirm, null)
    }

    /**
     * Uses the decor view's root, so the snackbar needs no particular layout.
     */
    override fun showSnackbar(@StringRes message: Int) {
        val view: View = window.decorView
        Snackbar.make(view.rootView, getString(message), Snackbar.LENGTH_LONG).show()
    }

    /**
     * Asynchronous. The IMMEDIATE flow starts only when an update is available and that type is
     * allowed; otherwise, or if the query fails, nothing happens because no failure listener is
     * added.
     */
    override fun requestImmediateUpdate() {
        val manager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = manager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            if (appUpdateInfo.updateAvailability()
                            == UpdateAvailability.UPDATE_AVAILABLE
                            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                // Request the update.
                manager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,  // The current activity making the update request.
                        this, // Include a request code to later monitor this update request.
                        MY_REQUEST_CODE)
            }
        }
    }
    /**
     * The detail is appended after a space, so message "Failed" with detail "timeout" shows
     * "Failed timeout".
     */
    override fun showErrorDialog(@StringRes title: Int, @StringRes message: Int, detail: String) {
        showCustomAlertDialog(getString(title), getString(message) + " " + detail, {}, {}, false, getString(R.string.text_ok), null)
    }

    /**
     * The title and button labels are resolved to strings here, while hint is passed on as a
     * resource id.
     */
    override fun showAlertDialog(@StringRes title: Int, @StringRes hint: Int, okListener: View.OnClickListener, cancelListener: View.OnClickListener, @StringRes yes: Int, @StringRes no: Int, fullName: String?, contactNumber: String?) {
        showInputDialog(getString(title), okListener, cancelListener, getString(yes), getString(no), hint, fullName, contactNumber)
    }

    override fun setToolbarTitle(@StringRes key: Int) {
        supportActionBar?.setTitle(key)
    }
    /**
     * Two-button variant; it passes true and both labels, where the one-button dialogs pass false
     * and null.
     */
    override fun showOptionsDialog(@StringRes title: Int, @StringRes message: Int, okListener: () -> Any, cancelListener: () -> Any, @StringRes yes: Int, @StringRes no: Int) {
        showCustomAlertDialog(getString(title), getString(message), okListener, cancelListener, true, getString(yes), getString(no))
    }

    /**
     * Goes through showDialog, so a subclass overriding showDialog changes confirm dialogs too.
     */
    override fun showConfirmDialog(@StringRes title: Int, @StringRes message: Int, onConfirm: () -> Any, @StringRes confirmText: Int) {
        showDialog(getString(title), getString(message), onConfirm, getString(confirmText))
    }

    override fun showInfoDialog(@StringRes title: Int, @StringRes message: Int) {
        showCustomAlertDialog(getString(title), getString(message), {}, {}, false, getString(R.string.text_ok), null)
    }

    /**
     * A requestCode of -1 means no result is expected. Any other value, for example 5, comes back
     * to onActivityResult as 5. Finishing happens after the launch, so the next screen is already
     * started.
     */
    override fun startActivity2(toClass: Class<*>, data: Bundle?, finish: Boolean, requestCode: Int) {
        val intent = Intent(this, toClass)
        if (data != null) {
            intent.putExtras(data)
        }
        if (requestCode != -1)
            startActivityForResult(intent, requestCode)
        else
            startActivity(intent)

        // closeScreen() calls finish(), so finish = true closes this activity after the launch.
        if (finish) {
            closeScreen()
        }
    }

    /**
     * Same launch and finish rules as startActivity2, but for a prebuilt intent such as the share
     * intent.
     */
    override fun startActivityForResult2(intent: Intent, finish: Boolean, requestCode: Int) {

        if (requestCode != -1)
            startActivityForResult(intent, requestCode)
        else
            startActivity(intent)

        if (finish) {
            closeScreen()
        }
    }

    override fun closeScreen() {
        Log.i("BaseActivity", "finishActivity")
        finish()
    }
    /**
     * Each call creates a new manager and registers the listener before querying. When a flexible
     * download completes, an indefinite snackbar's RESTART action calls completeUpdate to install
     * it.
     */
    override fun requestFlexibleUpdate() {
        val manager = AppUpdateManagerFactory.create(this)
        val listener = InstallStateUpdatedListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                showSnackBarWithAction("An update has just been downloaded.", {  manager.completeUpdate() }, "RESTART" )
            }
        }
        manager.registerListener(listener)

        val appUpdateInfo = manager.appUpdateInfo
        appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                manager.startUpdateFlowForResult(info,AppUpdateType.FLEXIBLE, this, MY_REQUEST_CODE)
            }
        }
    }

    /**
     * A missing key gives -1, not null.
     */
    override fun getIntValue(key: String): Int?{
        return intent.getIntExtra(key, -1)
    }

    /**
     * A missing key gives null.
     */
    override fun getText(key: String): String?{
        return intent.getStringExtra(key)
    }

    /**
     * A missing key gives -1.0.
     */
    override fun getDoubleValue(key: String): Double?{
        return intent.getDoubleExtra(key, -1.0)
    }

    /**
     * Writes into this activity's own intent, which acts as per-screen key/value storage that the
     * getters read back.
     */
    override fun saveText(value: String, key: String){
        intent.putExtra(key, value)
    }

    override fun saveDouble(value: Double?, key: String){
        intent.putExtra(key, value)
    }

    override fun popBackStack(tag: String, flags: Int){
        // 0 pops down to the entry named tag and keeps it, POP_BACK_STACK_INCLUSIVE (1) pops that
        // entry too.
        supportFragmentManager.popBackStack(tag, flags)
    }

    /**
     * Once removed, the getters fall back to their defaults (-1, null, -1.0).
     */
    override fun removeValue(key: String){
        intent.removeExtra(key)
    }

    /**
     * Replace removes whatever is in the container, and addToBackStack records the swap under
     * fragmentTitle so popBackStack(tag, flags) can return to it. commit schedules the transaction
     * rather than running it at once.
     */
    open fun replaceFragment(@IdRes containerViewId: Int, fragment: BaseFragment, fragmentTitle: String?) {
        supportFragmentManager
                .beginTransaction()
                .replace(containerViewId, fragment)
                .addToBackStack(fragmentTitle)
                .commit()
    }

    /**
     * Routed through replaceFragment, so overriding that one method changes both paths.
     */
    override fun openFragment(@IdRes containerViewId: Int, fragment: BaseFragment, fragmentTitle: String?) {
        return replaceFragment(containerViewId, fragment, fragmentTitle)
    }

    /**
     * Indefinite length: the snackbar stays until its action is tapped or another snackbar
     * replaces it.
     */
    open fun showSnackBarWithAction(message: String, listener: () -> Any, buttonText: String) {
        val view: View = window.decorView
        val mSnackBar = Snackbar.make(view.rootView, message, Snackbar.LENGTH_INDEFINITE)
        mSnackBar.setAction(buttonText) { listener() }
        mSnackBar.setActionTextColor(getColor2(R.color.colorPrimaryLightMed))
        mSnackBar.show()
    }

    /**
     * Back neither pops the fragment back stack nor finishes here; it only hands Back to this
     * screen's presenter and to the fragment in fragment_container.
     */
    override fun onBackPressed() {
        presenter?.onBackPressed()
        if (!supportFragmentManager.fragments.isEmpty()) {
            // Nothing more happens when fragment_container is empty even if other fragments exist;
            // a non-BaseFragment there throws on the cast.
            val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) ?: return
            (currentFragment as BaseFragment).onBackPressed()
        }
    }

    // Looks a view up once and keeps it for later calls
    open fun findViewCached(id: Int): View? {
        // getOrPut stores the lookup result, but a null result is looked up again on the next
        // call.
        return viewCache.getOrPut(id) { findViewById(id) }
    }

    /**
     * The value comes from bool resources, so it can differ by resource qualifier.
     */
    override fun isFeatureEnabled(@BoolRes booleanResource: Int): Boolean = resources.getBoolean(booleanResource)

    /**
     * Injection runs before super.onCreate. setContentView must precede ButterKnife.bind and the
     * drawer setup, because both need the inflated views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if(shouldInjectDependencies())
            AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setContentView(getLayoutResId())
        ButterKnife.bind(this)
        if (shouldShowDrawer()) {
            setupNavigationDrawer()
        }
    }

    override fun onResume() {
        super.onResume()
        // The application's closing flag marks a session that must end; a sign-in check is needed
        // on resume.
        val app: CatcharideApp? = this.getApplication() as CatcharideApp?
        if (app != null && app.closing && checkSessionOnResume) {
            // The sign-in screen only clears the flag instead of relaunching itself, so it does
            // not open itself in a loop.
            if (this is SigninActivity) {
                Log.i("BaseActivity", "Starting SigningActivity")
                val signinApp: CatcharideApp? = (this as SigninActivity).getApplication() as CatcharideApp?
                if (signinApp != null) signinApp.closing = false
            } else {
                Log.i("BaseActivity", "Ending this activity")
                // finish = true makes startActivity2 call closeScreen(), which finishes this
                // activity once sign-in is launched.
                startActivity2(SigninActivity::class.java, null, true, -1)
            }
        }
        checkSessionOnResume = true
        // Runs on every resume, so a pending or interrupted update is noticed whenever the user
        // returns.
        checkForAppUpdate()
        if (!hasInternetConnection()) {
            // Yes calls onResume() again, repeating the session, update and connectivity checks;
            // no finishes the activity. resumeUseCases runs only when a connection is present.
            showOptionsDialog(R.string.text_warning, R.string.sentence_no_internet, {onResume()}, { closeScreen() }, R.string.text_yes, R.string.text_no)
        } else presenter?.resumeUseCases()
    }

    override fun isConnected(): Boolean = hasInternetConnection()

    /**
     * Open so subclasses can replace the connectivity check used by onResume and isConnected.
     */
    open fun hasInternetConnection(): Boolean {
        return isNetworkConnected()
    }

    override fun onDestroy() {
        // The presenter's use cases are disposed before the activity is torn down.
        presenter?.disposeUseCases()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only update-flow results are handled here; other request codes are left to subclasses
        // that override this and call super.
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                Log.e("BaseActivity", "Update flow failed! Result code: $resultCode")
            }
        }
    }

    /**
     * Completes updates on resume: a downloaded flexible update gets the RESTART snackbar, and an
     * immediate update that is already in progress is resumed with the IMMEDIATE flow.
     */
    private fun checkForAppUpdate(){
        val manager = AppUpdateManagerFactory.create(this)

        val appUpdateInfo = manager.appUpdateInfo
        appUpdateInfo.addOnSuccessListener { info ->
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                showSnackBarWithAction("An update has just been downloaded.", {  manager.completeUpdate() }, "RESTART" )
            } else if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                manager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, this, MY_REQUEST_CODE)
            }
        }
    }

    companion object {
        /**
         * Both update flows use this request code, so subclasses need different codes to tell
         * their own results apart in onActivityResult.
         */
        private const val MY_REQUEST_CODE = 3
    }
}
