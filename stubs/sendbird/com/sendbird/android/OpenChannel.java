// Stand-in for the SendBird chat SDK (see SendBird.java): an open channel with its messages, oldest
// first, kept in memory by URL.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OpenChannel {
    static final Map<String, OpenChannel> CHANNELS = new LinkedHashMap<>();

    private final String url;
    private final String name;
    final List<UserMessage> messages = new ArrayList<>();

    public interface OpenChannelGetHandler {
        void onResult(OpenChannel channel, SendBirdException e);
    }

    public interface OpenChannelCreateHandler {
        void onResult(OpenChannel channel, SendBirdException e);
    }

    public interface OpenChannelEnterHandler {
        void onResult(SendBirdException e);
    }

    public interface SendUserMessageHandler {
        void onSent(UserMessage message, SendBirdException e);
    }

    private OpenChannel(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public static OpenChannelListQuery createOpenChannelListQuery() {
        return new OpenChannelListQuery();
    }

    public static void createChannel(String name, String coverUrl, String data, final OpenChannelCreateHandler handler) {
        final OpenChannel channel;
        final SendBirdException e;
        if (SendBird.getCurrentUser() == null) {
            channel = null;
            e = new SendBirdException("Connection must be made first.", 800101);
        } else {
            synchronized (CHANNELS) {
                // URLs here are numbered by how many channels exist, so the third created gets
                // sendbird_open_channel_3; in the SDK the server assigns each channel its URL.
                channel = new OpenChannel("sendbird_open_channel_" + (CHANNELS.size() + 1), name);
                CHANNELS.put(channel.url, channel);
            }
            e = null;
        }
        SendBird.runOnMain(new Runnable() {
            public void run() {
                handler.onResult(channel, e);
            }
        });
    }

    public static void getChannel(String url, final OpenChannelGetHandler handler) {
        final OpenChannel channel;
        synchronized (CHANNELS) {
            channel = CHANNELS.get(url);
        }
        final SendBirdException e = channel == null ? new SendBirdException("Channel not found.", 400201) : null;
        SendBird.runOnMain(new Runnable() {
            public void run() {
                handler.onResult(channel, e);
            }
        });
    }

    public void enter(final OpenChannelEnterHandler handler) {
        final SendBirdException e = SendBird.getCurrentUser() == null ? new SendBirdException("Connection must be made first.", 800101) : null;
        SendBird.runOnMain(new Runnable() {
            public void run() {
                handler.onResult(e);
            }
        });
    }

    /**
     * Unlike the SDK, which reports a failed send through the handler, this stub always hands back
     * the message with a null error, even before connecting or entering the channel.
     */
    public void sendUserMessage(String text, final SendUserMessageHandler handler) {
        final UserMessage message = new UserMessage(SendBird.getCurrentUser(), text);
        synchronized (CHANNELS) {
            messages.add(message);
        }
        SendBird.runOnMain(new Runnable() {
            public void run() {
                handler.onSent(message, null);
            }
        });
    }

    public PreviousMessageListQuery createPreviousMessageListQuery() {
        synchronized (CHANNELS) {
            return new PreviousMessageListQuery(this, messages.size());
        }
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
