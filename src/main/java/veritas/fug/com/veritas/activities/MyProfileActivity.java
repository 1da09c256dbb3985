/*
 * Shows the signed-in member's stored profile: a navigation drawer tied to the toolbar, a drawer
 * header with name and pension ID, and body text views for first name, last name, email, phone and
 * pension ID. All values are read once in onCreate, so changes made elsewhere appear only after
 * the activity is recreated. Drawer item taps go to a shared handler in App.
 */
package veritas.fug.com.veritas.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.VRegularTextView;
import veritas.fug.com.veritas.utilities.App;

public class MyProfileActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private RelativeLayout relativeLayout;

    private VRegularTextView textViewFundType;
    private VRegularTextView textViewPensionId;
    private VRegularTextView textViewSurname;
    private VRegularTextView textViewEmail;
    private VRegularTextView textViewPhone;
    private VRegularTextView textViewFirstName;
    private Dialog dialog;
    Intent intent;


    private AppUtils appUtils;

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves through the default handling when the
        // drawer is already closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.setHomeAsUpIndicator(R.drawable.drawer);
        // syncState must run after the listener is set so the toolbar indicator matches the
        // drawer's current state.
        toggle.syncState();
        // Called after syncState so the custom drawer drawable replaces the icon the toggle put on
        // the toolbar.
        toolbar.setNavigationIcon(R.drawable.drawer);
        NavigationView navView = findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(this);

        View header;
        // Inflated against navView with attachToRoot false to get its layout params, then attached
        // via addHeaderView.
        header = getLayoutInflater().inflate(R.layout.navigation_header, navView, false);
        navView.addHeaderView(header);

        // Scoped to the header view, so these find the header's views even though the body uses
        // the same ids.
        VRegularTextView headerSurname = header.findViewById(R.id.textViewSurname);
        VRegularTextView headerPensionId = header.findViewById(R.id.textViewPensionId);

        String pin = AppUtils.getMyPensionId(this);
        headerPensionId.setText(pin);

        String fullName = AppUtils.getMyFirstName(this) + " " + AppUtils.getMyLastName(this);

        // The header name is set when at least one stored name is non-null; otherwise the header
        // keeps its layout text.
        if (AppUtils.getMyFirstName(this) != null || AppUtils.getMyLastName(this) != null) {
            headerSurname.setText(fullName);
        }

        relativeLayout = findViewById(R.id.relativeProgress);
        relativeLayout.setVisibility(View.GONE);

        textViewSurname = findViewById(R.id.textViewSurname);
        textViewEmail = findViewById(R.id.textViewEmail);
        textViewPhone = findViewById(R.id.textViewPhone);
        textViewPensionId = findViewById(R.id.textViewPensionId);
        textViewFundType = findViewById(R.id.textViewFundType);
        textViewFirstName = findViewById(R.id.textViewFName);

        String firstName = AppUtils.getMyFirstName(this);
        String lastName = AppUtils.getMyLastName(this);
        String email = AppUtils.getMyEmail(this);
        String phone = AppUtils.getMyPhoneNumber(this);

        textViewPensionId.setText(pin);
        textViewSurname.setText(lastName);
        textViewEmail.setText(email);
        textViewFirstName.setText(firstName);
        textViewPhone.setText(phone);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The returned boolean tells NavigationView whether to show the tapped item as selected.
        return App.handleOnNavigationItemSelected(menuItem, this);
    }


}
