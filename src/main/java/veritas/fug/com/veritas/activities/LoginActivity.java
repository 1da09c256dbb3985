/*
 * Signs a member in over two steps that share one button, whose label records the step. At "Next"
 * the typed email or phone goes to the user-status call; at "Log In" it goes with the password to
 * the login call. The user-status answer either reveals the password field, offers password setup
 * through the reset flow, or points to sign-up. A successful login stores the returned profile in
 * shared preferences and opens the landing screen. Each call runs in an AsyncTask whose
 * onPostExecute, on the main thread, hides the shared progress overlay and reacts to the answer.
 */
package veritas.fug.com.veritas.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.SharedPreferenceUtil;
import veritas.fug.com.veritas.helper.VBoldButton;
import veritas.fug.com.veritas.helper.VEdittext;
import veritas.fug.com.veritas.models.LoginData;
import veritas.fug.com.veritas.models.LoginDetailModel;
import veritas.fug.com.veritas.models.ResetPasswordModel;
import veritas.fug.com.veritas.models.UserStatusModel;
import veritas.fug.com.veritas.utilities.HttpUtility;

public class LoginActivity extends AppCompatActivity {

    /**
     * relativeLayout is the progress overlay shared by every request here; relativePassword holds
     * the password row, made visible when the user-status check asks for a password.
     */
    private RelativeLayout relativeLayout, relativePassword;
    private VEdittext emailEditText, passwordEditText;
    /**
     * Set from the email box on every sign-in click and read later by verifyLogin on a background
     * thread. The login call therefore uses the identifier typed when Log In was pressed.
     */
    private String emailText;
    private VBoldButton buttonLogin;
    private AppUtils appUtils;
    private SharedPreferenceUtil sharedPreferenceUtil;
    /**
     * The two buttons swap visibility with each other on each click: one unmasks the password
     * field, the other masks it again.
     */
    private ImageButton passwrdEye, passwrdInvis;

    /**
     * Picks the identifier for a reset: the stored email (held in phone) first, then the stored
     * phone number, and a dialog asking the member to type one only when both are null. When the
     * stored email is empty but not null, no request is sent and the phone number is not tried; an
     * empty phone number likewise sends nothing.
     */
    public void forgotPasswordClicked() {
        String phone = AppUtils.getMyEmail(this);
        String phoneNumber = AppUtils.getMyPhoneNumber(this);
        if (phone != null) {
            if (!phone.isEmpty()){
                relativeLayout.setVisibility(View.VISIBLE);
                new ResetPasswordAsync(phone).execute();
            }
        } else {
            if (phoneNumber != null){
                if (!phoneNumber.isEmpty()){
                    relativeLayout.setVisibility(View.VISIBLE);
                    new ResetPasswordAsync(phoneNumber).execute();
                }
            } else {
                // The dialog path sends whatever was typed, even an empty string, without showing
                // the progress overlay; the reset task hides the overlay on completion anyway.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_c);
                final EditText phone1 = dialog.findViewById(R.id.editTextPE);
                VBoldButton buttonOK = dialog.findViewById(R.id.buttonForgotten);
                buttonOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phones = phone1.getText().toString();
                        new ResetPasswordAsync(phones).execute();
                    }
                });

