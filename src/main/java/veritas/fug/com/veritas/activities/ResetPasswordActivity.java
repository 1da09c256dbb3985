/*
 * Completes a password reset: the user enters an OTP and a new password twice, proceed validates
 * them, and SetupPassAsync posts user ID, password, OTP and the phone or email passed in the
 * launching intent through setUpPin. The progress overlay is shown before the task starts; a reply
 * whose success flag is true opens a dialog leading to LoginActivity, while a false flag or a
 * failed request hides the overlay and shows an alert.
 */
package veritas.fug.com.veritas.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.SharedPreferenceUtil;
import veritas.fug.com.veritas.helper.VBoldButton;
import veritas.fug.com.veritas.helper.VEdittext;
import veritas.fug.com.veritas.models.BooleanSuccessMsg;
import veritas.fug.com.veritas.utilities.HttpUtility;

public class ResetPasswordActivity extends AppCompatActivity {

    private VBoldButton buttonProceed;
    private VEdittext editTextOTP;
    private VEdittext edittextPassword;
    private VEdittext edittextConPassword;
    private String emailText;
    private RelativeLayout relativeLayoutProgress;
    private AppUtils appUtils;
    private SharedPreferenceUtil sharedPreferenceUtil;

    /**
     * Checks run in order and stop at the first failure: matching confirmation, at least six
     * characters, a non-empty OTP, then exactly six OTP characters. For example "abc12" typed
     * twice matches but fails as short, and OTP "12345" fails with an alert rather than a field
     * error.
     */
    private boolean proceed() {
        String password = edittextPassword.getText().toString();
        String conPassword = edittextConPassword.getText().toString();
        String otp = editTextOTP.getText().toString();
        if (!password.equals(conPassword)) {
            edittextConPassword.setError("Password don't match");
            return false;
        }
        if (password.length() < 6) {
            edittextPassword.setError("Password is short");
            return false;
        }
        if (TextUtils.isEmpty(otp)) {
            editTextOTP.setError("This field is required");
            return false;
        }
        if (otp.length() != 6) {
            appUtils.showAlert("Your OTP should be 6 digits value");
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            edittextPassword.setError("This field is required");
            return false;
        }

        Log.i("SUCCESS", "Progress");
        return true;
    }

    private String setUpPin(String password, String otp, String url) throws IOException {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The user ID comes from stored values, while the phone or email comes from the intent
        // extra read in onCreate.
        hashMap.put("UserId", AppUtils.getMyUserId(this));
        hashMap.put("Password", password);
        hashMap.put("OTP", otp);
        hashMap.put("PhoneOrEmail", emailText);
        return HttpUtility.sendPostRequest(url, hashMap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwordm_pin);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The launching intent must carry extras, since getExtras returns null without them and
        // this line would throw; a missing PHONE key leaves emailText null.
        emailText = extras.getString("PHONE");

        buttonProceed = findViewById(R.id.buttonSubmit);
        edittextConPassword = findViewById(R.id.editTextConfirmPassword);
        edittextPassword = findViewById(R.id.editTextPassword);
        editTextOTP = findViewById(R.id.editTextOTP);
        relativeLayoutProgress = findViewById(R.id.relativeProgress);
        appUtils = new AppUtils(this);

        sharedPreferenceUtil = new SharedPreferenceUtil();

        buttonProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captured before validation and handed to the task, so the request uses the text
                // present at tap time.
                String password = edittextPassword.getText().toString();
                String otp = editTextOTP.getText().toString();
                if (proceed()) {
                    // Shown here rather than in onPreExecute; the failure branches of
                    // onPostExecute hide it, and on success it stays up behind the dialog.
                    relativeLayoutProgress.setVisibility(View.VISIBLE);
                    new SetupPassAsync(password, otp).execute();
                }
            }
        });
    }

    private class SetupPassAsync extends AsyncTask<Void, Integer, String> {
        private String password;
        private String otpText;

        /**
         * Takes the values as arguments instead of reading the views from the background thread.
         */
        SetupPassAsync(String password, String otpText) {
            this.password = password;
            this.otpText = otpText;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // An IOException becomes null, which onPostExecute reports.
                return setUpPin(password, otpText, "https://mobileappservice.fund.example/UpdatePassword");
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result != null) {

                BooleanSuccessMsg booleanSuccessMsg = new Gson().fromJson(result, BooleanSuccessMsg.class);

                // The server's success flag decides the branch; its message is only shown on
                // failure, while success uses fixed text.
                if (booleanSuccessMsg.getSuccess()) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(ResetPasswordActivity.this);
                    builder1.setMessage("Your Password has been successfully changed. Click Ok to Log In");
                    builder1.setNeutralButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // OK opens LoginActivity without finishing this one, so back
                                    // returns here.
                                    startActivity(new Intent(ResetPasswordActivity.this, LoginActivity.class));
                                }
                            });
                    AlertDialog alert1 = builder1.create();
                    alert1.show();
                } else {
                    relativeLayoutProgress.setVisibility(View.GONE);
                    appUtils.showAlert(booleanSuccessMsg.getMessage());
                }
            } else {
                // A null result means setUpPin threw, so a generic connection message is shown
                // instead of any server text.
                relativeLayoutProgress.setVisibility(View.GONE);
                appUtils.showAlert(getString(R.string.check_connection));
            }
        }
    }
}
