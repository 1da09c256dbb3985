/*
 * Lets a signed-in member send self-service requests as e-mails: a change of address or date of
 * birth, a complaint, or a benefit application request. onCreate wires the buttons, the navigation
 * drawer and a complaint-category spinner. onClick routes presses to the change-data option
 * dialog, the e-application screen, the show/hide toggle of the complaint panel, or
 * submitComplaint. The change dialogs and submitComplaint check their fields and then call
 * sendEmail with a numeric request type, which mails on a background thread and reports back on
 * the UI thread. The spinner listener fills titleString, which submitComplaint needs before it
 * will send.
 */
package veritas.fug.com.veritas.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.GMailSender;
import veritas.fug.com.veritas.helper.VBoldButton;
import veritas.fug.com.veritas.helper.VCircleImageView;
import veritas.fug.com.veritas.helper.VEdittext;
import veritas.fug.com.veritas.helper.VRegularTextView;
import veritas.fug.com.veritas.helper.VThickTextView;
import veritas.fug.com.veritas.utilities.App;

/**
 * Acts as its own drawer-navigation listener and its own click listener for the four main buttons
 * registered in onCreate.
 */
public class SelfServiceActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * titleString stays null until a category other than the placeholder is picked in the spinner,
     * and submitComplaint refuses to send while it is null.
     */
    private String titleString, schemeName, userId;
    private VThickTextView textViewPENPin;
    private VBoldButton buttonE_Statement, buttonWelcomeLetter;

    private ImageButton seeButton, invisibleButton;
    private VEdittext complaintDescript;
    private LinearLayout linearComplaint;

    /**
     * catId receives the spinner position of the chosen category: 1 for Inquiry, 2 for Complaint,
     * 3 for Request.
     */
    private int subId, catId, aDay, aYear, aMonth, aMinute, aHour;
    /**
     * Starts false, so the first press of the Others button shows the complaint panel and the next
     * one hides it.
     */
    private boolean isVisible;
    /**
     * Each dialog builder overwrites this field, so a submit listener dismisses whichever dialog
     * was opened last; the option dialog opened before a change dialog stays on screen behind it.
     */
    private Dialog dialog;
    /**
     * Created in onCreate and used for connectivity checks and alerts, so no click handler may run
     * before onCreate.
     */
    private AppUtils appUtils;


    /**
     * Shows the change-of-address form with the pension PIN filled in. Submit checks PIN, address,
     * city and state in that order and stops at the first empty one with an inline error. Only
     * when the device is online does it send request type 4 and dismiss the dialog; otherwise the
     * dialog stays open with the entered text.
     */
    private void changeAddress() {

        dialog = new Dialog(SelfServiceActivity.this);
        dialog.setContentView(R.layout.dialog_change_address);
        final VThickTextView textRsaPin = dialog.findViewById(R.id.textRsaPin);
        final VEdittext edittextAddress = dialog.findViewById(R.id.editTextAddress);
        final VEdittext edittextCity = dialog.findViewById(R.id.editTextCity);
        final VEdittext edittextState = dialog.findViewById(R.id.editTextState);
        VBoldButton buttonSubmit = dialog.findViewById(R.id.buttonSubmit);

        textRsaPin.setText(AppUtils.getMyPensionId(this));
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String stringPin = textRsaPin.getText().toString();
                String stringAddress = edittextAddress.getText().toString();
                String stringCity = edittextCity.getText().toString();
                String stringState = edittextState.getText().toString();


                if (TextUtils.isEmpty(stringPin)) {
                    textRsaPin.setError("This field is required");
                    return;
                }

                if (TextUtils.isEmpty(stringAddress)) {
                    edittextAddress.setError("This field is required");
                    return;
                }
                if (TextUtils.isEmpty(stringCity)) {
                    edittextCity.setError("This field is required");
                    return;
                }
                if (TextUtils.isEmpty(stringState)) {
                    edittextState.setError("This field is required");
                } else {
                    if (appUtils.isContectedToInternet()) {
                        // Argument order follows the type 4 template: address1 is the state,
                        // address2 the street address and address3 the city.
                        sendEmail(4, stringState, stringAddress, stringCity);
                        dialog.dismiss();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Same flow as changeAddress, for the old and new date of birth; both must be non-empty before
     * an online send of request type 3.
     */
    private void changeDOB() {
        dialog = new Dialog(SelfServiceActivity.this);
        dialog.setContentView(R.layout.dialog_change_dob);
        final VThickTextView textRsaPin = dialog.findViewById(R.id.textRsaPin);
        final VEdittext edittextDob = dialog.findViewById(R.id.editTextDOB);
        final VEdittext edittextNewDob = dialog.findViewById(R.id.editTextNewDOB);
        VBoldButton buttonSubmit = dialog.findViewById(R.id.buttonSubmit);

        textRsaPin.setText(AppUtils.getMyPensionId(this));
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String stringPin = textRsaPin.getText().toString();
                String stringDob = edittextDob.getText().toString();
                String stringNewDob = edittextNewDob.getText().toString();

                if (TextUtils.isEmpty(stringPin)) {
                    textRsaPin.setError("This field is required");
                    return;
                }

                if (TextUtils.isEmpty(stringDob)) {
                    edittextDob.setError("This field is required");
                    return;
                }
                if (TextUtils.isEmpty(stringNewDob)) {
                    edittextNewDob.setError("This field is required");
                } else {
                    if (appUtils.isContectedToInternet()) {
                        // address1 is null because the type 3 template reads only address2 (old
                        // date) and address3 (new date).
                        sendEmail(3, null, stringDob, stringNewDob);
                        dialog.dismiss();
                    }
                }

            }
        });
        dialog.show();
    }

    /**
     * Offers three choices: the employer button opens ChangeBioActivity, and the address and
     * date-of-birth buttons open their dialogs on top of this one, which is not dismissed here.
     */
    private void optionDialog() {
        dialog = new Dialog(SelfServiceActivity.this);
        dialog.setContentView(R.layout.dialog_change_data);
        VBoldButton buttonAddress = dialog.findViewById(R.id.buttonPAddress);
        VBoldButton buttonEmployer = dialog.findViewById(R.id.buttonPEmployer);
        VBoldButton buttonDOB = dialog.findViewById(R.id.buttonPDOB);

        buttonEmployer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent personal = new Intent(SelfServiceActivity.this, ChangeBioActivity.class);
                startActivity(personal);
            }
        });

        buttonAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeAddress();
            }
        });

        buttonDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDOB();
            }
        });

        dialog.show();
    }

    /**
     * Builds and sends a request e-mail. The meaning of address1..address3 depends on type. Types
     * 1, 2, 3, 4, 5 and 8 have templates; any other type sends nothing, but the confirmation below
     * is still shown once the thread is done.
     */
    private void sendEmail(final int type, final String address1, final String address2, final String address3) {
        // The stored address goes into the body, the third sendMail argument and the recipient
        // list of every template.
        String email = AppUtils.getMyEmail(this);
        // The request is refused only when the address has neither '@' nor '.'. For example, "abc"
        // is refused, while "abc.def" passes on to sending.
        if (!email.contains("@") && !email.contains(".")) {
            appUtils.showAlert("Please contact Acme Customer Care to change Email");
        } else {
            // The mail is sent on a new thread because it does network I/O. The final parameters
            // are captured so that the thread can read them.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        GMailSender sender = new GMailSender(" mobile-mailer@helpdesk.example", "YOUR_MAIL_PASSWORD");
                        // The PIN is read again on the worker thread for each send rather than
                        // taken from the screen.
                        String pin = AppUtils.getMyPensionId(SelfServiceActivity.this);
                        // Type 1 places address1 and address2 around a dash as the statement
                        // period; address3 is not used.
                        if (type == 1) {
                            sender.sendMail("Request for E-Statement",
                                    "Hi, \n Please am requesting for an E-Statement from " + address1 + " - " + address2 + "." +
                                            " My RSA PIN is " + pin + " " +
                                            "and my email address: " + email + " \n Thanks.", email,
                                    "enquiries@helpdesk.example, " + email);
                        } else if (type == 2) {
                            sender.sendMail("Request for Welcome Letter",
                                    "Hi, \n Please am requesting for a Welcome Letter." +
                                            " RSA PIN is " + pin + " " +
                                            "and my email address: " + email + " \n Thanks.", email,
                                    "enquiries@helpdesk.example, " + email);
                        } else if (type == 3) {
                            sender.sendMail("Change of Date of Birth",
                                    "Hi, \n Please am requesting for Change of date of birth." +
                                            " My RSA PIN is " + pin + "" +
                                            "\n old Date of birth: " + address2 + ", new Date of Birth: " + address3 + " \n Thanks.", email,
                                    "enquiries@helpdesk.example, " + email);

                        } else if (type == 4) {
                            sender.sendMail("Change of Address",
                                    "Hi, \n Please am requesting for Change of Address." +
                                            " My RSA PIN is " + pin + "" +
                                            "new Address: " + address2 + ", \n new City: " + address3 + "" +
                                            "\n State of new Address: " + address1 + " \n Thanks.", email,
                                    "enquiries@helpdesk.example, " + email);
                        } else if (type == 5) {
                            // Type 5: address1 is the description, address2 the category and
                            // address3 the subcategory. submitComplaint passes null for the
                            // subcategory, so the body then reads "Sub Category: null".
                            sender.sendMail("Log a Complaint",
                                    "Hi, \n Please am Logging a complaint." +
                                            " My RSA PIN is " + pin + "" +
                                            "\n Category : " + address2 + ", \n Sub Category: " + address3 + "" +
                                            "\n Description: " + address1 + " \n Thanks.", email,
                                    "enquiries@helpdesk.example, " + email);

                        } else if (type == 8) {
                            // Type 8 uses only the PIN and the stored address, which is why
                            // benefitClicked passes three nulls.
                            sender.sendMail("Request for Benefit Application",
                                    "Hi, \n Please am requesting for Benefit Application " + pin +
                                            "\n My email:" + email + " \n Thanks.", email,
                                    "enquiries@helpdesk.example, " + email);
                        }

                        // The confirmation is shown on the UI thread once the mail has gone.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // The neutral button's listener is empty; pressing it just closes
                                // the alert, as AlertDialog buttons do by default.
                                AlertDialog.Builder builder = new AlertDialog.Builder(SelfServiceActivity.this);
                                builder.setMessage("Request successful Submitted.");
                                builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                });

                                // This local variable shadows the dialog field, so the field still
                                // holds the last form dialog.
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        });
                    } catch (Exception e) {
                        // Any exception from creating the sender or sending lands here, before the
                        // confirmation is queued, so the user sees the failure alert instead of
                        // the success message.
                        Log.e("SendMail", e.getMessage(), e);
                        appUtils.postAlert(getString(R.string.request_not_sent));
                    }
                }

            }).start();

        }
    }


    /**
     * Returns true once sendEmail has been called, not when the mail has gone. Failures come from
     * an empty PIN, no category or an empty description, checked in that order.
     */
    private boolean submitComplaint() {


        String stringPin = textViewPENPin.getText().toString();
        String stringDescription = complaintDescript.getText().toString();

        if (TextUtils.isEmpty(stringPin)) {
            textViewPENPin.setError("This field is required");
            return false;
        }


        // The spinner listener ignores the placeholder, so choosing "Complaint" and then the
        // placeholder again leaves titleString as "Complaint".
        if (titleString == null) {
            appUtils.showAlert("Select a valid Category");
            return false;
        } else {
            if (TextUtils.isEmpty(stringDescription)) {
                complaintDescript.setError("No description of complaint added");
                return false;
            } else {
                // Request type 5 with the description as address1, the category as address2 and no
                // subcategory.
                sendEmail(5, stringDescription, titleString, null);
            }
        }

        return true;
    }

    public void benefitClicked(View view) {
        // Type 8 needs no form values, so all three address arguments are null.
        sendEmail(8, null, null, null);
    }


    /**
     * Back first closes an open drawer and leaves the activity only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Menu handling is shared with other screens through App, which decides the return value.
        return App.handleOnNavigationItemSelected(item, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_service);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        this.userId = AppUtils.getMyUserId(this);
        // Must be created before any listener can fire, since validation, alerts and sendEmail all
        // use it.
        appUtils = new AppUtils(this);
        VBoldButton buttonBioData = findViewById(R.id.buttonBioData);
        VBoldButton buttonEForm = findViewById(R.id.buttonE_Form);
        VBoldButton buttonOthers = findViewById(R.id.buttonOthers);
        this.invisibleButton = findViewById(R.id.noDetails);
        this.seeButton = findViewById(R.id.moreDetails);
        this.linearComplaint = findViewById(R.id.linearComplaint);
        this.textViewPENPin = findViewById(R.id.textPensionId);
        this.complaintDescript = findViewById(R.id.complaintDescript);
        Spinner complaintTitle = findViewById(R.id.titleComplaint);
        VBoldButton buttonSubmit = findViewById(R.id.buttonSubmit);


        buttonBioData.setOnClickListener(this);
        textViewPENPin.setText(AppUtils.getMyPensionId(this));
        buttonEForm.setOnClickListener(this);
        buttonOthers.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle keeps the drawer state and the toolbar icon in step. The custom drawer icon
        // is then set both on the toggle and directly on the toolbar.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        toggle.setHomeAsUpIndicator(R.drawable.drawer);
        toggle.syncState();
        toolbar.setNavigationIcon(R.drawable.drawer);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // to include the header
        View headerView = getLayoutInflater().inflate(R.layout.navigation_header, navigationView, false);
        // The header is inflated and added by hand. Of its views, only the name text is filled
        // below.
        navigationView.addHeaderView(headerView);

        // Get elements in header view
        LinearLayout linearLayoutHeader = headerView.findViewById(R.id.linearHeader);
        VCircleImageView mImageView = headerView.findViewById(R.id.profilePicture);
        VRegularTextView surName = headerView.findViewById(R.id.textViewSurname);
        VRegularTextView textViewPensionId = headerView.findViewById(R.id.textViewPensionId);

        // Index 0 is a placeholder prompt; the real categories sit at positions 1 to 3, which
        // become catId.
        ArrayList<String> complaints = new ArrayList<String>();
        complaints.add("Select Complaint Category");
        complaints.add("Inquiry");
        complaints.add("Complaint");
        complaints.add("Request");

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_item_black, complaints);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_black);
        complaintTitle.setAdapter(spinnerArrayAdapter);

        complaintTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner reports its initial position 0 when it is first laid out, so the
                // placeholder is only logged and never stored as a category.
                if (position == 0) {
                    Log.i("PersonalFragment", "Nothing selected");
                } else {
                    titleString = parent.getSelectedItem().toString();
                    catId = parent.getSelectedItemPosition();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        this.textViewPENPin.setText(AppUtils.getMyPensionId(this));

        String name = AppUtils.getMyFirstName(this) + " " + AppUtils.getMyLastName(this);
        if (!name.isEmpty()) {
            surName.setText(name);
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id for the four buttons registered in onCreate; other ids fall
        // through with no action.
        switch (view.getId()) {

            case R.id.buttonBioData:
                optionDialog();
                break;
            case R.id.buttonE_Form:
                Intent application = new Intent(SelfServiceActivity.this, E_ApplicationActivity.class);
                startActivity(application);
                break;
            case R.id.buttonOthers:
                // Flips the complaint panel and swaps which of the two arrow buttons is visible,
                // then records the new state in isVisible.
                if (isVisible) {
                    seeButton.setVisibility(View.GONE);
                    invisibleButton.setVisibility(View.VISIBLE);
                    linearComplaint.setVisibility(View.GONE);
                    isVisible = false;
                } else {
                    invisibleButton.setVisibility(View.GONE);
                    seeButton.setVisibility(View.VISIBLE);
                    linearComplaint.setVisibility(View.VISIBLE);
                    isVisible = true;
                }

                break;

            case R.id.buttonSubmit:
                // The result is only logged; errors and the success alert are shown inside
                // submitComplaint and sendEmail.
                if (submitComplaint()) {
                    Log.i("SUCCESS", "Progress");
                }
                break;
        }
    }
}
