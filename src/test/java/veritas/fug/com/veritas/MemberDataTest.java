/*
 * Robolectric tests that drive the member screens through helpers inherited from the base class:
 * sign in, open or follow an activity, tap a labelled view, then wait with until for a condition.
 * Most tests sign in first, open a screen, and wait in loaded until its progress view is hidden
 * before reading text from list rows, dialogs, the graph, the profile or the drawer. The services
 * field holds the running back end; one test stops it and later replaces it, so later calls must
 * read the field again. A RecyclerView has child rows only after layout, so rows(...) is called
 * before any getChildAt.
 */
package veritas.fug.com.veritas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import veritas.fug.com.veritas.activities.AccountSummaryActivity;
import veritas.fug.com.veritas.activities.BranchLocatorActivity;
import veritas.fug.com.veritas.activities.FullDetailTransactionActivity;
import veritas.fug.com.veritas.activities.FundPerformanceActivity;
import veritas.fug.com.veritas.activities.LandingActivity;
import veritas.fug.com.veritas.activities.MyProfileActivity;
import veritas.fug.com.veritas.activities.SelfServiceActivity;
import veritas.fug.com.veritas.activities.ViewAllTransactionActivity;
import veritas.fug.com.veritas.db.LocalDatabase;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.SharedPreferenceUtil;
import veritas.fug.com.veritas.models.NotifyModel;

public class MemberDataTest extends StandInTest {

    /**
     * Blocks until the screen's relativeProgress view is GONE. The screen passed in must contain
     * that id, or findViewById returns null and the check throws instead of waiting.
     */
    private static void loaded(android.app.Activity screen) {
        until("the data", () -> screen.findViewById(R.id.relativeProgress).getVisibility() == View.GONE);
    }

    @Test
    public void homeShowsTheSchemeAndTheUnreadCount() {
        signedInAsMember();
        LandingActivity noMessages = open(LandingActivity.class);
        loaded(noMessages);
        // No notification rows exist yet, so the unread badge stays hidden.
        assertEquals(View.GONE, noMessages.findViewById(R.id.notifyCount).getVisibility());
        tap(noMessages, "Switch Fund");
        assertEquals("RSA FUND II", text(dialog().findViewById(R.id.textViewFundType), R.id.textViewFundType));

        // Stores two rows with status "0". NotificationTest shows that status "0" rows count as
        // unread, so the badge should read 2.
        for (int i = 0; i < 2; i++) {
            NotifyModel message = new NotifyModel();
            message.setTitle("Notice " + i);
            message.setStatus("0");
            new LocalDatabase(app()).insertNotify(message);
        }
        // A new landing instance is opened rather than the first one being reused, so the badge is
        // read again after the inserts.
        LandingActivity twoMessages = open(LandingActivity.class);
        assertEquals(View.VISIBLE, twoMessages.findViewById(R.id.notifyCount).getVisibility());
        assertEquals("2", text(twoMessages.findViewById(R.id.notifyCount), R.id.notifyCount));
    }

    @Test
    public void onlyMembersWithAPinReachTheirAccountPages() {
        // Only a first name is saved and there is no member sign-in, so each account page should
        // be refused with an alert.
        new SharedPreferenceUtil().save(app(), "Chika", AppUtils.PREF_FIRSTNAME);
        LandingActivity landing = open(LandingActivity.class);
        for (String page : new String[]{"Account Summary", "Switch Fund", "Make Payment"}) {
            tap(landing, page);
            assertEquals("Only Acme Pension Customer can Access this Page.", alert());
            // The alert is dismissed before the next tap, so each page gets its own alert.
            press(DialogInterface.BUTTON_NEUTRAL);
        }
        // Tapping the three entries must not have launched any activity.
        assertEquals(null, startedScreen(landing));
    }

    @Test
    public void summaryShowsTheTenNewestContributionsAndOpensAMonth() {
        signedInAsMember();
        LandingActivity landing = open(LandingActivity.class);
        tap(landing, "Account Summary");
        AccountSummaryActivity summary = follow(landing, AccountSummaryActivity.class);
        loaded(summary);
        RecyclerView list = summary.findViewById(R.id.recyclerView);
        // The back end holds twelve monthly rows, as the all-transactions test shows, and the
        // summary keeps only the ten newest. Index 0 is therefore the latest month.
        assertEquals(10, rows(list));
        View newest = list.getChildAt(0);
        assertEquals("August 2024", text(newest, R.id.textViewTransactionDate));
        assertEquals("₦55,838.75", text(newest, R.id.textViewAmount));
        tap(newest, "Details");

        FullDetailTransactionActivity month = follow(summary, FullDetailTransactionActivity.class);
        // The detail screen is searched through its decor view because the text helper takes a
        // View, not an Activity.
        assertEquals("August 2024", text(month.getWindow().getDecorView(), R.id.textViewTransactionDate));
        assertEquals("₦161.25", text(month.getWindow().getDecorView(), R.id.textViewFeeTotal));
        assertEquals("₦25,500", text(month.getWindow().getDecorView(), R.id.textViewEmployeeContri));
        assertEquals("0", text(month.getWindow().getDecorView(), R.id.textViewVolunTotal));
    }

