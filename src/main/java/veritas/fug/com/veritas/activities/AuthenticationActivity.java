package veritas.fug.com.veritas.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.SharedPreferenceUtil;

/**
 * Launcher: a member who logged in before goes on to LandingActivity, anyone else to
 * LoginActivity.
 */
public class AuthenticationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String loggedIn = new SharedPreferenceUtil().getValue(this, AppUtils.PREF_IS_LOGGEDIN);
        Class<?> next = "1".equals(loggedIn) ? LandingActivity.class : LoginActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
