/*
 * Drives the main screen. It wires the bottom navigation, pager, search box and trip list to the
 * view, and it handles the trip, user and notification use case results. resumeUseCases does
 * one-time setup while alive is false, then asks for user details and, when due, the unread
 * notification count. The trip list is filled in two ways: refreshTrips replaces its rows through
 * onTripsLoaded, and scroll paging adds rows through loadMoreItems and onMoreTripsLoaded, with the
 * loading, page and lastPage fields shared between them. Search text goes to searchTrips for
 * suggestions and to getSearchResults for the list, answered by onSearchResults and
 * onSearchTripsLoaded.
 */
package za.co.pritadex.catcharide.features.main

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.adapter.MyFragmentPagerAdapter
import za.co.pritadex.catcharide.adapter.SearchAutoCompleteAdapter
import za.co.pritadex.catcharide.adapter.TripListAdapter
import za.co.pritadex.catcharide.adapter.callback.SearchAdapterView
import za.co.pritadex.catcharide.adapter.contract.TripListAdapterContract
import za.co.pritadex.catcharide.core.base.BasePresenter
import za.co.pritadex.catcharide.core.base.callback.ActivityFragmentPresenter
import za.co.pritadex.catcharide.core.model.Trip
import za.co.pritadex.catcharide.core.model.dto.AlertDto
import za.co.pritadex.catcharide.core.model.dto.CreatedTripDto
import za.co.pritadex.catcharide.core.model.dto.LiteTripDto
import za.co.pritadex.catcharide.core.model.dto.TripSearchDto
import za.co.pritadex.catcharide.core.usecase.NotificationUseCase
import za.co.pritadex.catcharide.core.usecase.TripUseCase
import za.co.pritadex.catcharide.core.usecase.UserUseCase
import za.co.pritadex.catcharide.core.usecase.callback.NotificationCallback
import za.co.pritadex.catcharide.core.usecase.callback.SigninCallback
import za.co.pritadex.catcharide.core.usecase.callback.TripCallback
import za.co.pritadex.catcharide.core.util.GeneralHelper
import za.co.pritadex.catcharide.features.home.HomeFragment
import za.co.pritadex.catcharide.features.home.HomeTripListFragment
import za.co.pritadex.catcharide.features.main.callback.MainView
import za.co.pritadex.catcharide.features.notification.NotificationFragment
import za.co.pritadex.catcharide.features.ride.RideActivity
import za.co.pritadex.catcharide.features.signin.SigninActivity
import za.co.pritadex.catcharide.features.trip.TripActivity
import za.co.pritadex.catcharide.features.trip.callback.TripListView

/**
 * Use cases and adapters arrive as providers and are resolved through the Instance properties
 * below, while the view and pager adapter are injected directly. The presenter implements the
 * trip, sign-in, notification, adapter-row and search-suggestion callback interfaces itself.
 */
