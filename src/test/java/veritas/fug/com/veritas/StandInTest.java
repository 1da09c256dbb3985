/*
 * Base for Robolectric tests of the app's screens. Before each test it starts the stub Services
 * with the Payments that payments() returns and registers the app's media with ShadowMediaPlayer;
 * after each test it stops the services. The helpers reach screens through open or follow, act on
 * views, popups and alerts found by the text they show, and read what the services' mail server
 * received. They all rest on until, which idles the main looper in a loop so that callbacks posted
 * by background work and by the services get run.
 */
package veritas.fug.com.veritas;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

import stubs.Payments;
import stubs.Services;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.SharedPreferenceUtil;

/**
 * Runs each test against fresh stand-ins (stubs/), with helpers that act as the user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    /**
     * Set anew by startStandIns before every test and null until then; mail() reads its mail
     * server.
     */
    protected Services services;

    protected Payments payments() {
        return new Payments();
    }

    @Before
    public void startStandIns() throws Exception {
        services = Services.start(payments());
        // the device plays the media that the stand-in lists
        for (String media : new String[]{"saving-early.mp3", "your-rsa.mp3", "planning.mp4", "voluntary.mp4"}) {
            String url = "https://mobileappservice.company.example/media/" + media;
            // 125000 ms (2 min 5 s) of duration and a preparation delay of 0, so prepare completes
            // at once.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(125000, 0);
            // Registered both as a URL string and as a Uri with context, because ShadowMediaPlayer
            // looks up the data source in the form the app set it and rejects one that has no
            // MediaInfo.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.parse(url), null), info);
        }
    }

    @After
    public void stopStandIns() {
        services.stop();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores the profile of the seed member Ada, as LoginActivity does after her log-in. */
    protected static void signedInAsMember() {
        // Each pair is key then value, while save takes the value before the key; ids and the
        // logged-in flag are stored as strings. Once these are saved, AuthenticationActivity goes
        // on to LandingActivity (see StartTest).
        SharedPreferenceUtil prefs = new SharedPreferenceUtil();
        String[][] profile = {{AppUtils.PREF_FIRSTNAME, "Ada"}, {AppUtils.PREF_LASTNAME, "Okafor"},
                {AppUtils.PREF_EMAIL, "ada@member.example"}, {AppUtils.PREF_PHONENUMBER, "08031234567"},
                {AppUtils.PREF_PENSION_ID, "PEN100200300"}, {AppUtils.PREF_USERID, "101"}, {AppUtils.PREF_SCHEME_ID, "1"},
                {AppUtils.PREF_FUND_ID, "2"}, {AppUtils.PREF_SCHEME_NAME, "RSA"}, {AppUtils.PREF_IS_LOGGEDIN, "1"}};
        for (String[] p : profile) {
            prefs.save(app(), p[1], p[0]);
        }
    }

    /** Lets the main thread run until done holds, while background tasks and the stand-ins work. */
    protected static void until(String what, BooleanSupplier done) {
        // The looper is idled before done is tested, so a condition that holds once queued
        // callbacks have run returns after a single idle. Otherwise the loop sleeps 20 ms per
        // round so background threads can progress, and it fails after 20000 ms.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app(), screen));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that activity started last, opened as Android would open it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the queue of started intents, so each start
        // can be followed or read once; a second call sees the next one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        if (!next.getComponent().getClassName().equals(expected.getName())) {
            fail("started " + next.getComponent().getClassName() + " instead of " + expected.getName());
        }
        return open(expected, next);
    }

    protected static String startedScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getShortClassName drops the app's package prefix, so
        // veritas.fug.com.veritas.activities.LoginActivity comes back as
        // .activities.LoginActivity.
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /** Taps the visible view that shows this text, in the given screen or dialog root. */
    protected static void tap(View root, String text) {
        // Clicks the first match in depth-first order, then idles so that work posted by the click
        // runs before the test goes on.
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // A view that is not VISIBLE prunes its whole subtree, so nothing under a GONE or
        // INVISIBLE parent can match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals needs the whole text to match exactly, so "Next" does not find "Next
        // step".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item that shows this text in the window on top, such as a popup menu. */
    @SuppressWarnings("unchecked")
    protected static void tapInWindows(String text) throws Exception {
        // The mViews list of WindowManagerGlobal holds the root view of every window, including
        // popups that belong to no activity; the newest is last.
        Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = windows.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        java.util.List<View> roots = (java.util.List<View>) views.get(windows);
        // Roots are searched from the newest down, so a popup on top wins over a screen behind it
        // that shows the same text.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = find(roots.get(i), text);
            // Climbs from the match to the ancestor that is a row of an AdapterView and clicks
            // that row with performItemClick, which calls the list's item click listener. A match
            // with no such ancestor is passed over and older windows are searched, ending in fail.
            for (View item = view; item != null && item.getParent() instanceof View; item = (View) item.getParent()) {
                if (item.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) item.getParent();
                    int position = list.getPositionForView(item);
                    list.performItemClick(item, position, list.getItemIdAtPosition(position));
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        fail("no window shows " + text);
    }

    /** Rows that a list shows, laid out as on screen. */
    protected static int rows(androidx.recyclerview.widget.RecyclerView list) {
        // Measures the list at exactly 480 px wide and at most 20000 px high, then lays it out so
        // it binds rows as a screen would. The result is still the adapter's item count: a list
        // with 30 items gives 30 whether or not all were laid out, and a list with no adapter
        // gives 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(View field, String text) {
        ((TextView) field).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog dialog() {
        // The last dialog shown, which may be dismissed by now; alert checks isShowing for that
        // reason.
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the alert on top, or null when none is showing. */
    protected static String alert() {
        Dialog dialog = dialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    protected static void until(String message) {
        // Matches on part of the message: until("saved") is satisfied by an alert reading "Your
        // details were saved.".
        until("alert \"" + message + "\"", () -> alert() != null && alert().contains(message));
    }

    /** Presses a button (DialogInterface.BUTTON_...) of the alert on top. */
    protected static void press(int which) {
        Dialog dialog = dialog();
        // The dialog may be an androidx or a platform AlertDialog; which is a constant such as
        // BUTTON_POSITIVE (-1).
        View button = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The mail with this subject, once the mail server has it. */
    protected jakarta.mail.internet.MimeMessage mail(String subject) {
        // A one-element array lets the lambda hand the message back, since a lambda cannot assign
        // a local variable.
        jakarta.mail.internet.MimeMessage[] found = new jakarta.mail.internet.MimeMessage[1];
        until("mail \"" + subject + "\"", () -> {
            for (jakarta.mail.internet.MimeMessage message : services.mail.getReceivedMessages()) {
                try {
                    // The subject is trimmed, then compared whole, so spaces around it don't
                    // matter but a partial subject never matches.
                    if (subject.equals(message.getSubject().trim())) {
                        found[0] = message;
                        return true;
                    }
                } catch (jakarta.mail.MessagingException e) {
                    throw new AssertionError(e);
                }
            }
            return false;
        });
        return found[0];
    }

    /** The text of a mail: its body, or the first part of a mail with attachments. */
    protected static String body(jakarta.mail.internet.MimeMessage message) throws Exception {
        // In a multipart mail only the first body part is read, which is where the text sits when
        // files are attached.
        java.io.InputStream text = message.isMimeType("multipart/*") ? parts(message).getBodyPart(0).getInputStream() : message.getInputStream();
        // CRLF line ends become LF, so expected texts can be written with \n.
        return new String(text.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).replace("\r\n", "\n");
    }

    /** The parts of a mail, read from its raw form (the JVM's mail content handlers are the app's, not the server's). */
    protected static jakarta.mail.internet.MimeMultipart parts(jakarta.mail.internet.MimeMessage message) throws Exception {
        return new jakarta.mail.internet.MimeMultipart(new jakarta.mail.util.ByteArrayDataSource(
                message.getRawInputStream().readAllBytes(), message.getContentType()));
    }

    protected static String recipients(jakarta.mail.internet.MimeMessage message) throws Exception {
        // The TO addresses as Arrays.toString writes them, comma-separated in brackets, or "null"
        // when the mail has none.
        return java.util.Arrays.toString(message.getRecipients(jakarta.mail.Message.RecipientType.TO));
    }

    protected static CharSequence error(View field) {
        return ((TextView) field).getError();
    }
}
