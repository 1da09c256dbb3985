package veritas.fug.com.veritas.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.GMailSender;
import veritas.fug.com.veritas.helper.VBoldButton;
import veritas.fug.com.veritas.helper.VEdittext;
import veritas.fug.com.veritas.helper.VThickTextView;

/**
 * Screen for picking any file and sending it by email, together with a document name and the
 * user's pension ID.
 */
public class E_ApplicationActivity extends AppCompatActivity implements View.OnClickListener {

    private AppUtils appUtils;
    private static final int FILE_SELECT_CODE = 1;
    private VBoldButton selectFile, buttonSubmit;
    private String agent;
    private VEdittext documentName, attachment;
    private VThickTextView pensionID;
    private String customer;

    /**
     * The send runs on its own thread because it is network I/O. On success a toast and the
     * confirmation alert are posted back to the UI thread, and a failure gets its own alert.
     */
    private void sendEmail(final String name, final String path, final String pensionId) {
        Thread sendMailThread = new Thread(new Runnable() {


            @Override
            public void run() {
                try {
                    GMailSender sender = new GMailSender("mailer@company.example",
                            "YOUR_MAIL_PASSWORD");
                    String email = AppUtils.getMyEmail(E_ApplicationActivity.this);
                    sender.addAttachment(path, "Uploading document for " + name, " Hi, \n" +
                                    " I am uploading this file my Pension Id is: " + pensionId + "" +
                                    "and my Email address: " + email + " \n Thanks.",
                            email,
                            "enquiries@company.example ," + email);
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(E_ApplicationActivity.this, "msg send", Toast.LENGTH_LONG).show();
                            appUtils.showAlert("Your document and details have been sent to Acme Trust customer service. your request will be processed soon");
                        }
                    });
                } catch (Exception e) {
                    Log.e("SendMail", e.getMessage(), e);
                    appUtils.postAlert(getString(R.string.request_not_sent));
                }
            }

        });
        sendMailThread.start();
    }

    /**
     * Any MIME type is allowed. CATEGORY_OPENABLE limits choices to content that can be opened as
     * a stream. The pick comes back in onActivityResult.
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty pension ID, name or path gets an error marker and stops the submission. The file
     * sent is the one shown in the attachment box, which keeps its text when the screen is
     * recreated.
     */
    private void submitFile() {
        String path = attachment.getText().toString();
        String name = documentName.getText().toString();
        String pensionId = pensionID.getText().toString();
        if (TextUtils.isEmpty(pensionId)) {
            pensionID.setError("This field is required");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            documentName.setError("This field is required");
            return;
        }
        if (TextUtils.isEmpty(path)) {
            attachment.setError("Select a file to submit");
            return;
        }
        sendEmail(name, path, pensionId);

    }

    /**
     * requestCode and resultCode are not checked, so any result that carries a URI is taken as the
     * chosen file. A picker gives a content URI, which is no file path: its content is copied into
     * a file of the same name in the cache folder, and that file is the one attached.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chooser returns no data when it is cancelled
        if (data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        File file = new File(getCacheDir(), new File(uri.getPath()).getName());
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Toast.makeText(this, "The file could not be read", Toast.LENGTH_SHORT).show();
            return;
        }
        attachment.setText(file.getPath());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.selectFile:
                showFileChooser();
                break;
            case R.id.buttonSubmit:
                submitFile();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e__application);
        appUtils = new AppUtils(this);
        // Storage permission is requested only when it has not been granted and no rationale is
        // due. This class does not handle the result of the request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    23);
        }
        pensionID = findViewById(R.id.textPensionId);
        documentName = findViewById(R.id.documentName);
        attachment = findViewById(R.id.documentTitle);
        selectFile = findViewById(R.id.selectFile);
        buttonSubmit = findViewById(R.id.buttonSubmit);
        // The pension ID is prefilled from the stored profile.
        pensionID.setText(AppUtils.getMyPensionId(this));
        selectFile.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);
    }
}