                dialog.show();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sharedPreferenceUtil = new SharedPreferenceUtil();
        appUtils = new AppUtils(this);
        emailEditText = findViewById(R.id.editTextEmail);
        passwordEditText = findViewById(R.id.editTextPassword);
        relativeLayout = findViewById(R.id.relativeProgress);
        relativePassword = findViewById(R.id.relativePassword);
        buttonLogin =  findViewById(R.id.buttonLogIn);
        VBoldButton buttonSignUp = findViewById(R.id.buttonSign_up);
        VBoldButton buttonForgotten = findViewById(R.id.buttonForgotten);
        passwrdEye = findViewById(R.id.passwordEye);
        passwrdInvis = findViewById(R.id.passwrdInvisible);

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInClicked();
            }
        });

        buttonSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUpClicked();
            }
        });

        buttonForgotten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPasswordClicked();
            }
        });

        passwrdEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwrdEye.setVisibility(View.GONE);
                passwrdInvis.setVisibility(View.VISIBLE);
                // A visible-password input type shows the typed characters; the other button
                // restores the masked password type.
                passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        });

        passwrdInvis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwrdInvis.setVisibility(View.GONE);
                passwrdEye.setVisibility(View.VISIBLE);
                passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
    }

    /**
     * The button label decides the step. At "Next", a non-empty identifier with a connection
     * starts the user-status check; without a connection nothing happens and no message is shown.
     * At "Log In", an empty password sets a field error, otherwise the login task runs if
     * connected. Any other label does nothing.
     */
    public void signInClicked() {
        emailText = emailEditText.getText().toString();
        String buttonText = buttonLogin.getText().toString();
        if (buttonText.equals("Next")){
            if(!emailText.isEmpty()) {
                if (appUtils.isContectedToInternet()){
                    // Set before the request is sent, and the label stays changed whatever the
                    // user-status answer turns out to be.
                    buttonLogin.setText(R.string.log_in);
                    relativeLayout.setVisibility(View.VISIBLE);
                    new ValidateUserAsync(emailText).execute();
                }
            } else {
                emailEditText.setError("This field is required");
            }
        } else if (buttonText.equals("Log In")){
            String passwordText = passwordEditText.getText().toString();
            if (TextUtils.isEmpty(passwordText)){
                passwordEditText.setError("This field is required");
                return;
            }

            if (appUtils.isContectedToInternet()) {
                new LoginAsync(passwordText).execute();
            } else {
                Toast.makeText(this, "Please check your Internet connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the identifier as JSON under PhoneOrEmail to the user-status call through
     * postJsonAuth. A JSON or IO failure makes doInBackground return null, which leads to the
     * customer-care alert.
     */
    private class ValidateUserAsync extends AsyncTask<Void, Integer, String> {
        private String emailText;
        ValidateUserAsync(String emailText) {
            this.emailText = emailText;
        }

        @Override
        protected String doInBackground(Void... voids) {
            String url ="https://app-service.example/UserStatus";
            String response = null;
            final JSONObject data = new JSONObject();
            try {
                data.put("PhoneOrEmail", emailText);
                response = HttpUtility.postJsonAuth(url, data);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null){
                relativeLayout.setVisibility(View.GONE);
                Gson gson = new Gson();
                try{
                    // Parsing and unboxing share one try block. A malformed body, a null model or
                    // a null data value throws and ends in the catch, which shows the exception's
                    // own message.
                    UserStatusModel userStatusModel = gson.fromJson(response, new TypeToken<UserStatusModel>(){}.getType());
                    if (userStatusModel.getSuccess()){
                        // Any data value other than 1 or 2 leaves the screen as it is, with the
                        // overlay already hidden.
                        Long data = userStatusModel.getData();
                        // 2: ask for the password, 1: offer to set up a password
                        if (data == 2){
                            relativePassword.setVisibility(View.VISIBLE);
                            appUtils.showAlert("Please enter your password");
                            passwordEditText.requestFocus();
                        } else if (data == 1){
                            AlertDialog.Builder alertBox = new AlertDialog.Builder(LoginActivity.this);
                            alertBox.setMessage("Welcome to Harbor Trust Services, we have Upgraded our APP. Click Yes to Setup your Password.");
                            alertBox.setNeutralButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Starts the reset flow with the identifier this task checked,
                                    // so a member upgrading to a password lands on the reset
                                    // screen after a successful request.
                                    new ResetPasswordAsync(emailText).execute();
                                    relativeLayout.setVisibility(View.VISIBLE);
                                }
                            });
                            alertBox.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    alertBox.create().dismiss();
                                }
                            });
                            alertBox.create().show();
                        }

                    } else {
                        // A false success flag shows the service's message with a sign-up
                        // invitation; pressing OK opens the sign-up screen on top of this one.
                        AlertDialog.Builder alertBox = new AlertDialog.Builder(LoginActivity.this);
                        alertBox.setMessage(userStatusModel.getMessage() + "\n You can sign up with us and Enjoy all our Mobile App can Offer");
                        alertBox.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(LoginActivity.this, SignupActivity.class));
                            }
                        });
                        alertBox.create().show();

                    }
                }catch (Exception e){
                   appUtils.showAlert(e.getMessage());
                }
            } else {
                relativeLayout.setVisibility(View.GONE);
                appUtils.showAlert(getString(R.string.contact_customer_care));
            }
        }
    }

    /**
     * Opens sign-up on top of this screen without finishing this activity.
     */
    public void signUpClicked() {
        startActivity(new Intent(this, SignupActivity.class));
    }

    /**
     * Sends the identifier under PhoneOrEmail in a map to the reset call through sendPostRequest.
     * An IOException makes doInBackground return null.
     */
    private class ResetPasswordAsync extends AsyncTask<Void, Integer, String> {
        private String emailText;
        ResetPasswordAsync(String emailText) {
            this.emailText = emailText;
        }

        @Override
        protected String doInBackground(Void... voids) {
            String url ="https://app-service.example/ResetPassword";
            String response = null;
            HashMap<String, Object> data = new HashMap<>();
            data.put("PhoneOrEmail", emailText);
            try {
                response = HttpUtility.sendPostRequest(url, data);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Hidden first, so every outcome below leaves the overlay off, including when the task
            // was started from the typed-identifier dialog.
            relativeLayout.setVisibility(View.GONE);
            if (response != null) {
                Gson gson = new Gson();
                try {
                    ResetPasswordModel resetPasswordModel = gson.fromJson(response, ResetPasswordModel.class);
                    if (resetPasswordModel.getSuccess()) {
                        // The reset screen receives the identifier under the PHONE extra whether
                        // it is an email or a phone number.
                        Intent intent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                        intent.putExtra("PHONE", emailText);
                        startActivity(intent);
                    } else {
                        appUtils.showAlert(resetPasswordModel.getMessage());
                    }
                } catch (Exception e) {
                    appUtils.showAlert(getString(R.string.contact_customer_care));
                }
            } else {
                appUtils.showAlert(getString(R.string.contact_customer_care));
            }

        }
    }

    /**
     * Runs on the LoginAsync background thread and builds the body from the emailText field rather
     * than from an argument, so signInClicked must set that field first, which it does at the top
     * of every click. Returns null after an IOException.
     */
    private String verifyLogin(String url, String passwordText) {
        String response = null;
        HashMap<String, Object> data = new HashMap<>();
        data.put("PhoneOrEmail", emailText);
        data.put("Password", passwordText);

        try {
            response = HttpUtility.sendPostRequest(url, data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Shows the overlay in onPreExecute on the main thread, runs verifyLogin in the background,
     * then parses the answer and hides the overlay back on the main thread.
     */
    private class LoginAsync extends AsyncTask<Void, Integer, String> {
        private String passwordText;

        private LoginAsync(String passwordText) {
            this.passwordText = passwordText;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            relativeLayout.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Void... voids) {
            String URL = "https://app-service.example/login";
            return verifyLogin(URL, passwordText);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            relativeLayout.setVisibility(View.GONE);
            // An empty body is handled the same way as a failed request.
            if (response != null && !response.isEmpty()) {
                Gson gson = new Gson();
                try {
                    LoginDetailModel loginDetailModel = gson.fromJson(response, LoginDetailModel.class);
                    // Each returned profile field is stored under its AppUtils preference key, ids
                    // are turned into text with String.valueOf, and the logged-in flag is set to
                    // "1" before the landing screen opens.
                    if (loginDetailModel.getSuccess()) {
                        LoginData loginData = loginDetailModel.getData();
                        String firstname = loginData.getFIRSTNAME();
                        String lastname = loginData.getLASTNAME();
                        String email = loginData.getEMAIL();
                        String phone = loginData.getPHONE();
                        String pension = loginData.getUSERPIN();
                        String userId = String.valueOf(loginData.getUSERID());
                        String scheme_id = String.valueOf(loginData.getSCHEMEID());
                        String fundId = String.valueOf(loginData.getFUNDID());
                        String schemeName = loginData.getSCHEMENAME();
                        sharedPreferenceUtil.save(LoginActivity.this, firstname, AppUtils.PREF_FIRSTNAME);
                        sharedPreferenceUtil.save(LoginActivity.this, lastname, AppUtils.PREF_LASTNAME);
                        sharedPreferenceUtil.save(LoginActivity.this, "1", AppUtils.PREF_IS_LOGGEDIN);
                        sharedPreferenceUtil.save(LoginActivity.this, email, AppUtils.PREF_EMAIL);
                        sharedPreferenceUtil.save(LoginActivity.this, phone, AppUtils.PREF_PHONENUMBER);
                        sharedPreferenceUtil.save(LoginActivity.this, pension, AppUtils.PREF_PENSION_ID);
                        sharedPreferenceUtil.save(LoginActivity.this, userId, AppUtils.PREF_USERID);
                        sharedPreferenceUtil.save(LoginActivity.this, scheme_id, AppUtils.PREF_SCHEME_ID);
                        sharedPreferenceUtil.save(LoginActivity.this, fundId, AppUtils.PREF_FUND_ID);
                        sharedPreferenceUtil.save(LoginActivity.this, schemeName, AppUtils.PREF_SCHEME_NAME);
                        // The greeting name is read back from preferences rather than taken from
                        // the response, so it shows the value just saved.
                        String name = sharedPreferenceUtil.getValue(LoginActivity.this, AppUtils.PREF_FIRSTNAME);
                        Toast.makeText(LoginActivity.this, name + ", You are Logged In", Toast.LENGTH_SHORT).show();
                        // The landing screen is started first, and the service message alert is
                        // then raised on this activity.
                        startActivity(new Intent(LoginActivity.this, LandingActivity.class));
                        appUtils.showAlert(loginDetailModel.getMessage());
                    } else {
                        // Reached when the response reports failure; the service message is
                        // followed by a fixed hint about the password.
                        appUtils.showAlert(loginDetailModel.getMessage()+",Check you password");
                    }
                } catch (Exception exe) {
                    // A malformed body or a missing data object ends here with the customer-care
                    // alert.
                    appUtils.showAlert(getString(R.string.contact_customer_care));
                }
            } else {
                Log.i("AgentLogInActivity", "Something is wrong");
                appUtils.showAlert(getString(R.string.contact_customer_care));
            }
        }
    }

}
