/*
 * Drives MainActivity as a signed-in user through navigation, back handling, paging, filtering,
 * search, the alerts badge and drawer links, all against a local HTTP server that AppTestSupport
 * starts for each test. Assertions read what the screen shows and, for trip lists, the last "POST
 * /trip/secure/list?" query recorded in the server's answered list. Several tests swap RxAndroid's
 * main-thread scheduler for one that only collects runnables, so late answers can be replayed
 * after the screen or page is gone. Every RxJava error that no subscriber takes is gathered into
 * undelivered, and any such error fails the test at teardown. Results crossing threads are awaited
 * with AppTestSupport.waitFor and the main looper is drained with idle().
 */
package za.co.pritadex.catcharide.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static za.co.pritadex.catcharide.AppTestSupport.nextStarted;
import static za.co.pritadex.catcharide.AppTestSupport.place;
import static za.co.pritadex.catcharide.AppTestSupport.postTrip;
import static za.co.pritadex.catcharide.AppTestSupport.signIn;
import static za.co.pritadex.catcharide.AppTestSupport.start;
import static za.co.pritadex.catcharide.AppTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseUser;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import za.co.pritadex.catcharide.AppTestSupport;
import za.co.pritadex.catcharide.R;
import za.co.pritadex.catcharide.core.di.module.AppModule;
import za.co.pritadex.catcharide.core.model.dto.DeviceDto;
import za.co.pritadex.catcharide.core.model.enumaration.DeviceType;
import za.co.pritadex.catcharide.core.network.service.SecureNetworkService;
import za.co.pritadex.catcharide.features.bottomsheet.FilterDialogFragment;
import za.co.pritadex.catcharide.features.faq.FAQActivity;
import za.co.pritadex.catcharide.features.notification.NotificationFragment;