    /**
     * Clicks the date field, takes the newest dialog as the picker, sets the date and presses OK.
     * The month is zero-based: 0 is January, 2 is March and 11 is December. Idling the main looper
     * lets the date listener fill the text field before the next step reads it.
     */
    private static void pickDate(int id, android.app.Dialog range, int year, int month, int day) {
        range.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Filter opens a menu whose "Search by date" entry lives in a separate window, so it is found
     * with tapInWindows. The dialog returned is the range form.
     */
    private static android.app.Dialog dateSearch(ViewAllTransactionActivity all) throws Exception {
        tap(all, "Filter");
        tapInWindows("Search by date");
        return dialog();
    }

    @Test
    public void allTransactionsNewestFirstAndByDateRange() throws Exception {
        signedInAsMember();
        ViewAllTransactionActivity all = open(ViewAllTransactionActivity.class);
        loaded(all);
        RecyclerView list = all.findViewById(R.id.recyclerView);
        // Twelve rows with the newest first.
        assertEquals(12, rows(list));
        assertEquals("August 2024", text(list.getChildAt(0), R.id.textViewTransactionDate));

        android.app.Dialog range = dateSearch(all);
        pickDate(R.id.startDate, range, 2024, 0, 1);
        pickDate(R.id.endDate, range, 2024, 2, 31);
        // The picker was given month 0, and the field shows it as 1.
        assertEquals("1/1/2024", text(range.findViewById(R.id.editTextStart), R.id.editTextStart));
        tap(range.findViewById(R.id.searchTransaction), "Search");
        // The search runs asynchronously, so the test waits on the adapter count. January to March
        // 2024 gives 3 rows; rows(list) then lays them out so children 0 and 2 exist, March first
        // and January last.
        until("the range", () -> list.getAdapter().getItemCount() == 3);
        rows(list);
        assertEquals("March 2024", text(list.getChildAt(0), R.id.textViewTransactionDate));
        assertEquals("January 2024", text(list.getChildAt(2), R.id.textViewTransactionDate));

        // The same flow over 2020, where no rows fall, must empty the adapter.
        range = dateSearch(all);
        pickDate(R.id.startDate, range, 2020, 0, 1);
        pickDate(R.id.endDate, range, 2020, 11, 31);
        tap(range.findViewById(R.id.searchTransaction), "Search");
        until("an empty range", () -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void statementScreensSayWhenTheServerCannotBeReached() throws Exception {
        signedInAsMember();
        // The back end is stopped before any screen opens, so every request fails.
        services.stop();
        ViewAllTransactionActivity all = null;
        // Each screen must show the connection alert, hide its progress view and be dismissed.
        // Only the ViewAllTransactionActivity instance is kept in all. It is last in this list, so
        // the date search below has a screen to use; reorder the list and all ends up null.
        for (Class<? extends android.app.Activity> screen : List.of(AccountSummaryActivity.class, FundPerformanceActivity.class, ViewAllTransactionActivity.class)) {
            android.app.Activity opened = open(screen);
            until("Please check your connection and try again");
            loaded(opened);
            press(DialogInterface.BUTTON_NEUTRAL);
            all = opened instanceof ViewAllTransactionActivity ? (ViewAllTransactionActivity) opened : null;
        }
        android.app.Dialog range = dateSearch(all);
        pickDate(R.id.startDate, range, 2024, 0, 1);
        pickDate(R.id.endDate, range, 2024, 2, 31);
        tap(range.findViewById(R.id.searchTransaction), "Search");
        // A failed search shows a toast and must still hide the progress view.
        until("the failed search", () -> "An error has occurred.".equals(ShadowToast.getTextOfLatestToast()));
        loaded(all);

        // A new back end is started and assigned to services, and the same screen then retries the
        // search.
        services = stubs.Services.start(payments());
        range = dateSearch(all);
        pickDate(R.id.startDate, range, 2024, 0, 1);
        pickDate(R.id.endDate, range, 2024, 2, 31);
        tap(range.findViewById(R.id.searchTransaction), "Search");
        RecyclerView list = all.findViewById(R.id.recyclerView);
        // The null check covers the adapter not having been set yet when the earlier loads failed.
        until("the range", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        rows(list);
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void memberWithNoContributionsSeesAnEmptyStatement() {
        signedInAsMember();
        // Replaces the pension id saved at sign-in with one the back end has no contributions for,
        // so the statement is empty.
        new SharedPreferenceUtil().save(app(), "PEN100200301", AppUtils.PREF_PENSION_ID);
        ViewAllTransactionActivity all = open(ViewAllTransactionActivity.class);
        loaded(all);
        assertEquals(0, rows(all.findViewById(R.id.recyclerView)));
    }

    @Test
    public void fundGraphPlotsTheLastSixMonths() {
        signedInAsMember();
        FundPerformanceActivity performance = open(FundPerformanceActivity.class);
        loaded(performance);
        GraphView graph = performance.findViewById(R.id.cumulativeGraph);
        assertEquals(1, graph.getSeries().size());
        LineGraphSeries<?> series = (LineGraphSeries<?>) graph.getSeries().get(0);
        List<Double> totals = new ArrayList<>();
        // getValues between the lowest and highest X walks every point in X order, so index 0 is
        // the oldest month.
        for (Iterator<?> points = series.getValues(series.getLowestValueX(), series.getHighestValueX()); points.hasNext(); ) {
            totals.add(((DataPoint) points.next()).getY());
        }
        // Six points: the last one, 55,838.75, equals the August 2024 amount on the summary, so
        // the first point is March 2024. The x-axis label for the lowest X reads "03/24". March
        // through August is six months.
        assertEquals(6, totals.size());
        assertEquals(55843.75, totals.get(0), 0.001);
        assertEquals(55838.75, totals.get(5), 0.001);
        assertEquals("03/24", graph.getGridLabelRenderer().getLabelFormatter().formatLabel(series.getLowestValueX(), true));
    }

    @Test
    public void profileShowsTheStoredMember() {
        signedInAsMember();
        MyProfileActivity profile = open(MyProfileActivity.class);
        View screen = profile.getWindow().getDecorView();
        assertEquals("Ada", text(screen, R.id.textViewFName));
        assertEquals("Okafor", text(screen, R.id.textViewSurname));
        assertEquals("ada@member.example", text(screen, R.id.textViewEmail));
        assertEquals("08031234567", text(screen, R.id.textViewPhone));
        assertEquals("PEN100200300", text(screen, R.id.textViewPensionId));
        // The drawer header shows first name and surname joined by a space, under the
        // textViewSurname id.
        View header = ((NavigationView) profile.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Ada Okafor", text(header, R.id.textViewSurname));
    }

    @Test
    public void drawerOpensEachScreenAndBackClosesItFirst() {
        signedInAsMember();
        // The items and targets arrays are parallel: items[i] must start targets[i]. Each source
        // screen tries every item, including its own.
        Class<?>[] screens = {AccountSummaryActivity.class, ViewAllTransactionActivity.class, FundPerformanceActivity.class,
                MyProfileActivity.class, SelfServiceActivity.class};
        int[] items = {R.id.nav_home, R.id.nav_summary, R.id.nav_transactions, R.id.nav_performance, R.id.nav_profile, R.id.nav_self_service};
        Class<?>[] targets = {LandingActivity.class, AccountSummaryActivity.class, ViewAllTransactionActivity.class,
                FundPerformanceActivity.class, MyProfileActivity.class, SelfServiceActivity.class};
        for (Class<?> screen : screens) {
            android.app.Activity from = open(screen.asSubclass(android.app.Activity.class));
            NavigationView menu = from.findViewById(R.id.nav_view);
            DrawerLayout drawer = from.findViewById(R.id.drawer_layout);
            for (int i = 0; i < items.length; i++) {
                // Opened without animation, so the drawer is open at once and the menu action runs
                // against an open drawer.
                drawer.openDrawer(Gravity.START, false);
                menu.getMenu().performIdentifierAction(items[i], 0);
                // The expected string is the class name from "activities" on, prefixed with a dot,
                // for example ".activities.AccountSummaryActivity". The failure message names the
                // source screen.
                assertEquals(screen.getSimpleName(), "." + targets[i].getName().substring(targets[i].getName().indexOf("activities")), startedScreen(from));
            }
        }
        for (Class<?> screen : new Class<?>[]{AccountSummaryActivity.class, MyProfileActivity.class, SelfServiceActivity.class}) {
            android.app.Activity from = open(screen.asSubclass(android.app.Activity.class));
            DrawerLayout drawer = from.findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.START, false);
            from.onBackPressed();
            // 60 frames of 16 ms is about 960 ms. computeScroll on each frame advances the
            // drawer's closing animation.
            for (int frame = 0; frame < 60; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                drawer.computeScroll();
            }
            // Back must close the drawer and leave the activity running, not finish it.
            assertTrue("open " + screen, !drawer.isDrawerOpen(Gravity.START));
            assertTrue("finishing " + screen, !from.isFinishing());
        }
    }

    @Test
    public void branchLocatorListsEveryBranch() {
        // No sign-in here, so the branch list must load without member data.
        LandingActivity landing = open(LandingActivity.class);
        tap(landing, "Branch Locator");
        BranchLocatorActivity branches = follow(landing, BranchLocatorActivity.class);
        loaded(branches);
        RecyclerView list = branches.findViewById(R.id.recyclerView);
        // Three branches; index 1 is the second row.
        assertEquals(3, rows(list));
        View abuja = list.getChildAt(1);
        assertEquals("Abuja", text(abuja, R.id.location_state));
        assertEquals("5 Garki Crescent, Abuja", text(abuja, R.id.contact_address));
        assertEquals("Ngozi Obi", text(abuja, R.id.contact_person));
        assertEquals("abuja@branches.example", text(abuja, R.id.contact_email));
        assertEquals("08020000002", text(abuja, R.id.contact_phone));
    }
}
