// Stand-in for the SendBird chat SDK (see SendBird.java): lists the open channels.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.List;

public class OpenChannelListQuery {

    public interface OpenChannelListQueryResultHandler {
        void onResult(List<OpenChannel> channels, SendBirdException e);
    }

    OpenChannelListQuery() {
    }

    public void next(final OpenChannelListQueryResultHandler handler) {
        final List<OpenChannel> channels;
        synchronized (OpenChannel.CHANNELS) {
            channels = new ArrayList<>(OpenChannel.CHANNELS.values());
        }
        SendBird.runOnMain(new Runnable() {
            public void run() {
                handler.onResult(channels, null);
            }
        });
    }
}
