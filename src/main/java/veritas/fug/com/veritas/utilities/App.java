/*
 * One static handler for drawer item clicks, called from the screens' onNavigationItemSelected. It
 * maps the item id to an activity class, starts that activity and closes the caller's drawer.
 */
package veritas.fug.com.veritas.utilities;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.activities.AccountSummaryActivity;
import veritas.fug.com.veritas.activities.FundPerformanceActivity;
import veritas.fug.com.veritas.activities.LandingActivity;
import veritas.fug.com.veritas.activities.MyProfileActivity;
import veritas.fug.com.veritas.activities.SelfServiceActivity;
import veritas.fug.com.veritas.activities.ViewAllTransactionActivity;

/**
 * Navigation shared by every drawer screen.
 */
public class App {

    /**
     * Opens the screen of the drawer item and closes the drawer.
     */
    public static boolean handleOnNavigationItemSelected(MenuItem item, Activity activity) {
        // Stays null for an item id with no case, so no screen starts but the drawer still closes.
        Class<?> screen = null;
        switch (item.getItemId()) {
            case R.id.nav_home:
                screen = LandingActivity.class;
                break;
            case R.id.nav_summary:
                // Choosing the current screen still starts a fresh instance on top, e.g. Summary
                // picked while in AccountSummaryActivity.
                screen = AccountSummaryActivity.class;
                break;
            case R.id.nav_transactions:
                screen = ViewAllTransactionActivity.class;
                break;
            case R.id.nav_performance:
                screen = FundPerformanceActivity.class;
                break;
            case R.id.nav_profile:
                screen = MyProfileActivity.class;
                break;
            case R.id.nav_self_service:
                screen = SelfServiceActivity.class;
                break;
        }
        if (screen != null) {
            activity.startActivity(new Intent(activity, screen));
        }
        // The calling activity must contain a drawer_layout view; the lookup happens after the new
        // screen has been started.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // true marks the item as handled, so the navigation view shows it as selected.
        return true;
    }
}
