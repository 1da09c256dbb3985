/*
 * Drives the live-chat screen from the landing screen and checks the chat server's channel list to
 * see that a member ends up with a single channel under their name. openChat returns only after
 * the progress view is hidden, so callers can send messages straight away. channels runs a
 * name-keyword query and drains the main looper so the query's callback has filled the list before
 * it is returned. The first test sends 32 messages and reopens the chat to check that 30 load at
 * first and the rest load on scrolling up. The second test creates twenty other channels first.
 */
package veritas.fug.com.veritas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.OpenChannel;
import com.sendbird.android.OpenChannelListQuery;
import com.sendbird.android.SendBird;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import veritas.fug.com.veritas.activities.LandingActivity;
import veritas.fug.com.veritas.activities.LiveChatActivity;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.SharedPreferenceUtil;

public class ChatTest extends StandInTest {

    /**
     * Taps "Live Chat" on a fresh landing screen and follows the activity it starts.
     * relativeProgress turning GONE is what the tests take as the channel being ready, so no
     * message is sent before that.
     */
    private static LiveChatActivity openChat() {
        LandingActivity landing = open(LandingActivity.class);
        tap(landing, "Live Chat");
        LiveChatActivity chat = follow(landing, LiveChatActivity.class);
        until("the channel", () -> chat.findViewById(R.id.relativeProgress).getVisibility() == View.GONE);
        return chat;
    }

    /**
     * Types into the chat box, then taps Send; the first test also checks that the box is emptied
     * after a send.
     */
    private static void send(LiveChatActivity chat, String text) {
        type(chat.findViewById(R.id.edittext_chat), text);
        tap(chat, "Send");
    }

    /** The names of the channels that the chat server finds for this member's name. */
    private static List<String> channels(String name) {
        List<String> names = new ArrayList<>();
        OpenChannelListQuery query = OpenChannel.createOpenChannelListQuery();
        query.setNameKeyword(name);
        // The result comes through this callback, so names stays empty until the looper is idled
        // below.
        query.next(new OpenChannelListQuery.OpenChannelListQueryResultHandler() {
            @Override
            public void onResult(List<OpenChannel> list, com.sendbird.android.SendBirdException e) {
                for (OpenChannel channel : list) {
                    names.add(channel.getName());
                }
            }
        });
        // Runs the tasks queued on the main looper so that a result posted there is collected
        // before the list is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return names;
    }

    @Test
    public void memberChatsAndFindsTheHistoryAgain() {
        signedInAsMember();
        LiveChatActivity chat = openChat();
        // Opening the chat leaves exactly one channel matching the signed-in member's name.
        assertEquals(List.of("Ada"), channels("Ada"));
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        send(chat, "Hello, I need my statement");
        send(chat, "For August please");
        assertEquals(2, rows(messages));
        // Child 0 holds the message sent last, so the list shows the newest message at the top.
        assertEquals("For August please", text(messages.getChildAt(0), R.id.textViewSummary));
        assertEquals("Ada", text(messages.getChildAt(0), R.id.textViewArticleHeader));
        assertEquals("", ((android.widget.TextView) chat.findViewById(R.id.edittext_chat)).getText().toString());
        // Sends messages 3 to 32, for 32 in all: two more than the 30 the reopened screen loads at
        // first.
        for (int i = 3; i <= 32; i++) {
            send(chat, "message " + i);
        }

        // A second screen still finds one "Ada" channel, so reopening reuses the member's channel
        // instead of adding one.
        LiveChatActivity again = openChat();
        assertEquals(List.of("Ada"), channels("Ada"));
        RecyclerView history = again.findViewById(R.id.recyclerView);
        until("the newest page", () -> history.getAdapter().getItemCount() == 30);
        rows(history);
        assertEquals("message 32", text(history.getChildAt(0), R.id.textViewSummary));
        // Scrolls up 40 pixels, then steps the looper 16 ms at a time (about one frame) for up to
        // 200 frames, until the item count changes. That lets the screen fetch the older page: 30
        // plus the 2 earlier messages gives 32.
        history.smoothScrollBy(0, -40);
        for (int frame = 0; frame < 200 && history.getAdapter().getItemCount() == 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(32, history.getAdapter().getItemCount());
        // Position 31 is the oldest item, since the newest sits at 0, so it holds the first
        // message sent.
        history.scrollToPosition(31);
        rows(history);
        assertEquals("Hello, I need my statement", text(history.findViewHolderForAdapterPosition(31).itemView, R.id.textViewSummary));
    }

    @Test
    public void memberFindsTheirOwnChannelAmongMany() {
        // Connects as user "900" and creates channels "Member 1" to "Member 20". The idle below
        // runs these callbacks before the member signs in.
        SendBird.connect("900", (user, e) -> {
            for (int i = 1; i <= 20; i++) {
                OpenChannel.createChannel("Member " + i, null, "Chat with Agent", (channel, failed) -> { });
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        signedInAsMember();
        // Replaces the saved first name and user id, so the chat is opened as Zainab with id 105.
        new SharedPreferenceUtil().save(app(), "Zainab", AppUtils.PREF_FIRSTNAME);
        new SharedPreferenceUtil().save(app(), "105", AppUtils.PREF_USERID);
        // Opening twice checks that a second visit finds the existing channel. The keyword search
        // must still return one "Zainab" among the twenty other channels.
        openChat();
        openChat();
        assertEquals(List.of("Zainab"), channels("Zainab"));
    }
}
