/*
 * Checks how the app starts. The launcher is AuthenticationActivity, which finishes and opens
 * LoginActivity when no profile is stored and LandingActivity once a member's profile is. Every
 * activity the manifest declares also opens for a signed-in member.
 */
package veritas.fug.com.veritas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import org.junit.Test;

import java.util.List;

import veritas.fug.com.veritas.activities.AuthenticationActivity;
import veritas.fug.com.veritas.activities.LandingActivity;
import veritas.fug.com.veritas.activities.LoginActivity;

public class StartTest extends StandInTest {

    @Test
    public void launcherOpensLoginForAnyoneAndLandingForAMember() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> launchers = app().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(AuthenticationActivity.class.getName(), launchers.get(0).activityInfo.name);

        AuthenticationActivity start = open(AuthenticationActivity.class);
        // AuthenticationActivity is already finishing after setup: it only routes to the next
        // screen.
        assertTrue(start.isFinishing());
        LoginActivity login = follow(start, LoginActivity.class);
        assertEquals("Next", ((Button) login.findViewById(R.id.buttonLogIn)).getText().toString());

        signedInAsMember();
        // follow consumed the earlier started intent, so the one read now is what this second
        // AuthenticationActivity started with the profile stored.
        follow(open(AuthenticationActivity.class), LandingActivity.class);
    }

    @Test
    public void everyScreenOfTheManifestOpens() throws Exception {
        signedInAsMember();
        ActivityInfo[] screens = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // A floor on the count, so a manifest lookup that finds fewer activities fails here
        // instead of passing with screens untested.
        assertTrue(screens.length >= 27);
        for (ActivityInfo info : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.name);
            // the extras that each screen's callers pass
            Intent intent = new Intent(app(), screen)
                    .putExtra("PHONE", "ada@member.example").putExtra("VIDEO", "https://mobileappservice.company.example/media/planning.mp4")
                    .putExtra("JOB_ID", "11").putExtra("TYPE", "MICRO").putExtra("MONTH_NAME", "May 2024").putExtra("VOLUNTARY", "0");
            // Every screen gets all the extras, whether it reads them or not; an exception while a
            // screen is created or resumed fails the whole test.
            Activity opened = open(screen, intent);
            assertFalse(info.name, opened.getWindow().getDecorView().getRootView() == null);
        }
    }
}
