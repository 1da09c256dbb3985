/*
 * Registers a new account. signUpClicked reads and checks the form, then SignupAsync posts the
 * fields to the signup endpoint on a background thread while a progress layout is shown. A
 * response is parsed with Gson into SignUpModel. On success, the returned user id is saved to
 * preferences, the server message is shown and a registration notice is mailed from another
 * thread. A null response leads to a check-connection alert.
 */
package veritas.fug.com.veritas.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.GMailSender;
import veritas.fug.com.veritas.helper.SharedPreferenceUtil;
import veritas.fug.com.veritas.models.SignUpModel;
import veritas.fug.com.veritas.utilities.HttpUtility;

public class SignupActivity extends AppCompatActivity {

    private EditText nameEditText, emailEditText, passwordEditText, phoneEditText, refCodeEditText;
    /**
     * Filled by signUpClicked and read later by verifySignup and onPostExecute, so they must be
     * set before SignupAsync runs.
     */
    private String nameText, emailText, passwordText, phoneText, refCode;

    private SharedPreferenceUtil sharedPreferenceUtil;
    private RelativeLayout relativeLayout;

    /**
     * Posts the five form values under the server's field names and returns the raw response body,
     * or null on IOException, which onPostExecute treats as a connection failure.
     */
    private String verifySignup(String myUrl) {
        HashMap<String, Object> parametersMap = new HashMap<>();
        parametersMap.put("Name", nameText);
        parametersMap.put("Email", emailText);
        parametersMap.put("Phone", phoneText);
        parametersMap.put("Password", passwordText);
        parametersMap.put("Ref_Code", refCode);
        try {
            return HttpUtility.sendPostRequest(myUrl, parametersMap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Sends the registration notice on its own thread without waiting. A failure is only logged,
     * and the user is not told.
     */
    private void sendEmail(final String name, final String number, final String email) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    GMailSender sender = new GMailSender("mobile-mailer@helpdesk.example", " YOUR_MAIL_PASSWORD");
                    sender.sendMail("  Registration with Acme Mobile",
                            "Hi," + "I have Registered with you on Acme Mobile, below are my details:" + " \n" +
                                    " Email:" + email + "\n Name: " + name + "\n Phone number: " + number + "\n Thanks.",
                            email,
                            "mobile-mailer@helpdesk.example, enquiries@helpdesk.example, " + email);
                } catch (Exception e) {
                    Log.e("SendMail", e.getMessage(), e);
                }
            }

        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // This shared layout has a referral section and a signup section; only the signup section
        // is shown here.
        findViewById(R.id.referral).setVisibility(View.GONE);
        findViewById(R.id.signUp).setVisibility(View.VISIBLE);

        sharedPreferenceUtil = new SharedPreferenceUtil();
        nameEditText = findViewById(R.id.editTextName);
        emailEditText = findViewById(R.id.editTextEmail);
        passwordEditText = findViewById(R.id.editTextPassword);
        phoneEditText = findViewById(R.id.editTextPhone);
        relativeLayout = findViewById(R.id.relativeProgress);
        this.refCodeEditText = findViewById(R.id.editTextRefCode);



        Button sign_upButton = findViewById(R.id.buttonSign_up);
        Button buttonLogIn = this.findViewById(R.id.buttonLogIn);
        sign_upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signUpClicked();
            }
        });

        buttonLogIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent login = new Intent(SignupActivity.this, LoginActivity.class);
                startActivity(login);

            }
        });

    }


    /**
     * Checks the fields in order and stops at the first failure. The e-mail needs both '@' and
     * '.', and the phone must be exactly 11 characters, so a 10-character number gets "Phone
     * number is incomplete". Only a form that passes every check starts SignupAsync.
     */
    public void signUpClicked() {
        nameText = nameEditText.getText().toString();
        emailText = emailEditText.getText().toString();
        passwordText = passwordEditText.getText().toString();
        phoneText = phoneEditText.getText().toString();
        refCode = this.refCodeEditText.getText().toString();

        if (TextUtils.isEmpty(nameText)) {
            nameEditText.setError("This field is required");
        } else if (TextUtils.isEmpty(emailText)) {
            emailEditText.setError("This field is required");
        } else if (!emailText.contains("@") || !emailText.contains(".")) {
            emailEditText.setError("Your Email format is incorrect");
        } else if (phoneText.length() != 11) {
            phoneEditText.setError("Phone number is incomplete");
        } else if (TextUtils.isEmpty(phoneText)) {
            phoneEditText.setError("This field is required");
        } else {
            new SignupAsync().execute();
        }

    }


    private class SignupAsync extends AsyncTask<Void, Integer, String> {
        private AppUtils appUtils;

        @Override
        protected String doInBackground(Void... voids) {

            // Runs off the UI thread; the result is the raw response text or null.
            return verifySignup("https://api.mobile-service.example/signup"); //Server Resource Link

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress layout is hidden whatever the result, before any alert is shown.
            relativeLayout.setVisibility(View.GONE);
            if (result != null) {
                appUtils = new AppUtils(SignupActivity.this);
                // JSON parse errors, and a success response without data, end in the catch.
                try {
                    SignUpModel signUpModel = new Gson().fromJson(result, SignUpModel.class);
                    if(signUpModel.getSuccess()){

                        // The user id comes from the response data and is saved as text under the
                        // user-id preference key.
                        String userId = String.valueOf(signUpModel.getData().getUserId());
                        if(sharedPreferenceUtil!=null){
                            sharedPreferenceUtil.save(SignupActivity.this,userId,AppUtils.PREF_USERID);
                        }
                        String message = signUpModel.getMessage();
                        appUtils.showAlert(message);
                        // Notify by e-mail about the new registration
                        sendEmail(nameText,phoneText,emailText);

                    }else{
                        // On a refused signup, the raw response is shown as a toast and the
                        // server's message as an alert.
                        Toast.makeText(SignupActivity.this,result,Toast.LENGTH_LONG).show();
                        String message = signUpModel.getMessage();
                        appUtils.showAlert(message);
                    }
                }catch (Exception ex){
                    // Reached on malformed JSON or missing data; appUtils was assigned before the
                    // try, so the alert can still be shown.
                    appUtils.showAlert(getString(R.string.contact_customer_care));
                }
            } else {
                new AppUtils(SignupActivity.this).showAlert(getString(R.string.check_connection));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress layout on the UI thread before the background request starts.
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }
}
