// Stand-in for the SendBird chat SDK (see SendBird.java): lists the open channels a page at a time,
// those whose name holds the keyword when one is set.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.List;

public class OpenChannelListQuery {

    /**
     * The page size is fixed here, whereas the SDK's query lets the caller set it with setLimit.
     */
    private static final int PAGE_SIZE = 20;

    public interface OpenChannelListQueryResultHandler {
        void onResult(List<OpenChannel> channels, SendBirdException e);
    }

    private String nameKeyword;
    private int next;

    OpenChannelListQuery() {
    }

    public void setNameKeyword(String nameKeyword) {
        this.nameKeyword = nameKeyword;
    }

    public void next(final OpenChannelListQueryResultHandler handler) {
        final List<OpenChannel> channels = new ArrayList<>();
        final SendBirdException e = SendBird.getCurrentUser() == null ? new SendBirdException("Connection must be made first.", 800101) : null;
        if (e == null) {
            List<OpenChannel> matching = new ArrayList<>();
            synchronized (OpenChannel.CHANNELS) {
                for (OpenChannel channel : OpenChannel.CHANNELS.values()) {
                    if (nameKeyword == null || channel.getName().contains(nameKeyword)) {
                        matching.add(channel);
                    }
                }
            }
            channels.addAll(matching.subList(Math.min(next, matching.size()), Math.min(next + PAGE_SIZE, matching.size())));
            next += channels.size();
        }
        SendBird.runOnMain(new Runnable() {
            public void run() {
                handler.onResult(e == null ? channels : null, e);
            }
        });
    }
}
