// Stand-in for the SendBird chat SDK (see SendBird.java): a text message and its sender.
package com.sendbird.android;

public class UserMessage {
    private final User sender;
    private final String message;

    UserMessage(User sender, String message) {
        this.sender = sender;
        this.message = message;
    }

    public User getSender() {
        return sender;
    }

    public String getMessage() {
        return message;
    }
}
