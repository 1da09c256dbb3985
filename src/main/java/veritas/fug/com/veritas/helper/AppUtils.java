/*
 * Gathers app-wide helpers: static getters that read the signed-in user's stored details from the
 * preferences file handled by SharedPreferenceUtil, and instance methods that use a Context given
 * at construction to check connectivity and show dialogs. Each getter puts a fresh
 * SharedPreferenceUtil into the shared static field, reads one key through the application
 * context, and turns any exception into an empty string. getPath is static and stands apart,
 * turning a content or file uri into a path. postAlert sends showAlert onto the main thread so
 * background work can report to the user.
 */
package veritas.fug.com.veritas.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import java.net.URISyntaxException;

import veritas.fug.com.veritas.R;

public class AppUtils {
/**
 * Every getter call overwrites this field, and it keeps no state between calls, because
 * SharedPreferenceUtil opens the file again on each read.
 */
private static SharedPreferenceUtil sharedPreferenceUtil;
/**
 * These are keys into the preferences file, and each getter below reads one of them. All but
 * PREF_TOKEN are non-final, so reassigning one would change which key its getter reads.
 */
public static String PREF_USERID = "user_id";
public static String PREF_LASTNAME = "last_name";
public static String PREF_FIRSTNAME = "first_name";
public static String PREF_PHONENUMBER = "phone_number";
public static String PREF_EMAIL = "user_email";
public static String PREF_PIN = "four_digit_pin";
public static String PREF_PASSWORD = "password";
public static String PREF_FUND_ID = "fund_id";
public static String PREF_SCHEME_ID = "scheme_id";
public static String PREF_SCHEME_NAME = "scheme_name";
public static String PREF_PENSION_ID = "pension_Id";
public static final String PREF_TOKEN = "push_token";
public static String PREF_IS_LOGGEDIN = "isloggedin";
/**
 * Only isContectedToInternet and showAlert use this; the static methods take their own Context
 * instead.
 */
private Context context;

public AppUtils(Context context) {
        this.context = context;
        }

public static String getMyEmail(Context context) {
        sharedPreferenceUtil = new SharedPreferenceUtil();
        // A missing key gives null, because getValue passes null as the default. Only an
        // exception, such as one from a null context, gives the empty string.
        try {
        return  sharedPreferenceUtil.getValue(context.getApplicationContext(), PREF_EMAIL);
        }catch (Exception ex){return "";}
        }

public static String getMyFirstName(Context context) {
        sharedPreferenceUtil = new SharedPreferenceUtil();
        try {
        return  sharedPreferenceUtil.getValue(context.getApplicationContext(), PREF_FIRSTNAME);
        }catch (Exception ex){return "";}
        }

public static String getMyLastName(Context context) {
        sharedPreferenceUtil = new SharedPreferenceUtil();
        try {
        return  sharedPreferenceUtil.getValue(context.getApplicationContext(), PREF_LASTNAME);
        }catch (Exception ex){return "";}
        }

    public static String getMyPassword(Context context) {
        sharedPreferenceUtil = new SharedPreferenceUtil();
        try {
            return  sharedPreferenceUtil.getValue(context.getApplicationContext(), PREF_PASSWORD);
        }catch (Exception ex){return "";}
    }
    public static String getMyPensionId(Context context) {
        sharedPreferenceUtil = new SharedPreferenceUtil();
        try {
            return  sharedPreferenceUtil.getValue(context.getApplicationContext(), PREF_PENSION_ID);
        }catch (Exception ex){return "";}
    }
    public static String getPushToken(Context context) {
        sharedPreferenceUtil = new SharedPreferenceUtil();
        try {
            return  sharedPreferenceUtil.getValue(context.getApplicationContext(), PREF_TOKEN);
        }catch (Exception ex){return "";}
    }
    public static String getMyFundId(Context context) {
        sharedPreferenceUtil = new SharedPreferenceUtil();
        try {
            return  sharedPreferenceUtil.getValue(context.getApplicationContext(), PREF_FUND_ID);
        }catch (Exception ex){return "";}
    }


    public static String getMySchemeId(Context context) {
        sharedPreferenceUtil = new SharedPreferenceUtil();
        try {
            return  sharedPreferenceUtil.getValue(context.getApplicationContext(), PREF_SCHEME_ID);
        }catch (Exception ex){return "";}
    }

public static String getMySchemeName(Context context) {
        sharedPreferenceUtil = new SharedPreferenceUtil();
        try {
        return  sharedPreferenceUtil.getValue(context.getApplicationContext(), PREF_SCHEME_NAME);
        }catch (Exception ex){return "";}
        }

    public static String getMyPhoneNumber(Context context) {
        sharedPreferenceUtil = new SharedPreferenceUtil();
        try {
        return  sharedPreferenceUtil.getValue(context.getApplicationContext(), PREF_PHONENUMBER);
        }catch (Exception ex){return "";}
        }

    public static String getMyPin(Context context) {
        sharedPreferenceUtil = new SharedPreferenceUtil();
        try {
        return  sharedPreferenceUtil.getValue(context.getApplicationContext(), PREF_PIN);
        }catch (Exception ex){return "";}
        }

public static String getMyUserId(Context context) {
        sharedPreferenceUtil = new SharedPreferenceUtil();
        try {
        return  sharedPreferenceUtil.getValue(context.getApplicationContext(), PREF_USERID);
        }catch (Exception ex){return "";}
        }

/**
 * Returns false when the system service is unavailable or no network is active. A network that
 * exists but is still connecting also counts as not connected, because isConnected must be true.
 */
public boolean isContectedToInternet() {
        ConnectivityManager CManager =
        (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (CManager == null) {
        return false;
        }
        NetworkInfo networkInfo = CManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
        }


// Resolves a content:// or file:// uri to a file system path, or null if it can't be resolved.
public static String getPath(final Context context, final Uri uri) throws URISyntaxException {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
        // The query asks only for the _data column, which MediaStore fills with the file path. A
        // provider without that column makes getColumnIndexOrThrow throw, and the catch below
        // swallows it.
        String[] projection = { "_data" };
        Cursor cursor = null;
        try {
        cursor = context.getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow("_data");
        // An empty result leaves the cursor before its first row, so the method goes on to return
        // null.
        if (cursor.moveToFirst()) {
        return cursor.getString(column_index);
        }
        } catch (Exception e) {
        } finally {
        // The cursor is closed on every path, including the early return of the path and a
        // swallowed exception.
        if (cursor != null) {
        cursor.close();
        }
        }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
        return uri.getPath();
        }
        // Reached for any other scheme, such as http, and when the content lookup fails or finds
        // no row.
        return null;
        }


public void showAlert(String message) {
// Must run on a thread with a Looper, normally the main thread. The stored context must be able to
// host a dialog window, such as an Activity, and postAlert handles the threading part.
final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(message);
        // The listener does nothing, but the neutral button still closes the dialog on its own.
        dialog.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) { }
        });
        dialog.create().show();
        }

/**
 * Shows the alert from any thread, such as a mail thread reporting how its send ended.
 */
public void postAlert(final String message) {
        // post returns at once, and the dialog appears later when the main thread runs the
        // Runnable, so the stored context must still be valid then.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
@Override
public void run() {
        showAlert(message);
        }
        });
        }


        }
