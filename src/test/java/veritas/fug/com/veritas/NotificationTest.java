/*
 * Tests how push messages become stored notifications, system notifications, a badge count and a
 * readable list. push builds a fresh messaging service with Robolectric and hands it a
 * RemoteMessage whose Bundle holds data keys and notification keys. The service stores each
 * message as an unread row in LocalDatabase and posts a notification. The landing badge and
 * NotificationActivity both read unread rows, and reading a row marks it read so it drops out of
 * both. The last test calls the database methods directly.
 */
package veritas.fug.com.veritas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import veritas.fug.com.veritas.activities.LandingActivity;
import veritas.fug.com.veritas.db.LocalDatabase;
import veritas.fug.com.veritas.models.NotifyModel;
import veritas.fug.com.veritas.notification.MyFirebaseMessagingService;
import veritas.fug.com.veritas.notification.NotificationActivity;

public class NotificationTest extends StandInTest {

    /** Delivers a push message as Firebase does: data keys and a notification part. */
    private static MyFirebaseMessagingService push(String title, String body) {
        // A new service instance is created per push and returned, so the caller can reach the
        // NotificationManager through its context.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle message = new Bundle();
        message.putString("title", title);
        message.putString("body", body);
        message.putString("date", "2024-08-30");
        // These two keys give the message a notification part carrying the same body as the data
        // keys.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", body);
        service.onMessageReceived(new RemoteMessage(message));
        return service;
    }

    @Test
    public void pushMessageIsStoredUnreadAndNotified() {
        push("Statement ready", "Your August statement is ready");
        MyFirebaseMessagingService service = push("Contribution received", "We received N45,000");
        // Unread rows come back in insertion order, so index 1 is the second push.
        List<NotifyModel> stored = new LocalDatabase(app()).getNotification();
        assertEquals(2, stored.size());
        assertEquals("Contribution received", stored.get(1).getTitle());
        assertEquals("We received N45,000", stored.get(1).getBody());
        assertEquals("2024-08-30", stored.get(1).getTime());

        // The assertions expect the notification under id 0 to hold the second push's text, so the
        // later post replaces the earlier one under that id.
        Notification shown = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("We received N45,000", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens NotificationActivity, with the title passed in the
        // "MESSAGE" extra.
        assertEquals(NotificationActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Contribution received", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("MESSAGE"));
    }

    /**
     * Lays out the list, opens the first row, checks that the alert shows the message body and
     * dismisses it.
     */
    private static void read(NotificationActivity list, RecyclerView rows, String body) {
        rows(rows);
        rows.getChildAt(0).findViewById(R.id.relative).performClick();
        assertEquals(body, alert());
        press(DialogInterface.BUTTON_NEUTRAL);
    }

    @Test
    public void readingNotificationsLowersTheCountUntilNoneIsLeft() {
        push("Statement ready", "Your August statement is ready");
        push("Contribution received", "We received N45,000");
        LandingActivity landing = open(LandingActivity.class);
        assertEquals("2", text(landing.findViewById(R.id.notifyCount), R.id.notifyCount));
        landing.findViewById(R.id.frame_alarm).performClick();
        NotificationActivity list = follow(landing, NotificationActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(2, rows(rows));

        // The first row is the older push. Reading it leaves one row, and the empty label stays
        // hidden.
        read(list, rows, "Your August statement is ready");
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.textViewEmpty).getVisibility());
        // A new landing instance is opened to read the lowered count.
        LandingActivity again = open(LandingActivity.class);
        assertEquals("1", text(again.findViewById(R.id.notifyCount), R.id.notifyCount));
        again.findViewById(R.id.frame_alarm).performClick();
        list = follow(again, NotificationActivity.class);
        rows = list.findViewById(R.id.recyclerView);
        read(list, rows, "We received N45,000");
        // After the last read, the list is empty, the empty label shows, and a new landing hides
        // the badge.
        assertEquals(0, rows(rows));
        assertEquals(View.VISIBLE, list.findViewById(R.id.textViewEmpty).getVisibility());
        assertEquals(View.GONE, open(LandingActivity.class).findViewById(R.id.notifyCount).getVisibility());
    }

    @Test
    public void databaseCountsAndListsOnlyUnreadRows() {
        LocalDatabase database = new LocalDatabase(app());
        // Rows get ids 1, 2 and 3 in insertion order; id 2 has status "1" and is not unread.
        for (String status : new String[]{"0", "1", "0"}) {
            NotifyModel row = new NotifyModel();
            row.setTitle("status " + status);
            row.setStatus(status);
            database.insertNotify(row);
        }
        // Inserting null must leave the unread count at 2.
        database.insertNotify(null);
        assertEquals(2, database.notifyCount());
        List<NotifyModel> unread = database.getNotification();
        assertEquals(2, unread.size());
        // Marks id 1 read, so the first remaining unread row is id 3.
        database.upateNotify(unread.get(0).getId());
        assertEquals(1, database.notifyCount());
        assertEquals(3, database.getNotification().get(0).getId());
    }
}