class MainPresenter  @Inject constructor(view: MainView,
                                         private val tripUseCaseProvider: Provider<TripUseCase>,
                                         private val tripListAdapterProvider: Provider<TripListAdapter>,
                                         private val userUseCaseProvider: Provider<UserUseCase>,
                                         private val notificationUseCaseProvider: Provider<NotificationUseCase>,
                                         private val disposablesProvider: Provider<CompositeDisposable>,
                                         private val pagerAdapter: MyFragmentPagerAdapter,
                                         private val searchAdapterProvider: Provider<SearchAutoCompleteAdapter>)
    : BasePresenter(view), ActivityFragmentPresenter, TripListAdapterContract, TripCallback,
        SigninCallback, NotificationCallback, SearchAdapterView {

    private var tripUseCase: TripUseCase? = null
    private var tripListAdapter: TripListAdapter? = null
    private var userUseCase: UserUseCase? = null
    private var notificationUseCase: NotificationUseCase? = null
    private var disposables: CompositeDisposable? = null
    private var searchAutoCompleteAdapter: SearchAutoCompleteAdapter? = null
    /**
     * False until resumeUseCases runs its one-time setup; setAlive(false) makes the next resume
     * repeat that setup.
     */
    private var alive = false
    /**
     * True for five seconds after the first back press; a second press within that window closes
     * the screen.
     */
    private var exitPending = false
    /**
     * Set when rideType or sortBy changes; reloadIfNeeded refreshes only then, and each trips
     * result clears it.
     */
    private var reloadNeeded = false
    /**
     * True while the list shows search results, so closing the search view reloads the normal
     * list.
     */
    private var hasSearchResults = false
    /**
     * Guards scroll paging: it is true from a fetch request until that fetch's result arrives.
     */
    private var loading = false
    /**
     * Index of the last page requested; refreshTrips resets it to 0 and loadMoreItems increments
     * it.
     */
    private var page = 0
    /**
     * Set when a page returns fewer than 7 trips, which stops further scroll loads until
     * refreshTrips runs.
     */
    private var lastPage = false
    private val mainView:MainView = view
    private var tripListView:TripListView? = null
    /**
     * The values 0, 1 and 2 choose the toolbar title in the trips callbacks; it is sent with each
     * fetch along with sortBy, tripStatus and order.
     */
    private var rideType = 0
    private var sortBy = 0
    private var tripStatus = 0
    /**
     * Starts true so the first resume asks for the unread count.
     */
    private var notificationCheckDue = true
    private var searchQuery = ""
    private var order = 1

    companion object {
        private val TAG = MainPresenter::class.java.simpleName
    }

    /**
     * A disposed set is never reused; a fresh one comes from the provider and is kept.
     */
    private val disposableInstance: CompositeDisposable?
        get() {
            if (disposables == null || disposables!!.isDisposed)
                return disposablesProvider.get().also { disposables = it }
            return disposables
        }

    /**
     * Returns the field when it is set, otherwise an instance taken from the provider; the four
     * getters below follow the same pattern.
     */
    private val notificationUseCaseInstance: NotificationUseCase?
        get() {
            if (notificationUseCase == null) {
                return notificationUseCaseProvider.get()
            }
            return notificationUseCase
        }

    private val searchAutoCompleteAdapterInstance: SearchAutoCompleteAdapter?
        get() {
            if (searchAutoCompleteAdapter == null) {
                return searchAdapterProvider.get()
            }
            return searchAutoCompleteAdapter
        }

    private val tripListAdapterInstance: TripListAdapter?
        get() {
            if (tripListAdapter == null) {
                return tripListAdapterProvider.get()
            }
            return tripListAdapter
        }

    private val tripUseCaseInstance: TripUseCase?
        get() {
            if (tripUseCase == null) {
                return tripUseCaseProvider.get()
            }
            return tripUseCase
        }

    private val userUseCaseInstance: UserUseCase?
        get() {
            if (userUseCase == null) {
                return userUseCaseProvider.get()
            }
            return userUseCase
        }

    /**
     * Pull-to-refresh and the view's add button both restart the list at page 0.
     */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        refreshTrips()
    }

    private val retryListener = View.OnClickListener {
        refreshTrips()
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(view, dx, dy)
            val layoutManager = view.layoutManager as LinearLayoutManager?
            val visibleItemCount = layoutManager?.childCount ?: 0
            val totalItemCount = layoutManager?.itemCount ?: 0
            // A missing layout manager counts as zero items, which fails the 7-item minimum, so no
            // page is loaded.
            val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition() ?: 0
            // Loads the next page when the last row is visible. Example: 5 visible rows from
            // position 3 in 8 items gives 5 + 3 >= 8. The minimum of 7 matches the page-size test
            // in onMoreTripsLoaded and onTripsLoaded; change them together.
            if (!loading && !lastPage && visibleItemCount + firstVisibleItem >= totalItemCount
                    && firstVisibleItem >= 0 && totalItemCount >= 7) {
                loadMoreItems()
            }
        }
    }

    /**
     * Each tab adds its fragment to the pager only if no fragment with that tag is present, then
     * shows the matching page, toolbar title and search visibility. Returning true marks the item
     * as selected; an unknown id falls through to false.
     */
    private val navigationListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_home -> {
                val adapter = pagerAdapter
                if (!adapter.containsFragment(HomeFragment.TAG))
                    adapter.addFragment(HomeFragment.Companion.newInstance(this), HomeFragment.TAG)
                mainView.showPage(1, R.string.text_new_trip)
                mainView.setSearchVisible(false)
                mainView.selectNavigationItem(R.id.nav_profile)
                return@OnNavigationItemSelectedListener true
            }

            R.id.navigation_list -> {
                val adapter = pagerAdapter
                if (!adapter.containsFragment(HomeTripListFragment.TAG))
                    adapter.addFragment(HomeTripListFragment.Companion.newInstance(this), HomeTripListFragment.TAG)
                mainView.showPage(0, R.string.text_trip_list)
                mainView.setSearchVisible(true)
                mainView.selectNavigationItem(R.id.nav_settings)
                return@OnNavigationItemSelectedListener true
            }

            // Both the home and notification fragments are added if missing before page 2 is
            // shown, and opening this tab clears the unread badge.
            R.id.navigation_notification -> {
                val adapter = pagerAdapter
                if (!adapter.containsFragment(HomeFragment.TAG))
                    adapter.addFragment(HomeFragment.Companion.newInstance(this), HomeFragment.TAG)

                if (!adapter.containsFragment(NotificationFragment.TAG))
                    adapter.addFragment(NotificationFragment.Companion.newInstance(this), NotificationFragment.TAG)

                mainView.showPage(2, R.string.text_notifications)
                mainView.setSearchVisible(false)
                mainView.clearUnreadBadge()
                mainView.selectNavigationItem(R.id.nav_help)
                return@OnNavigationItemSelectedListener true
            }
        }
        false
    }

    private val queryListener = object : SearchView.OnQueryTextListener {
        // Each change of three or more characters asks for suggestions; for example "ab" is
        // ignored and "abc" calls searchTrips. Returning false leaves the SearchView's default
        // handling in place.
        override fun onQueryTextChange(query: String): Boolean {
            if (query.isNotEmpty() && query.length > 2) {
                tripUseCaseInstance?.searchTrips(query)
            }
            return false
        }

        // Submitting shows the loading state and requests full results for the list, which arrive
        // in onSearchTripsLoaded.
        override fun onQueryTextSubmit(query: String): Boolean {
            if (query.isNotEmpty() && query.length > 2) {
                tripListView?.setLoading(true)
                tripListView?.showEmptyResults(false)
                // Kept so the retry dialog in onSearchTripsLoaded can repeat the same search.
                searchQuery = query
                tripUseCaseInstance?.getSearchResults(query)
            }
            return false
        }
    }

    /**
     * Closing search reloads the normal list only when search results had replaced it; returning
     * false keeps the SearchView's default close behaviour.
     */
    private val closeListener = SearchView.OnCloseListener {
        if (hasSearchResults) {
            refreshTrips()
        }
        false
    }

    /**
     * Appends a null row as the loading placeholder; onMoreTripsLoaded removes it. The loading flag
     * is set before the fetch so further scroll events do not request the same page twice.
     */
    private fun loadMoreItems() {
        Log.i(TAG, "loadMoreItems")
        tripListAdapterInstance?.addTrip(null)
        loading = true
        page++
        tripUseCaseInstance?.getMoreTrips(page, sortBy, rideType, tripStatus, order)
    }

    /**
     * Runs when a suggestion is picked: it hides the suggestions and fetches results for the
     * suggestion title. A null dto stores an empty searchQuery and passes a null title.
     */
    override fun onTripSearched(dto: TripSearchDto?) {
        tripListView?.setLoading(true)
        tripListView?.showEmptyResults(false)
        mainView.dismissSearchSuggestions()
        searchQuery = dto?.title ?: ""
        tripUseCaseInstance?.getSearchResults(dto?.title)
    }

    /**
     * The timer goes into the shared disposable set, so disposeUseCases cancels it along with the
     * exit timer.
     */
    override fun onCountReceived(count: Int?, error: String?) {
        Log.i(TAG, "onGetUnreadNotificationsCount")
        val disposables = disposableInstance
        disposables?.let {
            // Two minutes after a count arrives, notificationCheckDue is set again, so
            // resumeUseCases asks for the unread count at most once per interval.
            disposables.add(Single.timer(2, TimeUnit.MINUTES)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        notificationCheckDue = true
                    }))
        }
        // A null or zero count leaves the badge unchanged.
        if (count != null && count > 0) {
            // there are pending unread notifications
            mainView.showUnreadBadge(count)
        }
    }


    /**
     * A null token is passed on as an empty string.
     */
    override fun onUserDetailsReceived(title: String?, subtitle: String?, token: String?) {
        mainView.showUserProfile(title, subtitle, token ?: "")
    }

    /**
     * The placeholder row from loadMoreItems is removed before the result is checked, so it is
     * removed even on failure. An unsuccessful call only clears the flags; a null list that comes
     * with success offers a retry.
     */
    override fun onMoreTripsLoaded(userId: String?, trips: MutableList<LiteTripDto>?, error: String?, success: Boolean) {
        reloadNeeded = false
        hasSearchResults = false
        loading = false
        tripListAdapterInstance?.removeLoading()
        if (success) {
            tripListView?.setLoading(false)
            if (trips != null) {
                tripListView?.showEmptyResults(false)
                tripListView?.setRefreshing(true)
                when (rideType) {
                    0 -> mainView.setToolbarTitle(R.string.text_trip_list)
                    1 -> mainView.setToolbarTitle(R.string.text_requested_rides)
                    2 -> mainView.setToolbarTitle(R.string.text_offered_rides)
                }
                tripListAdapterInstance?.setCurrentUserId(userId)
                // Paged results are appended to the existing rows, unlike onTripsLoaded, which
                // replaces them.
                tripListAdapterInstance?.getTrips()?.addAll(trips)
                tripListAdapterInstance?.notifyDataSetChanged()
                // Example: a page of 5 trips sets lastPage, and the scroll listener stops
                // requesting pages.
                lastPage = trips.size < 7
            } else {
                // Retry steps page back first because loadMoreItems increments it: after page 3
                // fails, page becomes 2 and is requested again as 3.
                tripListView?.showOptionsDialog(R.string.text_error, R.string.sentence_could_not_get_trips, {
                    page -= 1
                    loadMoreItems()
                }, {}, R.string.text_yes, R.string.text_no)
            }
        }
    }

    /**
     * A non-empty list replaces the adapter rows and sets hasSearchResults, so closing search
     * restores the normal list. An empty list shows the empty-results state. A null list offers a
     * retry that passes searchQuery back through onTripSearched in a new TripSearchDto.
     */
    override fun onSearchTripsLoaded(trips: MutableList<LiteTripDto>?, error: String?) {
        tripListView?.setLoading(false)
        trips?.let {
            if (trips.isNotEmpty()) {
                hasSearchResults = true
                tripListView?.showEmptyResults(false)
                tripListView?.setRefreshing(true)
                val adapter = tripListAdapterInstance
                adapter?.setTrips(trips.toMutableList<LiteTripDto?>())
                tripListView?.setTripAdapter(tripListAdapterInstance)
            } else {
                tripListView?.showEmptyResults(true, true)
                tripListView?.setRefreshing(false)
            }
        } ?: run {
            Log.e(TAG, "Error onGetSearchResults ")
            tripListView?.showOptionsDialog(R.string.text_error, R.string.sentence_could_not_get_searched_trips, {
                onTripSearched(TripSearchDto(null, searchQuery, null))
            }, {}, R.string.text_yes, R.string.text_no)
        }
    }

    /**
     * A null result is only logged, so the suggestion adapter keeps its previous rows.
     */
    override fun onSearchResults(results: MutableList<TripSearchDto>?, error: String?) {
        results?.let {
            searchAutoCompleteAdapterInstance?.setResults(results)
            searchAutoCompleteAdapterInstance?.notifyDataSetChanged()
        } ?: run {
            Log.e(TAG, "Error onSearchTrips")
        }
    }

    /**
     * The first press sets exitPending and shows a hint. A second press before the 5000 ms timer
     * clears the flag closes the screen.
     */
    override fun onBackPressed() {
        if (exitPending) {
            mainView.closeScreen()
        } else {
            exitPending = true
            val disposables = disposableInstance
            disposables?.let {
                disposables.add(Single.timer(5000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            exitPending = false
                        }))
            }
            mainView.showSnackbar(R.string.text_home_exit_confirm)
        }
    }

    override fun disposeUseCases() {
        // Set so the next resumeUseCases call asks for the unread count again, without waiting for
        // the two-minute timer; the exit window closes as its disposed timer would have closed it.
        notificationCheckDue = true
        exitPending = false
        disposableInstance?.dispose()
        super.disposeUseCases()
        // super forgets the use cases and resumeUseCases registers them only once, so they are
        // registered again for the next teardown.
        addUseCase(tripUseCaseInstance)
        addUseCase(userUseCaseInstance)
        addUseCase(notificationUseCaseInstance)
    }

    /**
     * The block guarded by alive runs once until alive is reset. It registers the use cases, wires
     * the view's listeners and adapters, and passes the first menu item through the navigation
     * listener to show the starting page. The unread count is requested on any resume where
     * notificationCheckDue is set, and super runs last.
     */
    override fun resumeUseCases() {
        if (!alive) {
            Log.i(TAG, "onResume not alive")
            alive = true
            addUseCase(tripUseCaseInstance)
            addUseCase(userUseCaseInstance)
            addUseCase(notificationUseCaseInstance)
            userUseCaseInstance?.getUserDetails()
            mainView.setNavigationListener(navigationListener)
            mainView.setPagerAdapter(pagerAdapter)
            mainView.setQueryListener(queryListener)
            mainView.setSearchAdapter(searchAutoCompleteAdapterInstance)
            mainView.setSearchCloseListener(closeListener)
            navigationListener.onNavigationItemSelected(mainView.getMenuItem(0))
        }
        // check for new unread notifications
        if (notificationCheckDue) {
            notificationCheckDue = false
            notificationUseCaseInstance?.getUnreadNotificationsCount()
        }
        super.resumeUseCases()
    }

    /**
     * The presenter takes no action on this callback, nor on the other empty overrides below.
     */
    override fun onPastTripsNotificationsSet(success: Boolean?, error: String?) {

    }

    fun getRideType(): Int {
        return rideType
    }

    fun getSortBy(): Int {
        return sortBy
    }

    fun getTripListView(): TripListView? {
        return tripListView
    }

    fun refreshTrips() {
        // Setting loading blocks scroll paging until onTripsLoaded clears it; page restarts at 0.
        loading = true
        lastPage = false
        page = 0
        tripListView?.setLoading(true)
        tripListView?.showEmptyResults(false)
        tripUseCaseInstance?.getTrips(page, sortBy, rideType, tripStatus, order)
    }

    fun signOut(){
        userUseCaseInstance?.signOut()
    }

    override fun onVerificationResult(success: Boolean, error: String?) {

    }

    /**
     * The ride type argument, not the rideType field, is sent under EXTRA_RIDE_TYPE.
     */
    fun openRide(rideType: Int) {
        val extras = Bundle()
        extras.putInt("EXTRA_RIDE_TYPE",  rideType)
        mainView.startActivity2(RideActivity::class.java, extras, false, -1)
    }

    /**
     * Every trip options request only shows a feature-not-added dialog.
     */
    override fun onTripOptionsRequested(trip: LiteTripDto?, position: Int, notExpired: Boolean) {
        tripListView?.showInfoDialog(R.string.text_warning, R.string.sentence_feature_not_added)
    }

    override fun onTripLoaded(tripId: String?, trip: Trip?, error: String?) {

    }

    /**
     * A failed call clears the flags and leaves the list as it is. Each successful load also asks
     * for the update type, which is answered in onUpdateTypeReceived. An empty list shows the
     * empty state, and a null list that comes with success offers a full refresh.
     */
    override fun onTripsLoaded(userId: String?, trips: MutableList<LiteTripDto>?, error: String?, success: Boolean) {
        reloadNeeded = false
        hasSearchResults = false
        loading = false
        if (success) {
            tripListView?.setLoading(false)
            userUseCaseInstance?.getUpdateType()
            if (trips != null) {
                if (trips.isNotEmpty()) {
                    tripListView?.showEmptyResults(false)
                    tripListView?.setRefreshing(true)
                    when (rideType) {
                        0 -> mainView.setToolbarTitle(R.string.text_trip_list)
                        1 -> mainView.setToolbarTitle(R.string.text_requested_rides)
                        2 -> mainView.setToolbarTitle(R.string.text_offered_rides)
                    }
                    tripListAdapterInstance?.setCurrentUserId(userId)
                    // A reload replaces the whole list; paged additions come through
                    // onMoreTripsLoaded.
                    tripListAdapterInstance?.setTrips(trips.toMutableList<LiteTripDto?>())
                    tripListView?.setTripAdapter(tripListAdapterInstance)
                    // Same page-size rule as onMoreTripsLoaded: fewer than 7 trips ends paging.
                    lastPage = trips.size < 7
                } else {
                    tripListView?.showEmptyResults(true)
                    tripListView?.setRefreshing(false)
                }
            } else {
                tripListView?.showOptionsDialog(R.string.text_error, R.string.sentence_could_not_get_trips, {
                    refreshTrips()
                }, {}, R.string.text_yes, R.string.text_no)
            }
        }
    }

    fun setAlive(alive: Boolean) {
        this.alive = alive
    }

    override fun onAlertsLoaded(alerts: MutableList<AlertDto>?, error: String?, isActive: Boolean, receivePastTripNotifications: Boolean) {

    }

    override fun onRideDenied(alert: AlertDto?, error: String?) {

    }

    /**
     * Only a different value sets reloadNeeded; the list is reloaded later through reloadIfNeeded,
     * not here.
     */
    fun setRideType(rideType: Int) {
        if (rideType != this.rideType) {
            this.rideType = rideType
            reloadNeeded = true
        }
        Log.i(TAG, "Selected rideType: " + this.rideType)
    }

    override fun onAlertDeleted(success: Boolean?, error: String?) {

    }

    override fun onRequestRide(tripId: String?, position: Int) {

    }

    /**
     * Follows the same rule as setRideType: an unchanged value does not mark a reload.
     */
    fun setSortBy(sortBy: Int) {
        if (sortBy != this.sortBy) {
            this.sortBy = sortBy
            reloadNeeded = true
        }
        Log.i(TAG, "Selected sortBy: " + this.sortBy)
    }

    /**
     * A value of 1 asks the view for a flexible update and 0 for an immediate one; any other value
     * does nothing, and null is only logged.
     */
    override fun onUpdateTypeReceived(updateType: Int?, error: String?) {
        if (updateType != null) {
            Log.i(TAG, "Update Type needed: $updateType")
            when (updateType) {
                1 -> mainView.requestFlexibleUpdate()
                0 -> mainView.requestImmediateUpdate()
            }
        } else {
            Log.e(TAG, "Error checking the update type needed")
        }
    }

    /**
     * The trip is passed to TripActivity as JSON under EXTRA_LITE_TRIP_DTO.
     */
    override fun onTripClick(trip: LiteTripDto?, position: Int) {
        val extras = Bundle()
        extras.putString("EXTRA_LITE_TRIP_DTO", GeneralHelper.toJson(trip))
        mainView.startActivity2(TripActivity::class.java, extras, false, -1)
    }

    override fun onCostReceived(cost: Double?, error: String?) {

    }

    /**
     * Success opens the sign-in screen. A failure shows a dialog only when an error message is
     * present.
     */
    override fun onSignOutResult(success: Boolean, error: String?) {
        if (success) {
            mainView.showSnackbar(R.string.text_logging_out)
            mainView.startActivity2(SigninActivity::class.java, null, true, -1)
        } else {
            if(error != null)
                mainView.showErrorDialog(R.string.text_error, R.string.text_logout_error, error)
        }
    }

    override fun onAnonymousUser() {
        mainView.showAnonymousProfile()
    }

    override fun onTripCreated(trip: CreatedTripDto?, error: String?) {

    }

    /**
     * Each attach wires pull-to-refresh and the add button to refreshTrips and adds the paging
     * scroll listener to the new view.
     */
    fun attachTripListView(listView: TripListView?) {
        this.tripListView = listView
        tripListView?.setRefreshListener(refreshListener)
        tripListView?.setAddClickListener(retryListener)
        tripListView?.addScrollListener(scrollListener)
    }

    override fun onRideAccepted(alert: AlertDto?, error: String?) {

    }

    override fun onTripCancelled(success: Boolean?, status: Int, error: String?) {

    }

    override fun onRideRequested(success: Boolean?, error: String?) {

    }

    override fun onMatchesLoaded(trips: MutableList<LiteTripDto>?, error: String?) {

    }

    /**
     * Refreshes from page 0 only when setRideType or setSortBy has stored a new value since the
     * last trips result.
     */
    fun reloadIfNeeded() {
        if (reloadNeeded) {
            refreshTrips()
        }
    }

    override fun onSigninResult(success: Boolean, error: String?) {

    }
}