/**
 * The main screen's jobs (J07-J11, J32, J33) as a signed-in user runs them on MainActivity, against
 * the backend stand-in: what the screen shows and, for the trip list, the query that reached the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    /**
     * One day in milliseconds; trips are spaced by multiples of it so the soonest-first order of
     * the list is known in advance.
     */
    private static final long DAY = 86_400_000L;
    /**
     * Eight distinct departure towns, one per trip in the paging test, so each row's text shows
     * which trip it is.
     */
    private static final String[] TOWNS = {"Paarl", "Worcester", "George", "Knysna", "Oudtshoorn", "Hermanus",
            "Franschhoek", "Swellendam"};

    private BackendServer backend;
    /** Errors RxJava could hand to no one; on a device each one ends the app. */
    private final List<Throwable> undelivered = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Started fresh for each test; the recorded requests that answered() and lastListQuery()
        // read belong to this test only.
        backend = AppTestSupport.startBackend();
        // Without this handler RxJava rethrows an error it cannot deliver; collecting the errors
        // instead lets the test report them as an assertion.
        RxJavaPlugins.setErrorHandler(undelivered::add);
    }

    @After
    public void tearDown() {
        // The RxAndroid plugins are reset first, so a holding main-thread scheduler left set by a
        // failed test cannot leak into the next one.
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
        backend.stop();
        // Checked after the cleanup, so the plugins are reset and the server is stopped even when
        // this assertion fails.
        assertTrue("undelivered errors: " + undelivered, undelivered.isEmpty());
    }

    @Test
    public void j07NavigatesTabsDrawerAndBackAndSurvivesLeavingAlertsEarlyAndRotation() {
        // signIn returns the MainActivity that the sign-in flow opened for this user.
        MainActivity main = signIn("nina@example.com", "Nina");
        BottomNavigationView tabs = main.findViewById(R.id.bottom_nav_view);
        ViewPager pager = main.findViewById(R.id.vp_fragments);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);

        // Opens on the trip list; the banner that got no ad is gone; the drawer marks location sharing as new.
        waitFor("the trip list tab", () -> title(main).equals(main.getString(R.string.text_trip_list)));
        // The list is pager page 0, paired with the list tab and with the settings item checked in
        // the drawer.
        assertPage(main, 0, R.id.navigation_list, R.id.nav_settings);
        // The filter action shows only on the list page; the assertion after switching to the home
        // tab checks that it disappears.
        assertTrue(filterItem(main).isVisible());
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(main.getString(R.string.text_new),
                ((TextView) drawer.getMenu().findItem(R.id.nav_tracking).getActionView()).getText().toString());

        // Home is pager page 1, and choosing it checks the profile item in the drawer.
        tabs.setSelectedItemId(R.id.navigation_home);
        idle();
        assertEquals(main.getString(R.string.text_new_trip), title(main));
        assertPage(main, 1, R.id.navigation_home, R.id.nav_profile);
        assertFalse(filterItem(main).isVisible());

        // Alerts from the drawer, then the list again from the tabs.
        drawerLayout.openDrawer(GravityCompat.START, false);
        // The nav_help drawer item leads to the alerts page, page 2, and also moves the bottom
        // tabs to the alerts tab.
        drawer.getMenu().performIdentifierAction(R.id.nav_help, 0);
        idle();
        assertEquals(main.getString(R.string.text_notifications), title(main));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.id.navigation_notification, tabs.getSelectedItemId());
        tabs.setSelectedItemId(R.id.navigation_list);
        // The test also waits for refreshing to end, so the list's reload has finished before the
        // drawer and back steps start.
        waitFor("the trip list again", () -> title(main).equals(main.getString(R.string.text_trip_list)) && !refreshing(main));
        assertEquals(0, pager.getCurrentItem());

        // Back closes the open drawer first, then asks to confirm, then leaves.
        drawerLayout.openDrawer(GravityCompat.START, false);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the open drawer; the main screen must stay up.
        main.onBackPressed();
        // Robolectric draws no frames: advance the clock and run the drawer's animation frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll runs one frame of the drawer's close animation after the clock was
        // advanced, which completes the close.
        drawerLayout.computeScroll();
        idle();
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        // The second back press shows the exit confirmation snackbar instead of finishing.
        main.onBackPressed();
        waitFor("the exit snackbar", () -> {
            TextView snackbar = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
            return snackbar != null && snackbar.getText().toString().equals(main.getString(R.string.text_home_exit_confirm));
        });
        assertFalse(main.isFinishing());
        // The third back press, made while the snackbar is up, finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // Opened again from the launcher and rotated, the main screen still shows its list and its tabs still work.
        Intent launcher = main.getPackageManager().getLaunchIntentForPackage(main.getPackageName());
        // The launcher opens the sign-in screen; the intent it starts next is used to build a
        // fresh MainActivity under a controller that can rotate it.
        Activity signin = start(launcher);
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, nextStarted(signin)).setup();
        waitFor("the trip list tab", () -> title(again.get()).equals(main.getString(R.string.text_trip_list)));
        Configuration landscape = new Configuration(again.get().getResources().getConfiguration());
        // Rotation is imitated by swapping the width and height in dp; for example, 320 by 640
        // becomes 640 by 320.
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        landscape.screenWidthDp = landscape.screenHeightDp;
        landscape.screenHeightDp = again.get().getResources().getConfiguration().screenWidthDp;
        // A configuration change recreates the activity, so again.get() returns a new instance
        // with new views afterwards.
        again.configurationChange(landscape);
        idle();
        MainActivity rotated = again.get();
        BottomNavigationView rotatedTabs = rotated.findViewById(R.id.bottom_nav_view);
        assertEquals(main.getString(R.string.text_trip_list), title(rotated));
        rotatedTabs.setSelectedItemId(R.id.navigation_home);
        idle();
        assertEquals(rotated.getString(R.string.text_new_trip), title(rotated));
        assertPage(rotated, 1, R.id.navigation_home, R.id.nav_profile);

        // The user opens Alerts and leaves before they arrive. Their answer is held back from the main
        // thread until the screen is destroyed; then it must be dropped, not delivered to gone views.
        List<Runnable> held = new CopyOnWriteArrayList<>();
        // Work sent to the main thread is put into held instead of running; chains built while
        // this handler is set keep that scheduler even after the reset below.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.from(held::add));
        rotatedTabs.setSelectedItemId(R.id.navigation_notification);
        assertTrue(rotated.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof NotificationFragment && f.isResumed()));
        // Reset as soon as the alerts request is made, so only that request's answer is held and
        // later main-thread work runs normally.
        RxAndroidPlugins.reset();
        // The answer comes back on a background thread and is queued into held once it arrives.
        waitFor("the alerts answer", () -> !held.isEmpty());
        again.pause().stop().destroy();
        // The held answer runs only after the activity is destroyed, so it lands on views that are
        // gone; the test passes only if this raises no undelivered error.
        held.forEach(Runnable::run);
        idle();
        // Checked here as well as at teardown, so a failure points at this late delivery.
        assertTrue("undelivered errors: " + undelivered, undelivered.isEmpty());
    }

    /** J07: each new intent is the one read: an alerts tap on a main screen opened on the list stays on Alerts; a list intent shows the list. */
    @Test
    public void j07ReadsTheScreenToShowFromEachNewIntent() {
        MainActivity first = signIn("ann@example.com", "Ann");
        // As the summary's Done opens the main screen after a trip is posted.
        MainActivity main = start(new Intent(first, MainActivity.class).putExtra("EXTRA_SHOW_SCREEN", 0));
        BottomNavigationView tabs = main.findViewById(R.id.bottom_nav_view);
        waitFor("the trip list tab", () -> title(main).equals(main.getString(R.string.text_trip_list)));

        // A new intent with the notification action must move the screen that is already open to
        // the alerts tab, not the list it was opened on.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, new Intent(main, MainActivity.class)
                .setAction("za.co.pritadex.catcharide.notification").putExtra("EXTRA_NOTIFICATION_TYPE", 1));
        idle();
        assertEquals(R.id.navigation_notification, tabs.getSelectedItemId());

        // A later list intent is read in turn, which shows that each new intent, not the first
        // one, decides the tab.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
                new Intent(main, MainActivity.class).putExtra("EXTRA_SHOW_SCREEN", 0));
        idle();
        assertEquals(R.id.navigation_list, tabs.getSelectedItemId());
    }

    @Test
    public void j08BrowsesTripsPagedBySevenWithRetryLoadMoreAndPullToRefresh() throws Exception {
        MainActivity main = signIn("ann@example.com", "Ann");
        RecyclerView list = main.findViewById(R.id.rv_trip_list);
        // No trips exist yet, so the first load ends in the empty view.
        waitFor("the empty view", () -> main.findViewById(R.id.rlyt_empty_result).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.text_no_trips_found), text(main.findViewById(R.id.tv_error_message)));

        // Bob posts eight trips, a day apart; Retry shows the first seven, soonest first.
        for (int i = 0; i < 8; i++) bobPosts(2, TOWNS[i], "Cape Town", (i + 1) * DAY);
        // Retry loads again; trip i leaves in i + 1 days, so Paarl (i = 0, one day ahead) comes
        // first.
        main.findViewById(R.id.tv_retry).performClick();
        // Eight trips with a page size of seven give a first page of 7 rows.
        waitFor("the first page", () -> rows(list) == 7);
        assertEquals(View.GONE, main.findViewById(R.id.rlyt_empty_result).getVisibility());
        assertEquals("Paarl > Cape Town", row(list, 0));
        assertTrue(lastListQuery(), lastListQuery().contains("pageSize=7&currentPage=0&"));

        // Scrolling to the last row loads the next page under it.
        list.scrollToPosition(6);
        // The second page holds only Swellendam (i = 7, eight days ahead), giving 7 + 1 = 8 rows;
        // the test also waits until position 7 has view type 0.
        waitFor("the second page", () -> rows(list) == 8 && list.getAdapter().getItemViewType(7) == 0);
        assertTrue(lastListQuery(), lastListQuery().contains("pageSize=7&currentPage=1&"));
        // A page shorter than seven was the last: scrolled to its end, the list adds no loading row.
        assertEquals("Swellendam > Cape Town", row(list, 7));
        // The count stays at 8 after scrolling to the end, because a page of one, shorter than
        // seven, ends paging.
        assertEquals(8, rows(list));

        // Pulling to refresh starts again from the first page, which now begins with Bob's newest, soonest trip.
        bobPosts(2, "Langebaan", "Cape Town", DAY / 2);
        SwipeRefreshLayout refresh = main.findViewById(R.id.srl_trip_list);
        AppTestSupport.pullToRefresh(refresh);
        // Nine trips now exist, but a refresh loads only page 0 again, so the list is back to 7
        // rows.
        waitFor("the refreshed first page", () -> rows(list) == 7 && row(list, 0).equals("Langebaan > Cape Town"));
        assertTrue(lastListQuery(), lastListQuery().contains("pageSize=7&currentPage=0&"));
        assertFalse(refresh.isRefreshing());
    }

    /** J08: the list is left for Alerts, again and again, after its pull to refresh was answered but before the answer is shown; it is dropped. */
    @Test
    public void j08DropsAListAnswerThatArrivesAfterTheListIsLeft() {
        MainActivity main = signIn("ann@example.com", "Ann");
        BottomNavigationView tabs = main.findViewById(R.id.bottom_nav_view);
        ViewPager pager = main.findViewById(R.id.vp_fragments);
        // Three rounds, so a dropped answer must also leave the list working for the next refresh.
        for (int left = 0; left < 3; left++) {
            // Each round starts only after the list is shown and no refresh is running, so the
            // held answer belongs to this round's pull.
            waitFor("the trip list", () -> title(main).equals(main.getString(R.string.text_trip_list)) && !refreshing(main));
            List<Runnable> held = new CopyOnWriteArrayList<>();
            // The refresh's main-thread delivery is captured into held; resetting right after
            // affects only chains built later.
            RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.from(held::add));
            AppTestSupport.pullToRefresh(main.findViewById(R.id.srl_trip_list));
            RxAndroidPlugins.reset();
            waitFor("the list's answer", () -> !held.isEmpty());
            // The answer is held while the user moves to alerts.
            tabs.setSelectedItemId(R.id.navigation_notification);
            // Robolectric draws no frames: advance the clock and end the pager's scroll, which drops the list page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pager.computeScroll();
            idle();
            // Replays the list's answer after its page has been dropped; it must be discarded
            // without an undelivered error.
            held.forEach(Runnable::run);
            assertTrue("undelivered errors: " + undelivered, undelivered.isEmpty());
            // Back to the list; the wait at the top of the next round covers its reload.
            tabs.setSelectedItemId(R.id.navigation_list);
        }
    }

    @Test
    public void j09FiltersToOffersSortedByDatePosted() {
        // Ride type 1 for Paarl and ride type 2 for Durban, so a ride type filter leaves exactly
        // one trip.
        bobPosts(1, "Paarl", "Cape Town", DAY);
        bobPosts(2, "Durban", "Umhlanga", 2 * DAY);
        MainActivity main = signIn("ann@example.com", "Ann");
        RecyclerView list = main.findViewById(R.id.rv_trip_list);
        waitFor("both trips", () -> rows(list) == 2);

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        // The sheet is shown asynchronously; its view must exist before its lists can be tapped.
        waitFor("the filter sheet", () -> filterSheet(main) != null && filterSheet(main).getView() != null);
        View sheet = filterSheet(main).requireView();
        tap(sheet.findViewById(R.id.lv_date_sort), 1);
        ((TabLayout) sheet.findViewById(R.id.tl_sort_by)).getTabAt(1).select();
        // Lets the tab change take effect before the ride type list is tapped.
        idle();
        tap(sheet.findViewById(R.id.lv_ride_type_filter), 2);
        sheet.findViewById(R.id.action_done_btn).performClick();

        // The title changing to offered rides, together with one row, shows that the filter was
        // applied.
        waitFor("the offers", () -> rows(list) == 1 && title(main).equals(main.getString(R.string.text_offered_rides)));
        assertEquals("Durban > Umhlanga", row(list, 0));
        // Done dismisses the sheet, so its fragment can no longer be found by tag.
        assertNull(filterSheet(main));
        String query = lastListQuery();
        // Position 2 of the ride type list was sent as rideType=2, and the date sort with the
        // second sort tab was sent as sortBy=created with sortDirection=2.
        assertTrue(query, query.contains("rideType=2&") && query.contains("sortBy=created&sortDirection=2"));
    }

    @Test
    public void j09FilterSheetRestoredByTheSystemKeepsItsChoiceAndWorks() {
        bobPosts(1, "Paarl", "Cape Town", DAY);
        bobPosts(2, "Durban", "Umhlanga", 2 * DAY);
        // A separate controller, built from the signed-in screen's intent, lets the test save and
        // restore this activity's state.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                signIn("ann@example.com", "Ann").getIntent()).setup();
        waitFor("both trips", () -> rows(screen.get().findViewById(R.id.rv_trip_list)) == 2);

        // Offers are chosen; the system ends the app and restores the screen; date posted is chosen.
        View sheet = openFilterSheet(screen.get());
        ((TabLayout) sheet.findViewById(R.id.tl_sort_by)).getTabAt(1).select();
        idle();
        tap(sheet.findViewById(R.id.lv_ride_type_filter), 2);
        // The sheet is open when state is saved, so it must come back with the restored screen.
        ActivityController<MainActivity> restored = restoredWithFilterSheet(screen);
        MainActivity main = restored.get();
        sheet = filterSheet(main).requireView();
        // Only the date sort is chosen after the restore; the query still carrying rideType=2
        // shows that the ride type chosen before the restore was kept.
        tap(sheet.findViewById(R.id.lv_date_sort), 1);
        sheet.findViewById(R.id.action_done_btn).performClick();
        waitFor("the offers", () -> rows(main.findViewById(R.id.rv_trip_list)) == 1
                && title(main).equals(main.getString(R.string.text_offered_rides)));
        String query = lastListQuery();
        assertTrue(query, query.contains("rideType=2&") && query.contains("sortBy=created&sortDirection=2"));

        // Requests are chosen on a ride type page the system restored.
        openFilterSheet(main);
        // The sheet is opened and restored a second time before any choice, so the choice is made
        // on a restored sheet page.
        MainActivity again = restoredWithFilterSheet(restored).get();
        sheet = filterSheet(again).requireView();
        ((TabLayout) sheet.findViewById(R.id.tl_sort_by)).getTabAt(1).select();
        idle();
        // Position 1 of the ride type list yields requested rides and leaves only Paarl, the ride
        // type 1 trip.
        tap(sheet.findViewById(R.id.lv_ride_type_filter), 1);
        sheet.findViewById(R.id.action_done_btn).performClick();
        waitFor("the requests", () -> rows(again.findViewById(R.id.rv_trip_list)) == 1
                && title(again).equals(again.getString(R.string.text_requested_rides)));
        assertEquals("Paarl > Cape Town", row(again.findViewById(R.id.rv_trip_list), 0));
    }

    @Test
    public void j10SearchSuggestsFromThreeLettersShowsResultsAndCloseRestoresTheList() {
        bobPosts(2, "Cape Town", "Stellenbosch", DAY);
        bobPosts(2, "Durban", "Pietermaritzburg", 2 * DAY);
        MainActivity main = signIn("ann@example.com", "Ann");
        RecyclerView list = main.findViewById(R.id.rv_trip_list);
        waitFor("both trips", () -> rows(list) == 2);

        SearchView search = openSearch(main);
        SearchView.SearchAutoComplete field = search.findViewById(androidx.appcompat.R.id.search_src_text);
        assertEquals(main.getString(R.string.text_search_trips), field.getHint().toString());
        // Two letters are typed first and then three; the final assertion shows that only the
        // three-letter query asked the server for suggestions.
        search.setQuery("Ca", false);
        search.setQuery("Cap", false);
        // Only Cape Town starts with "Cap", and it matches as a departure, so there is exactly one
        // suggestion.
        waitFor("a suggestion", () -> field.getAdapter().getCount() == 1);
        // The suggestion's view is built straight from the adapter, so its text can be read and
        // its row clicked.
        View suggestion = ((ArrayAdapter<?>) field.getAdapter()).getView(0, null, search);
        assertEquals("Cape Town", text(suggestion.findViewById(R.id.tv_place_title)));
        assertEquals("Departure", text(suggestion.findViewById(R.id.tv_trip_loc_type)));

        suggestion.findViewById(R.id.row_search_item_layout).performClick();
        waitFor("the search results", () -> rows(list) == 1);
        assertEquals("Cape Town > Stellenbosch", row(list, 0));
        // Choosing a suggestion asks for search results by the chosen place's name.
        assertTrue(answered("POST /trip/secure/searchResults/Cape Town"));

        // The close button clears the text, then closes the search and brings back the whole list.
        search.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        search.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        // Closing the search reloads the full list, so both trips show again.
        waitFor("the whole list", () -> rows(list) == 2);
        assertTrue(search.isIconified());
        assertTrue(answered("POST /trip/secure/search/Cap"));
        assertFalse("two letters asked for suggestions", backend.answered().contains("POST /trip/secure/search/Ca"));
    }

    @Test
    public void searchSubmittedWithNoMatchSaysNoSearchedTripsFound() {
        bobPosts(2, "Cape Town", "Stellenbosch", DAY);
        MainActivity main = signIn("ann@example.com", "Ann");
        RecyclerView list = main.findViewById(R.id.rv_trip_list);
        waitFor("the trip", () -> rows(list) == 1);

        // Submitting with true asks for results without a suggestion being picked.
        openSearch(main).setQuery("Kimberley", true);
        waitFor("the empty view", () -> main.findViewById(R.id.rlyt_empty_result).getVisibility() == View.VISIBLE);
        // A search with no match uses its own message, different from the message for an empty
        // list.
        assertEquals(main.getString(R.string.text_no_searched_trips_found), text(main.findViewById(R.id.tv_error_message)));
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(answered("POST /trip/secure/searchResults/Kimberley"));
    }

    @Test
    public void j11BadgesTheAlertsTabWithTheUnreadCountUntilOpened() {
        // Ann's trip departs one day ahead, and Bob's request to join it gives Ann one unread
        // alert.
        String annsTrip = postTrip("ann@example.com", "Ann", 2, place("Paarl", 18.97, -33.73),
                place("Cape Town", 18.42, -33.92), new Date(System.currentTimeMillis() + DAY));
        requestToJoin("bob@example.com", "Bob", annsTrip);
        MainActivity main = signIn("ann@example.com", "Ann");
        View alertsTab = main.findViewById(R.id.navigation_notification);

        // The badge count view is added only after the unread count arrives from the server.
        waitFor("the badge", () -> alertsTab.findViewById(R.id.tv_count) != null);
        assertEquals("1", text(alertsTab.findViewById(R.id.tv_count)));
        assertTrue(answered("POST /alert/secure/unread/count?userId="));

        ((BottomNavigationView) main.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.navigation_notification);
        idle();
        // Opening the alerts tab removes the badge view altogether rather than showing zero.
        assertNull(alertsTab.findViewById(R.id.tv_count));
    }

    @Test
    public void j32OpensTheFaqFromTheDrawer() {
        MainActivity main = signIn("ann@example.com", "Ann");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_faq, 0);
        // The drawer item starts FAQActivity, whose intent is read back and then launched to check
        // its title.
        Intent faq = nextStarted(main);
        assertEquals(FAQActivity.class.getName(), faq.getComponent().getClassName());
        FAQActivity screen = start(faq);
        assertEquals(screen.getString(R.string.text_how_to), screen.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void j33SharesTheAppLinkFromTheDrawer() {
        MainActivity main = signIn("ann@example.com", "Ann");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Sharing starts an ACTION_SEND intent with the app link as plain text.
        Intent share = nextStarted(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(main.getString(R.string.app_link), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static void bobPosts(int rideType, String from, String to, long inMillis) {
        // Only the ride type, town names and departure offset vary; the coordinates are the same
        // for every trip Bob posts.
        postTrip("bob@example.com", "Bob", rideType, place(from, 18.9, -33.7), place(to, 18.4, -33.9),
                new Date(System.currentTimeMillis() + inMillis));
    }

    /** Another user asks to join {@code tripId}, through the app's Retrofit service as the trip screen asks. */
    private static void requestToJoin(String email, String name, String tripId) {
        // The service comes from AppModule's providers, so requests use the app's own Gson and
        // OkHttp setup.
        AppModule module = new AppModule();
        SecureNetworkService service = module.provideSecureNetworkService(RuntimeEnvironment.getApplication(),
                module.provideGson(), module.provideOkHttpClientBuilder());
        String token = new FirebaseUser(email, name).getIdToken(false).getResult().getToken();
        // The user signs in first so the server knows them before the join request.
        service.signIn(token, new DeviceDto(DeviceType.ANDROID, email)).blockingFirst();
        // The server must answer true for the join request to count as sent.
        assertTrue(service.requestMatchForUser(token, tripId, null, name, "0831234567").blockingFirst());
    }

    /** Whether the backend answered a request holding {@code part} ("METHOD path?query"). */
    private boolean answered(String part) {
        // A substring match, so a path prefix such as "POST /alert/secure/unread/count?userId="
        // matches whatever follows it.
        return backend.answered().stream().anyMatch(r -> r.contains(part));
    }

    private String lastListQuery() {
        List<String> answered = backend.answered();
        // Walks from the newest recorded request back, so the latest list query is returned, not
        // the first one.
        for (int i = answered.size() - 1; i >= 0; i--) {
            if (answered.get(i).startsWith("POST /trip/secure/list?")) return answered.get(i);
        }
        // Fails with every recorded request listed when no trip list was ever asked for.
        throw new AssertionError("no trip list asked for: " + answered);
    }

    private static void assertPage(MainActivity main, int page, int tab, int drawerItem) {
        assertEquals(page, ((ViewPager) main.findViewById(R.id.vp_fragments)).getCurrentItem());
        assertEquals(tab, ((BottomNavigationView) main.findViewById(R.id.bottom_nav_view)).getSelectedItemId());
        assertEquals(drawerItem, ((NavigationView) main.findViewById(R.id.nav_view)).getCheckedItem().getItemId());
    }

    private static SearchView openSearch(MainActivity main) {
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // Clicking the search button expands the SearchView, which is needed before text can be
        // set.
        search.findViewById(androidx.appcompat.R.id.search_button).performClick();
        return search;
    }

    private static MenuItem filterItem(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_filter);
    }

    private static View openFilterSheet(MainActivity main) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        waitFor("the filter sheet", () -> filterSheet(main) != null && filterSheet(main).getView() != null);
        return filterSheet(main).requireView();
    }

    /** Stops the screen, ends it as the system ends the app, and starts it again from its saved state. */
    private static ActivityController<MainActivity> restoredWithFilterSheet(ActivityController<MainActivity> screen) {
        Bundle state = new Bundle();
        // State is saved after stop, as the system does, and the old activity is destroyed before
        // the new one is built from that Bundle.
        screen.pause().stop().saveInstanceState(state).destroy();
        ActivityController<MainActivity> restored = Robolectric.buildActivity(MainActivity.class, screen.getIntent()).setup(state);
        // The restored FragmentManager re-creates the sheet; the test waits until it has a view
        // again.
        waitFor("the restored filter sheet", () -> filterSheet(restored.get()) != null && filterSheet(restored.get()).getView() != null);
        return restored;
    }

    private static FilterDialogFragment filterSheet(MainActivity main) {
        // Looks the sheet up by its tag, which returns null once the sheet is dismissed.
        return (FilterDialogFragment) main.getSupportFragmentManager().findFragmentByTag(FilterDialogFragment.Companion.getLogTag());
    }

    private static boolean refreshing(MainActivity main) {
        return ((SwipeRefreshLayout) main.findViewById(R.id.srl_trip_list)).isRefreshing();
    }

    private static String title(MainActivity main) {
        CharSequence title = main.getSupportActionBar().getTitle();
        // A null title reads as an empty string, so comparisons in waitFor never fail on a missing
        // title.
        return title == null ? "" : title.toString();
    }

    private static int rows(RecyclerView list) {
        // Before the first load the list may have no adapter yet, which counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row at {@code position} as the list shows it: "departure > destination". */
    private static String row(RecyclerView list, int position) {
        // Scrolling there and idling lays out the row, so a view holder exists for that position.
        list.scrollToPosition(position);
        idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return text(row.findViewById(R.id.tvDeparture)) + " > " + text(row.findViewById(R.id.tvDestination));
    }

    private static void tap(ListView list, int position) {
        // The adapter builds a fresh row view, and the position also serves as the item id passed
        // to the click.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        // Runs all work queued on the main looper that is due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
