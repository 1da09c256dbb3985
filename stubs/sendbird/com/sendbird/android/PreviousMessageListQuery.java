// Stand-in for the SendBird chat SDK (see SendBird.java): pages back through a channel's messages
// from those that were there when the query was made.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreviousMessageListQuery {

    public interface MessageListQueryResult {
        void onResult(List<UserMessage> messages, SendBirdException e);
    }

    private final OpenChannel channel;
    private int end;

    PreviousMessageListQuery(OpenChannel channel, int end) {
        this.channel = channel;
        this.end = end;
    }

    public boolean hasMore() {
        return end > 0;
    }

    /**
     * The next older page of at most limit messages; newest first when reverse is true.
     */
    public void load(int limit, boolean reverse, final MessageListQueryResult handler) {
        final List<UserMessage> page;
        synchronized (OpenChannel.CHANNELS) {
            int start = Math.max(0, end - limit);
            page = new ArrayList<>(channel.messages.subList(start, end));
            end = start;
        }
        if (reverse) {
            Collections.reverse(page);
        }
        SendBird.runOnMain(new Runnable() {
            public void run() {
                handler.onResult(page, null);
            }
        });
    }
}
