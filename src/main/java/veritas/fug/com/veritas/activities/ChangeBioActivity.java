/*
 * Collects an employer's name, address, registration number and code, checks that they are filled
 * in, and mails them with the user's pension ID as a request to change employer details. onCreate
 * fills the pension ID from stored data and wires the submit button to submitRequest.
 * submitRequest validates the fields in a fixed order and hands the strings to sendEmail.
 * sendEmail does the network work on a new thread and reports the outcome through appUtils.
 */
package veritas.fug.com.veritas.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.GMailSender;
import veritas.fug.com.veritas.helper.VEdittext;
import veritas.fug.com.veritas.helper.VThickTextView;

public class ChangeBioActivity extends AppCompatActivity {

    /**
     * Input boxes read by submitRequest. They are looked up in onCreate, so submitRequest must not
     * run before it.
     */
    private VEdittext editTextEmployerCode,employerAddress,employerName,employerRcNo;
    /**
     * Shows the stored pension ID. Its text is sent as the RSA value and, unlike the input boxes,
     * is not checked for emptiness.
     */
    private VThickTextView textRsaPin;
    /**
     * Created in onCreate and used from the mail thread to post the result alert.
     */
    private AppUtils appUtils;
    /**
     * Mail is sent on a separate thread because network I/O is not allowed on the main thread. The
     * thread reports how the send ended with an alert.
     */
    private void sendEmail(final String name, final String address, final String rcNo, final String rsa, final String code) {
        Thread sendMailThread = new Thread(new Runnable() {


            @Override
            public void run() {
                try {
                    // A new sender is built on every send, and any exception from building it or
                    // sending falls to the catch below.
                    GMailSender sender = new GMailSender(" mailer@company.example",
                            "YOUR_MAIL_PASSWORD");
                    // The user's stored email is passed as the sender argument and is also
                    // appended to the comma-joined recipient list.
                    String email= AppUtils.getMyEmail(ChangeBioActivity.this);
                    String pensionID= AppUtils.getMyPensionId(ChangeBioActivity.this);
                    // The body embeds the five values as typed. The rsa parameter carries the
                    // pension ID text from the screen.
                    sender.sendMail("Request for Change of Employer Address", "Hi, \n" +
                                    " Please am requesting for a change of my Employer's Details.\n Below are the details: \n" +
                                    " Employer Name: " + name + "\n Employer Address: " + address + "\n " +
                                    " Employer Registration Number " + rcNo + "\n Employer Code: "+code+"\n My RSA Pension ID: " + rsa + " \n Thanks.",
                                    email,
                            "enquiries@company.example ,"+ email);
                    // Reached only when sendMail returns without throwing.
                    appUtils.postAlert("Request successful Submitted.");
                } catch (Exception e) {
                    e.printStackTrace();
                    appUtils.postAlert(getString(R.string.request_not_sent));
                }
            }

        });
        // start returns at once. Nothing disables the button, so a second press starts a second,
        // independent send.
        sendMailThread.start();
    }
    /**
     * Stops at the first empty field and marks only that field with an error. The order is RC
     * number, code, address, name, so with every box empty only the RC number box is marked. A
     * true result means the send thread was started, not that the mail went out.
     */
    private boolean submitRequest() {
        String name = employerName.getText().toString();
        String address = employerAddress.getText().toString();
        String rcNo = employerRcNo.getText().toString();
        String pin = textRsaPin.getText().toString();
        String code = editTextEmployerCode.getText().toString();

        if (TextUtils.isEmpty(rcNo)) {
            employerRcNo.setError("This field is required");
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            editTextEmployerCode.setError("This field is required");
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            employerAddress.setError("This field is required");
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            employerName.setError("This field is required");
            return false;
        }
        sendEmail(name,address,rcNo,pin,code);
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bio);
        appUtils=new AppUtils(this);
        employerName=findViewById(R.id.editTextEmployerName);
        employerAddress=findViewById(R.id.editTextEmployerAddress);
        employerRcNo=findViewById(R.id.editTextEmpolyerRCNumber);
        textRsaPin=findViewById(R.id.textRsaPin);
        editTextEmployerCode=findViewById(R.id.editTextEmployerCode);
         // The pension ID is filled in before the listener is set, so it is present for any
         // submit.
         textRsaPin.setText( AppUtils.getMyPensionId(this));
        findViewById(R.id.buttonSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The log line runs as soon as validation passes and does not wait for the mail.
                if(submitRequest()){
                    Log.i("SUCCESS","Progress");
                }
            }
        });
    }
}
