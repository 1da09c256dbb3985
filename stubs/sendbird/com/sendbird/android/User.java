// Stand-in for the SendBird chat SDK (see SendBird.java): a chat user, kept in memory by id.
package com.sendbird.android;

import java.util.HashMap;
import java.util.Map;

public class User {
    private static final Map<String, User> USERS = new HashMap<>();

    private final String userId;
    private String nickname;

    private User(String userId) {
        this.userId = userId;
        this.nickname = userId;
    }

    static synchronized User find(String userId) {
        User user = USERS.get(userId);
        if (user == null) {
            user = new User(userId);
            USERS.put(userId, user);
        }
        return user;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
