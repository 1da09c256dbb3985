/*
 * Collects a pension sign-up request and sends it as an email. The TYPE extra, "MICRO" or "RSA",
 * sets the button label in onCreate and later picks the mail subject and body. joinUsClicked
 * validates the form and passes the values to sendEmail. sendEmail sends on a worker thread, then
 * shows a toast and a confirmation dialog on the UI thread.
 */
package veritas.fug.com.veritas.guest;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.activities.LoginActivity;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.GMailSender;
import veritas.fug.com.veritas.helper.VBoldButton;

public class JoinUsActivity extends AppCompatActivity {

    private EditText editTextName, editTextEmail, editTextPhone, editTextAddress,
            editTextKinName, editTextKinPhone, editTextKinAddress;
    private String acctType;
    private RelativeLayout relativeLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_us);
        // The launching intent must carry extras with a TYPE string. Without extras or that key,
        // this line or the equals calls below throw.
        acctType = getIntent().getExtras().getString("TYPE");
        relativeLayout = findViewById(R.id.relativeProgress);
        editTextName = findViewById(R.id.editTextName);
        editTextEmail = findViewById(R.id.editTextEmail);
        editTextPhone = findViewById(R.id.editTextPhone);
        editTextAddress = findViewById(R.id.editTextAddress);
        editTextKinAddress = findViewById(R.id.editTextKinAddress);
        editTextKinName = findViewById(R.id.editTextKinName);
        editTextKinPhone = findViewById(R.id.editTextKinPhone);
        VBoldButton button  = findViewById(R.id.buttonCreateAcct);
        // Any other type keeps the button label from the layout.
        if(acctType.equals("MICRO")) button.setText("Start Micro Pension");
        else if(acctType.equals("RSA")) button.setText("Start RSA Pension");

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinUsClicked();
            }
        });
    }

    public void signInClicked(View view) {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void joinUsClicked(){
        final String name, email, phone, address, kinName, kinPhone, kinAddress;
        name =editTextName.getText().toString();
        email = editTextEmail.getText().toString();
        phone = editTextPhone.getText().toString();
        address = editTextAddress.getText().toString();
        kinName = editTextKinName.getText().toString();
        kinPhone = editTextKinPhone.getText().toString();
        kinAddress = editTextKinAddress.getText().toString();
        // The checks run in a fixed order and stop at the first failure, so only one field shows
        // an error per tap. For example, with name and email both blank only the name field is
        // flagged.
        if(TextUtils.isEmpty(name)) {
            editTextName.setError("This field is required");
            return;
        }
       if(TextUtils.isEmpty(kinName)){
            editTextKinName.setError("This field is required");
            return;
        } if(TextUtils.isEmpty(email)) {
            editTextEmail.setError("This field is required");
            return;
        } if(TextUtils.isEmpty(phone)) {
            editTextPhone.setError("This field is required");
            return;
        }
        if(TextUtils.isEmpty(kinPhone)){
            editTextKinPhone.setError("This field is required");
            return;
        }
        // A loose format check: any text containing both '@' and '.' passes, such as "a.b@c". It
        // runs only after name, next-of-kin name, email, phone and next-of-kin phone are all
        // filled.
        if(!email.contains("@") || !email.contains(".")) {
            editTextEmail.setError("Your Email format is incorrect");
            return;
        }
       else  if(TextUtils.isEmpty(address)) {
            editTextAddress.setError("This field is required");
            return;
        }
        if(TextUtils.isEmpty(kinAddress)){
            editTextKinAddress.setError("This field is required");
            return;
        }
        // Length is the only phone check and it comes last. Exactly 11 characters are required, so
        // a 10-character number is rejected.
        if(phone.length() != 11) {
            editTextPhone.setError("Phone number is incomplete");
            return;
        }else {
            sendEmail(name, email, phone, address, kinName, kinAddress, kinPhone);
        }

    }


    private void sendEmail(final String name, final String email, final String phone,
                           final String address, final String kinName, final String kinAddress,
                           final String kinPhone){
        // Sending mail is network work, so it runs on a new thread instead of the UI thread. That
        // thread is not tied to the activity's lifecycle.
        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GMailSender sender = new GMailSender("app.mailer@mail.example", "YOUR_MAIL_PASSWORD");
                    // The subject, body and recipient string differ by type. Both bodies list the
                    // same fields in the same order.
                    if(acctType.equals("MICRO"))
                        sender.sendMail("  Acme Micro Pension Request",
                            "Hi,I want to create a micro pension account with you, below is my details: " +
                                    "\n Email:" + email + "\n Name: " + name + "\n Phone number: "
                                    + phone + "\n Contact Address: " +address+ " \n Next of Kin Name:"
                                    + kinName + "\n Next of Kin Address: " + kinAddress + "\n Next of Kin Phone number: "
                                    +kinPhone+ "\n Thanks.", email,
                            "enquiries@fund.example ," + email);

                    else if(acctType.equals("RSA"))
                        sender.sendMail("  Zenith RSA Pension Request",
                                "Hi,I want to create an RSA pension account with you, below is my details: " +
                                        "\n Email:" + email + "\n Name: " + name + "\n Phone number: "
                                        + phone + "\n Contact Address: " +address+ " \n Next of Kin Name:"
                                        + kinName + "\n Next of Kin Address: " + kinAddress + "\n Next of Kin Phone number: "
                                        +kinPhone+ "\n Thanks.", email,
                                "app.mailer@mail.example, enquiries@fund.example, " + email);

                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(JoinUsActivity.this, "msg send", Toast.LENGTH_LONG).show();
                            // The dialog is shown once the mail has gone; a failed send gets its
                            // own alert below.
                            AlertDialog.Builder builder = new AlertDialog.Builder(JoinUsActivity.this);
                            builder.setMessage("Request successful Submitted.");
                            builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK on the success dialog leaves this screen by going back.
                                    onBackPressed();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    });
                } catch (Exception e) {
                    // A failure while building the sender or sending lands here, so the success
                    // toast and dialog are skipped.
                    Log.e("SendMail", e.getMessage(), e);
                    new AppUtils(JoinUsActivity.this).postAlert(getString(R.string.request_not_sent));
                }
            }
        });
        sender.start();
    }
}
