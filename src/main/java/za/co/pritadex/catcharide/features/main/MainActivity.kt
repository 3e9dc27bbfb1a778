/*
 * Hosts the main screen: a fragment pager switched by a bottom navigation bar, a side drawer, a
 * toolbar with search and filter actions, and a banner ad. The activity is its own ViewModel
 * factory, so onCreate gets MainPresenter from the injected provider and binds it before any UI
 * setup. The MainView overrides let the presenter's side set the pager adapter, the page and
 * title, the profile header, the badges and the search wiring. Search listeners and the adapter
 * can arrive before the options menu exists, so they wait in fields until onCreateOptionsMenu
 * attaches them. Intents delivered to onNewIntent are dispatched by a numeric type extra to a tab,
 * a dialog or another activity.
 */
package za.co.pritadex.catcharide.features.main

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView

import javax.inject.Inject
import javax.inject.Provider

import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.adapter.MyFragmentPagerAdapter
import za.co.pritadex.catcharide.adapter.SearchAutoCompleteAdapter
import za.co.pritadex.catcharide.core.base.BaseActivity
import za.co.pritadex.catcharide.core.customviews.NoSwipeViewPager
import za.co.pritadex.catcharide.core.extension.addBadgeView
import za.co.pritadex.catcharide.core.extension.getColor2
import za.co.pritadex.catcharide.core.extension.hideKeyboard
import za.co.pritadex.catcharide.core.extension.loadUserImage
import za.co.pritadex.catcharide.core.extension.setTitleFont
import za.co.pritadex.catcharide.core.model.dto.LiteTripDto
import za.co.pritadex.catcharide.core.util.GeneralHelper
import za.co.pritadex.catcharide.core.util.NavigationViewHolder
import za.co.pritadex.catcharide.features.bottomsheet.FilterDialogFragment
import za.co.pritadex.catcharide.features.bottomsheet.contract.FilterDialogActionContract
import za.co.pritadex.catcharide.features.faq.FAQActivity
import za.co.pritadex.catcharide.features.main.callback.MainView
import za.co.pritadex.catcharide.features.tracker.HMSTrackerActivity
import za.co.pritadex.catcharide.features.tracker.TrackerActivity
import za.co.pritadex.catcharide.features.trip.TripActivity

