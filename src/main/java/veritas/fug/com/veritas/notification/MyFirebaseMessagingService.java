/*
 * Handles Firebase Cloud Messaging on the device. The data payload of each incoming message is
 * stored in the local database as a NotifyModel with status "0". When the message also carries a
 * notification payload, a system notification is posted that opens NotificationActivity. The title
 * from the data payload is the one value passed from the storing step to the notification step.
 * When Firebase issues a new token, it is written to shared preferences and then posted to the
 * server by TokenToServerAsync on a background thread.
 */
package veritas.fug.com.veritas.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.db.LocalDatabase;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.SharedPreferenceUtil;
import veritas.fug.com.veritas.models.NotifyModel;
import veritas.fug.com.veritas.utilities.HttpUtility;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d(TAG, "From: " + message.getFrom());
        String title = null;
        if (message.getData() != null) {
            Map<String, String> data = message.getData();
            // title is declared outside the if so that sendNotification can reuse it below; it is
            // null if the data map has no title key.
            title = data.get("title");
            String body = data.get("body");
            String date = data.get("date");
            //INSERT MESSAGE INTO SQLITE DATABASE
            NotifyModel notifyModel = new NotifyModel();
            notifyModel.setTime(date);
            notifyModel.setBody(body);
            notifyModel.setTitle(title);
            // Every stored notification starts with status "0"; missing title, body or date keys
            // are stored as null.
            notifyModel.setStatus("0");
            LocalDatabase localDatabase = new LocalDatabase(this);
            localDatabase.insertNotify(notifyModel);
        }
        if (message.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + message.getNotification().getBody());
            // The shown text comes from the notification payload while title comes from the data
            // payload, so a message without a title key still posts a notification, with a null
            // title.
            sendNotification(message.getNotification().getBody(), title);
        }

    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        //WRITE TOKEN TO PREFERENCE
        SharedPreferenceUtil preferenceUtil = new SharedPreferenceUtil();
        // The token is saved before the network call, so it is kept even if sending it fails.
        preferenceUtil.save(this, token, AppUtils.PREF_TOKEN);
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        new TokenToServerAsync(token).execute();
    }

    private void sendNotification(String messageBody, String title) {
        Intent intent = new Intent(this, NotificationActivity.class);
        // The extra carries the title, not the body.
        intent.putExtra("MESSAGE", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means the intent fires at most once. FLAG_UPDATE_CURRENT
        // gives a pending intent still waiting from an earlier message this message's extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // The app name doubles as the channel id and is reused to create the channel below; on
        // Android O and later, a notification whose channel does not exist is not shown.
        String channelId = getString(R.string.app_name);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Veritas Message")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not make a second one, so this runs
            // on every message without adding channels.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new notification replace the one still shown rather than
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * doInBackground runs the POST off the main thread, and onPostExecute then runs on the main
     * thread with its result.
     */
    private class TokenToServerAsync extends AsyncTask<Void, Integer, String> {

        private String token;

        TokenToServerAsync(String token) {
            this.token = token;
        }

        @Override
        protected String doInBackground(Void... voids) {

            HashMap<String, Object> map = new HashMap<>();
            map.put("token", token);

            try {
                return HttpUtility.sendPostRequest("https://service.example/token", map);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (s != null) {
                Log.i("SENT TO SERVER", s);
            }
        }
    }

}
