/*
 * Resolves the launcher activity from the manifest, builds it, and then builds each screen that
 * the previous one started, so the run ends on the screen a user would land on. After one idle of
 * the main looper it prints that screen's visible views and draws its window into a bitmap; NATIVE
 * graphics mode makes that drawing produce real pixels.
 */
package veritas.fug.com.veritas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches the app as a phone does, through the manifest's
 * MAIN/LAUNCHER activity, with the stand-ins of stubs/ running; prints what the screen shows and
 * saves its picture as target/screen.png. Not a test: surefire runs it only when asked by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StandInTest {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo launcher = app().getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        // Each started intent is taken off the queue, so the loop stops at the first screen that
        // starts nothing; with no stored profile that is LoginActivity, reached from
        // AuthenticationActivity.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // An always-true condition makes until idle the main looper once, running what the screens
        // posted, and return.
        until("the screen to settle", () -> true);
        View root = screen.getWindow().getDecorView();
        System.out.println("\n=== " + screen.getClass().getSimpleName() + " ===");
        print(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target", "screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath() + "\n");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button and EditText both extend TextView, so they are checked first and print even when
        // empty, as [ Next ] or <hint: text>; empty plain text views are skipped.
        if (view instanceof Button) {
            System.out.println("[ " + ((Button) view).getText() + " ]");
        } else if (view instanceof EditText) {
            System.out.println("<" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + ">");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
