// Stand-in for the SendBird chat SDK, which no registry here serves, and its chat server, which
// can't be had: users, channels and messages live in this process's memory. Only the members that
// the app calls are here; handlers are called back on the main thread, as the SDK does.
package com.sendbird.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SendBird {

    private static String appId;
    private static User currentUser;

    public interface ConnectHandler {
        void onConnected(User user, SendBirdException e);
    }

    public interface UserInfoUpdateHandler {
        void onUpdated(SendBirdException e);
    }

    public static void init(String appId, Context context) {
        SendBird.appId = appId;
    }

    public static void connect(final String userId, final ConnectHandler handler) {
        if (appId == null || userId == null || userId.isEmpty()) {
            final SendBirdException e = new SendBirdException("Connection must be made with an app id and a user id.", 400302);
            runOnMain(new Runnable() {
                public void run() {
                    handler.onConnected(null, e);
                }
            });
            return;
        }
        currentUser = User.find(userId);
        runOnMain(new Runnable() {
            public void run() {
                handler.onConnected(currentUser, null);
            }
        });
    }

    public static void updateCurrentUserInfo(String nickname, String profileUrl, final UserInfoUpdateHandler handler) {
        final SendBirdException e = currentUser == null ? new SendBirdException("Connection must be made first.", 800101) : null;
        if (currentUser != null) {
            currentUser.setNickname(nickname);
        }
        runOnMain(new Runnable() {
            public void run() {
                handler.onUpdated(e);
            }
        });
    }

    static User getCurrentUser() {
        return currentUser;
    }

    static void runOnMain(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