class MainActivity :
    BaseActivity(),
    MainView,
    FilterDialogActionContract,
    ViewModelProvider.Factory {

    /**
     * Read only inside create, so each presenter comes from injection while ViewModelProvider
     * decides when a new one is needed.
     */
    @Inject
    lateinit var mainPresenterProvider: Provider<MainPresenter>

    /**
     * Pending listener, kept only while searchView is still null; onCreateOptionsMenu hands it to
     * the SearchView once the menu exists.
     */
    private var onQueryTextListener: SearchView.OnQueryTextListener? = null
    private var onCloseListener: SearchView.OnCloseListener? = null

    /**
     * Null until onCreateOptionsMenu runs. dismissSearchSuggestions dereferences it with !!, so
     * that method must not be called before the menu is created.
     */
    private var searchView: SearchView? = null

    /**
     * Attached to the search text field only inside onCreateOptionsMenu.
     */
    private var searchAdapter: SearchAutoCompleteAdapter? = null

    /**
     * Captured in onCreateOptionsMenu so setSearchVisible can hide the filter action together with
     * the search view.
     */
    private var filterMenuItem: MenuItem? = null

    /**
     * Set by the drawer handlers below, whose drawer item is already checked, so the tab change
     * they cause skips selectNavigationItem's check once.
     */
    private var skipNavigationCallback: Boolean = false

    /**
     * Assigned in onCreate; any override that uses it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainPresenter: MainPresenter

    companion object {
        private val logTag: String = MainActivity::class.java.simpleName
    }

    /**
     * Turns the tracking drawer entry's action view into a bold, centred, red label showing the
     * text_new string.
     */
    private fun styleTrackTripsBadge() {
        val navigationView = findViewCached(R.id.nav_view) as NavigationView

        val menuItem = navigationView.menu.findItem(R.id.nav_tracking)

        // This assumes nav_tracking exists in the drawer menu and declares a TextView as its
        // action view. Otherwise this line throws.
        val trackTripsTextView = menuItem.actionView as TextView
        trackTripsTextView.gravity = Gravity.CENTER
        trackTripsTextView.setTypeface(null, Typeface.BOLD)
        trackTripsTextView.setTextColor(
            getColor2(R.color.colorRed)
        )
        trackTripsTextView.text = getString(R.string.text_new)
    }

    /**
     * Called once from onCreate, after the presenter is bound.
     */
    @SuppressLint("MissingPermission")
    private fun setupToolbarAndAds() {

        (findViewCached(R.id.toolbar) as Toolbar).setTitleFont("Mystag.otf")
        supportActionBar?.setTitle(R.string.app_name)

        // Create an ad request.

        val adRequest = AdRequest
            .Builder()
            .build()

        (findViewCached(R.id.adView) as AdView).loadAd(adRequest)

        // The failure listener below hides the banner with GONE, which also frees its layout
        // space.
        val adView = findViewCached(R.id.adView) as AdView
        adView.adListener = object : AdListener() {

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // Code to be executed when an ad request fails.
                Log.d(FAQActivity.TAG, "This is why: ${loadAdError.message}")
                (findViewCached(R.id.adView) as AdView).visibility = View.GONE
                super.onAdFailedToLoad(loadAdError)
            }
        }
        this.styleTrackTripsBadge()
    }

    override fun setPagerAdapter(myFragmentPagerAdapter: MyFragmentPagerAdapter) {
        val viewPager = findViewCached(R.id.vp_fragments) as NoSwipeViewPager
        viewPager.adapter = myFragmentPagerAdapter
    }

    /**
     * When the flag is set, this call only clears it, so the tab change that follows a drawer
     * handler leaves the drawer check alone and the next call checks normally.
     */
    override fun selectNavigationItem(itemId: Int) {
        if (!skipNavigationCallback) {
            checkNavigationItem(itemId)
        } else skipNavigationCallback = false
    }

    override fun clearUnreadBadge() {
        val bnv = findViewCached(R.id.bottom_nav_view) as BottomNavigationView
        // Clears the unread badges that showUnreadBadge adds as views inside the alerts item.
        val item = bnv.findViewById<ViewGroup>(R.id.navigation_notification)
        // Each pass removes the container that holds one tv_count view, so two stacked badges take
        // two passes; the loop ends once findViewById returns null.
        while (item.findViewById<View>(R.id.tv_count) != null)
            item.removeView(item.findViewById<View>(R.id.tv_count).parent as View)
    }

    override fun showPage(index: Int, title: Int) {
        val pager = findViewCached(R.id.vp_fragments) as NoSwipeViewPager
        // The pager moves to the page before its title is shown, so the title appears over the
        // relevant screen.
        pager.currentItem = index
        setToolbarTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity is both the ViewModelStoreOwner and the factory: create is called only when
        // the store has no MainPresenter yet, so a stored instance is reused after a configuration
        // change.
        this.mainPresenter = ViewModelProvider(this, this).get(MainPresenter::class.java)
        setPresenter(mainPresenter)
        mainPresenter.setAlive(false)
        this.setupToolbarAndAds()
    }

    /**
     * This will provide access to ViewModel and the dependencies in it
     * Note: VM requires a ViewModelFactory to manage the instance
     * lifecycle. The Factory is implemented at activity level
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return modelClass.cast(mainPresenterProvider.get()) ?: throw Exception("Seems like the VM is null bro")
    }

    override fun getLayoutResId(): Int = R.layout.activity_main

    override fun shouldInjectDependencies(): Boolean = true

    override fun shouldShowDrawer(): Boolean = true

    /**
     * Both values are stored before reloadIfNeeded, so the reload sees the new ride type and the
     * new sort order together.
     */
    override fun onFilterSelected(rideType: Int, sortBy: Int) {
        mainPresenter.setRideType(rideType)
        mainPresenter.setSortBy(sortBy)
        mainPresenter.reloadIfNeeded()
    }

    override fun dismissSearchSuggestions() {
        val searchAutoComplete =
            searchView!!.findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)
        searchAutoComplete.dismissDropDown()
        searchAutoComplete.hideKeyboard()
    }

    /**
     * Clears the email line and passes an empty URL to loadUserImage, where showUserProfile passes
     * the real one.
     */
    override fun showAnonymousProfile() {
        val navigationView = findViewCached(R.id.nav_view) as NavigationView
        val headerView = navigationView.getHeaderView(0)
        val navigationViewHolder = NavigationViewHolder(headerView)

        navigationViewHolder.fullName.text = resources.getString(R.string.text_anonymous_user)
        navigationViewHolder.profileEmail.text = null
        navigationViewHolder.profileImage.loadUserImage("", true, 2, true, -1)
    }

    /**
     * Returning true shows the menu. Any listeners and adapter already stored in fields are
     * attached to the freshly created SearchView here.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_filter, menu)
        this.filterMenuItem = menu.findItem(R.id.action_filter)
        val mItemSearch = menu.findItem(R.id.action_search)

        val mSearchView: SearchView = mItemSearch.actionView as SearchView
        searchView = mSearchView
        val searchIcon: ImageView =
            mSearchView.findViewById(androidx.appcompat.R.id.search_button)
        // Removes the default width cap, so the expanded search field can fill the toolbar.
        mSearchView.maxWidth = Int.MAX_VALUE
        onQueryTextListener?.let {
            mSearchView.setOnQueryTextListener(it)
        }
        onCloseListener?.let {
            mSearchView.setOnCloseListener(it)
        }
        searchIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_search))
        val searchAutoComplete =
            mSearchView.findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)
        searchAutoComplete.hint = getString(R.string.text_search_trips)
        searchAdapter?.let {
            searchAutoComplete.setAdapter(it)
        }
        return true
    }

    override fun showUserProfile(
        identifier: String,
        fullName: String,
        imageUrl: String
    ) {
        val navigationView = findViewCached(R.id.nav_view) as NavigationView
        val headerView = navigationView.getHeaderView(0)
        val navigationViewHolder = NavigationViewHolder(headerView)

        navigationViewHolder.fullName.text = fullName
        navigationViewHolder.profileEmail.text = identifier
        navigationViewHolder.profileImage.loadUserImage(imageUrl, true, 2, true, -1)
    }

    /**
     * Returns null when the intent has no extras at all, and -1 when extras exist but lack the
     * key, which is Bundle.getInt's default here. For example, EXTRA_SHOW_SCREEN=0 yields 0.
     */
    override fun getIntValue(key: String): Int? {
        val extras = intent.extras

        val value: Int?
        if (extras != null) {
            value = extras.getInt(key, -1)
            Log.i(logTag, "Extra $key: $value")
            return value
        }
        return null
    }

    /**
     * The first back press closes an open drawer; only when it is closed does back go to the
     * default handling.
     */
    override fun onBackPressed() {
        if ((findViewCached(R.id.drawer_layout) as DrawerLayout).isDrawerOpen(GravityCompat.START)) {
            (findViewCached(R.id.drawer_layout) as DrawerLayout).closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_filter -> {
                // The dialog opens with the presenter's current ride type and sort order, and gets
                // this activity as its FilterDialogActionContract, whose onFilterSelected applies
                // the choice.
                val dialog = FilterDialogFragment.newInstance(
                    this,
                    mainPresenter.getRideType(),
                    mainPresenter.getSortBy()
                )
                dialog.show(supportFragmentManager, FilterDialogFragment.getLogTag())
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showUnreadBadge(unreadCount: Int) {
        val bnv = findViewCached(R.id.bottom_nav_view) as BottomNavigationView

        // The count is shown as decimal text, e.g. 5 becomes "5"; clearUnreadBadge removes these
        // views again.
        bnv.addBadgeView(this, R.id.navigation_notification, unreadCount.toString())
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent becomes the one getIntValue and removeValue read below.
        setIntent(intent)

        Log.i(logTag, "onNewIntent")

        // The whole action string must match the pattern; a match turns off the session check on
        // the next resume.
        if (intent?.action?.matches(Regex("za.co.pritadex.catcharide.notification")) == true) {
            Log.i(logTag, "onNewIntent Intent action: za.co.pritadex.catcharide.notification")

            setCheckSessionOnResume(false)
        }

        // getInt returns 0 when EXTRA_NOTIFICATION_TYPE is absent, and no branch handles 0, so
        // such intents skip straight to the EXTRA_SHOW_SCREEN check.
        intent?.extras?.let { bundle ->
            when (bundle.getInt("EXTRA_NOTIFICATION_TYPE")) {
                1 -> {
                    Log.i(logTag, "Notification Type: NOTIFICATION_TYPE_ALERTS")

                    val bnv = findViewCached(R.id.bottom_nav_view) as BottomNavigationView

                    bnv.selectedItemId = R.id.navigation_notification
                }

                // Wraps the trip id from the notification in a LiteTripDto, serialises it to JSON
                // and opens TripActivity with it; a missing id becomes the string "nothing".
                3 -> {
                    // At this point the user just clicked the notification
                    val tripId = bundle.getString("EXTRA_CREATED_TRIP_ID")
                    Bundle().apply {
                        putString(
                            "EXTRA_LITE_TRIP_DTO",
                            GeneralHelper.toJson(
                                LiteTripDto(
                                    tripId ?: "nothing"
                                )
                            )
                        )
                    }.also { trip ->
                        startActivity2(TripActivity::class.java, trip, false, -1)
                    }
                }

                // Shows the popup text carried by the notification, with fixed fallbacks for a
                // missing title or message.
                2 -> {
                    val title = bundle.getString("EXTRA_NOTIFICATION_POPUP_TITLE")
                    val message = bundle.getString("EXTRA_NOTIFICATION_POPUP_MESSAGE")
                    showDialog(
                        title ?: "No Title",
                        message ?: "Something Went wrong",
                        {},
                        "Ok"
                    )
                }

                4 -> {
                    Log.i(logTag, "EXTRA_NOTIFICATION_TYPE NOTIFICATION_TYPE_LOCATION_TRACKER")
                    // The bool_hms_enabled resource flag picks which tracker activity opens.
                    if (!isFeatureEnabled(R.bool.bool_hms_enabled)) {
                        startActivity2(TrackerActivity::class.java, null, false, -1)
                    } else {
                        startActivity2(HMSTrackerActivity::class.java, null, false, -1)
                    }
                }
            }

            // Runs for every intent with extras, whatever the notification type. A value of -1
            // means the key is absent, so it is ignored. The extra is removed before acting on it,
            // and only screen 0 has a branch, which selects the list tab.
            getIntValue("EXTRA_SHOW_SCREEN")?.let {
                if (it != -1) {
                    Log.i(logTag, "checkForExtras, show screen found showScreen: $it")
                    removeValue("EXTRA_SHOW_SCREEN")
                    when (it) {
                        0 -> {
                            Log.i(logTag, "checkForExtras, loading trip list")

                            val bnv = findViewCached(R.id.bottom_nav_view) as BottomNavigationView

                            bnv.selectedItemId = R.id.navigation_list
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        Log.i(logTag, "onResume")
        super.onResume()
    }

    /**
     * Configures the navigation listener for this activity
     */
    override fun setNavigationListener(
        navigationItemSelectedListener: BottomNavigationView.OnNavigationItemSelectedListener?
    ) {
        val bnv = findViewCached(R.id.bottom_nav_view) as BottomNavigationView
        bnv.setOnNavigationItemSelectedListener(navigationItemSelectedListener)
    }

    override fun setSearchAdapter(searchAutoCompleteAdapter: SearchAutoCompleteAdapter) {
        searchAdapter = searchAutoCompleteAdapter
    }

    override fun getMenuItem(index: Int): MenuItem {
        val bnv = findViewCached(R.id.bottom_nav_view) as BottomNavigationView
        // Looks the item up by its position in the bottom menu, not by id.
        return bnv.menu.getItem(index)
    }

    override fun setQueryListener(onQueryTextListener: SearchView.OnQueryTextListener?) {
        // If the SearchView already exists, the listener is applied to it directly; otherwise it
        // is stored for onCreateOptionsMenu.
        searchView?.let {
            it.setOnQueryTextListener(onQueryTextListener)
        } ?: run {
            this.onQueryTextListener = onQueryTextListener
        }
    }

    override fun setSearchCloseListener(onCloseListener: SearchView.OnCloseListener?) {
        // Same deferral as setQueryListener, for the close listener.
        searchView?.let {
            it.setOnCloseListener(onCloseListener)
        } ?: run {
            this.onCloseListener = onCloseListener
        }
    }

    /**
     * Before the menu is created both targets are null, so the call has no effect.
     */
    override fun setSearchVisible(show: Boolean) {
        filterMenuItem?.isVisible = show
        searchView?.visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * The sign-out work is left to the presenter.
     */
    override fun onLogoutSelected() {
        mainPresenter.signOut()
    }

    override fun onSettingsSelected() {
        // The flag is set before the selection changes, so selectNavigationItem does not
        // re-check the drawer item this once.
        skipNavigationCallback = true
        val bnv = findViewCached(R.id.bottom_nav_view) as BottomNavigationView
        bnv.selectedItemId = R.id.navigation_list
    }

    override fun onHelpSelected() {
        // Same as onSettingsSelected, with the alerts tab as the target.
        skipNavigationCallback = true
        val bnv = findViewCached(R.id.bottom_nav_view) as BottomNavigationView
        bnv.selectedItemId = R.id.navigation_notification
    }

    override fun onProfileSelected() {
        // Same as onSettingsSelected, with the home tab as the target.
        skipNavigationCallback = true
        val bnv = findViewCached(R.id.bottom_nav_view) as BottomNavigationView
        bnv.selectedItemId = R.id.navigation_home
    }
}
