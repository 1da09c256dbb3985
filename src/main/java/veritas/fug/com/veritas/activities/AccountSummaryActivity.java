/*
 * Shows the member's statement as a list. onCreate shows the progress overlay, registers this
 * screen as StatementAsync's static listener and starts the task, then wires the drawer and fills
 * its header from the name and pension id stored through AppUtils. The answer comes back through
 * statementListener, which hides the overlay and either shows the flipped list through
 * RecentTransactionAdapter or shows the message in an alert. The static listener is shared between
 * screens, so it has to be set before execute, and onDestroy clears it only while it still points
 * at this screen.
 */
package veritas.fug.com.veritas.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.Collections;
import java.util.List;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.adapter.RecentTransactionAdapter;
import veritas.fug.com.veritas.apis.StatementAsync;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.VRegularTextView;
import veritas.fug.com.veritas.listeners.StatementListener;
import veritas.fug.com.veritas.models.StatementData;
import veritas.fug.com.veritas.utilities.App;

/**
 * The member's most recent contributions, newest first, with the shared navigation drawer.
 */
public class AccountSummaryActivity extends AppCompatActivity implements StatementListener,
        NavigationView.OnNavigationItemSelectedListener {

    private RecyclerView recyclerView;
    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_summary);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        relativeLayout = findViewById(R.id.relativeProgress);
        relativeLayout.setVisibility(View.VISIBLE);
        // Set before execute so the task's answer has a receiver; because the field is static, a
        // later screen of the same kind takes it over.
        StatementAsync.listener = this;
        new StatementAsync(this).execute();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Called after the listener is added so the toggle matches the drawer's current open or
        // closed state.
        toggle.syncState();
        // Set after syncState, which would otherwise leave the toggle's own indicator as the
        // navigation icon.
        toolbar.setNavigationIcon(R.drawable.drawer);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The navigation view is passed only for layout params and the view is not attached
        // (false); addHeaderView attaches it, so it is added once.
        View headerView = getLayoutInflater().inflate(R.layout.navigation_header, navigationView, false);
        navigationView.addHeaderView(headerView);
        VRegularTextView textViewName = headerView.findViewById(R.id.textViewSurname);
        VRegularTextView pension = headerView.findViewById(R.id.textViewPensionId);
        pension.setText(AppUtils.getMyPensionId(this));
        // First and last name joined by one space, e.g. "Ada" and "Okafor" give "Ada Okafor".
        textViewName.setText(AppUtils.getMyFirstName(this) + " " + AppUtils.getMyLastName(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static listener is let go here, so a late answer reaches no destroyed screen.
        if (StatementAsync.listener == this) StatementAsync.listener = null;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only when the drawer is already closed does it leave
        // the screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The shared handler starts the chosen screen and closes this screen's drawer.
        return App.handleOnNavigationItemSelected(item, this);
    }

    @Override
    public void statementListener(List<StatementData> statementDataList, String message) {
        // Only a null list counts as failure; an empty list still takes this branch and sets an
        // adapter with no rows.
        if (statementDataList != null) {
            relativeLayout.setVisibility(View.GONE);
            // Flips the received order in place before display: a list [A, B, C] shows as C, B, A.
            Collections.reverse(statementDataList);
            recyclerView.setAdapter(new RecentTransactionAdapter(statementDataList, this));
        } else {
            // The overlay is hidden on both branches, so the screen never stays behind the
            // progress view.
            relativeLayout.setVisibility(View.GONE);
            new AppUtils(this).showAlert(message);
        }
    }
}
