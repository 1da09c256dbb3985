/*
 * Wraps reads, writes and deletions of string values in the app's private preferences. It opens
 * the file again on each call, so instances carry no state of their own.
 */
package veritas.fug.com.veritas.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every value is a string in one private preferences file named "VERITAS".
 */
public class SharedPreferenceUtil {

    public static final String PREFS_NAME = "VERITAS";

    SharedPreferences.Editor editor;

    public String getValue(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // An absent key returns null, not an empty string.
        return settings.getString(key,null);
    }

    /**
     * Removes every key in the file at once, including the user details and login flag keys that
     * AppUtils reads.
     */
    public void clearSharedPreference(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after it already sees the change.
        editor.apply();

    }
    public void removeValue(Context context, String key)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.apply();
    }


    /**
     * The value argument comes before the key.
     */
    public void save(Context context, String text, String key) {

        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, text);
        editor.apply();
    }
}
