/*
 * Gathers a referral (first, other and last names, employer, email, phone and the member's stored
 * pension ID) on the shared sign-up layout, with the sign-up section hidden and the referral
 * section shown. A button tap checks connectivity, then referalClicked copies and validates the
 * inputs into fields; only when that passes does ReferalAsync run postReferal off the main thread,
 * which posts those fields as a map. The JSON reply is parsed into ReferalModel and shows either a
 * success dialog that opens LandingActivity or the server's message.
 */
package veritas.fug.com.veritas.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.VThickTextView;
import veritas.fug.com.veritas.models.ReferalModel;
import veritas.fug.com.veritas.utilities.HttpUtility;

public class ReferalActivity extends AppCompatActivity {

    private RelativeLayout relativeLayout;

    private EditText nameEditText;
    private EditText otherName;
    private EditText lastName;
    private EditText employerName;
    private EditText emailEditText;
    private EditText phoneEditText;
    private VThickTextView pensionId;
    private AppUtils appUtils;
    private String nameText;
    private String emailText;
    private String phoneText;
    private String pensionText;
    private String lastNameText;
    private String otherText;
    private String employerText;

    /**
     * Reads the text fields set by referalClicked, so it must run after a successful validation;
     * an IOException is logged and yields null, which onPostExecute reports as a connection
     * problem.
     */
    private String postReferal(String url) {
        String response = null;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("FirstName", nameText);
        hashMap.put("Email", emailText);
        hashMap.put("Phone", phoneText);
        hashMap.put("LastName", lastNameText);
        hashMap.put("EmployerName", employerText);
        hashMap.put("OtherNames", otherText);
        hashMap.put("Pin", pensionText);
        try {
            response = HttpUtility.sendPostRequest(url, hashMap);
        } catch (IOException e) {
            e.printStackTrace();
            return response;
        }
        return response;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Reuses the sign-up layout; the two visibility calls below decide which section of it the
        // user sees.
        setContentView(R.layout.activity_signup);

        appUtils = new AppUtils(this);

        ConstraintLayout signup = this.findViewById(R.id.signUp);
        signup.setVisibility(View.GONE);
        ConstraintLayout referal = this.findViewById(R.id.referral);
        referal.setVisibility(View.VISIBLE);

        nameEditText = findViewById(R.id.editTextFName);
        otherName = findViewById(R.id.editTextOtherName);
        lastName = findViewById(R.id.editTextLastName);
        employerName = findViewById(R.id.editTextEmployerName);
        pensionId = findViewById(R.id.textViewPensionId);

        emailEditText = findViewById(R.id.editTextRefEmail);
        phoneEditText = findViewById(R.id.editTextRefPhone);



        Button buttonReferal = findViewById(R.id.buttonReferal);
        relativeLayout = findViewById(R.id.relativeProgress);

        String pin = AppUtils.getMyPensionId(this);

        // The pension ID label keeps its layout text when no stored ID exists; referalClicked then
        // validates whatever text it holds.
        if (pin != null && !pin.isEmpty()) {
            pensionId.setText(pin);
        }

        buttonReferal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Connectivity is checked before validation, so offline users see the alert
                // without any field errors.
                if (appUtils.isContectedToInternet()) {
                    if (referalClicked()) {
                        new ReferalAsync().execute();
                    }
                } else {
                    appUtils.showAlert("Please check your Internet connection");
                }
            }
        });
    }

    /**
     * Copies every field into the members postReferal sends, then validates in order and stops at
     * the first failure. Other names and employer are never checked.
     */
    public boolean referalClicked() {
        // Values are copied at tap time, so the background request uses these strings even if the
        // user edits the form afterwards.
        nameText = nameEditText.getText().toString();
        emailText = emailEditText.getText().toString();
        phoneText = phoneEditText.getText().toString();
        pensionText = pensionId.getText().toString();
        lastNameText = lastName.getText().toString();
        otherText = otherName.getText().toString();
        employerText = employerName.getText().toString();

        if (TextUtils.isEmpty(nameText)) {
            nameEditText.setError("This field is required");
            return false;
        }
        if (TextUtils.isEmpty(pensionText)) {
            pensionId.setError("This field is required");
            return false;
        }
        if (TextUtils.isEmpty(emailText)) {
            emailEditText.setError("This field is required");
            return false;
        }
        if (!emailText.contains("@") || !emailText.contains(".")) {
            emailEditText.setError("Your Email format is incorrect");
            return false;
        }
        // Exact length check on the raw text: 10 or 12 characters fail, and any characters count,
        // not just digits.
        if (phoneText.length() != 11) {
            phoneEditText.setError("Phone number is incomplete");
            return false;
        }
        if (TextUtils.isEmpty(phoneText)) {
            phoneEditText.setError("This field is required");
            return false;
        }
        return true;
    }

    private class ReferalAsync extends AsyncTask<Void, Integer, String> {

        /**
         * Assigned only in onPostExecute, shadowing the activity's field, and used for the alerts
         * there.
         */
        private AppUtils appUtils;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress overlay on the main thread before the request starts;
            // onPostExecute hides it whatever the outcome.
            relativeLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            return postReferal("https://mobileappservice.fund.example/referal");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            relativeLayout.setVisibility(View.GONE);
            if (result != null) {

                appUtils = new AppUtils(ReferalActivity.this);

                try {
                    // A reply that is not valid JSON for ReferalModel throws here and ends in the
                    // catch below, shown as the connection message.
                    ReferalModel referalModel = new Gson().fromJson(result, ReferalModel.class);

                    if (referalModel.getSuccess()) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(ReferalActivity.this);
                        builder1.setMessage(referalModel.getMessage());
                        builder1.setNeutralButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The dialog's OK opens LandingActivity without finishing
                                        // this activity, so back returns to the filled form.
                                        startActivity(new Intent(ReferalActivity.this, LandingActivity.class));
                                    }
                                });
                        AlertDialog alert1 = builder1.create();
                        alert1.show();

                    } else {
                        appUtils.showAlert(referalModel.getMessage());
                    }
                } catch (Exception e) {
                    appUtils.showAlert(getString(R.string.check_connection));
                }
            } else {
                // A null result, from an IOException in postReferal, gets a fresh AppUtils since
                // the task's own one is only created on non-null results.
                new AppUtils(ReferalActivity.this).showAlert(getString(R.string.check_connection));
            }
        }
    }
}
