/*
 * Keeps one open channel's messages in a list with the newest at index 0. Sending puts the sent
 * message at the front, and each page of history goes on the end as older messages. The
 * constructor creates the previous-message query once and loads the first page, and later calls to
 * loadPreviousMessages continue from where that query stopped. Results arrive in SDK callbacks,
 * which change the list and notify only the inserted range.
 */
package veritas.fug.com.veritas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.OpenChannel;
import com.sendbird.android.PreviousMessageListQuery;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessage;

import java.util.ArrayList;
import java.util.List;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.viewholder.ChildJobViewHolder;

/**
 * Messages of one open channel, newest first (position 0), for a reversed list: the sender's
 * name over the text. The newest page loads at once, older pages on loadPreviousMessages.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChildJobViewHolder> {

    /**
     * Number of messages asked for in each history page.
     */
    private static final int PAGE_SIZE = 30;

    private final OpenChannel channel;
    private final Context context;
    private final List<UserMessage> messages = new ArrayList<>();
    private final PreviousMessageListQuery previousQuery;

    public ChatAdapter(OpenChannel channel, Context context) {
        this.channel = channel;
        this.context = context;
        // A single query object keeps its paging position, so each load reaches further back
        // instead of starting over.
        previousQuery = channel.createPreviousMessageListQuery();
        loadPreviousMessages();
    }

    public void sendMessage(String text) {
        channel.sendUserMessage(text, new OpenChannel.SendUserMessageHandler() {
            @Override
            public void onSent(UserMessage message, SendBirdException e) {
                // On failure the error code and message show in a toast and the list is left
                // unchanged.
                if (e != null) {
                    Toast.makeText(context, e.getCode() + ": " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Position 0 is the newest row in the reversed list; notifyItemInserted(0), rather
                // than a full refresh, keeps the scroll position.
                messages.add(0, message);
                notifyItemInserted(0);
            }
        });
    }

    public void loadPreviousMessages() {
        // Once the query reports no more history, further calls do nothing.
        if (!previousQuery.hasMore()) {
            return;
        }
        // The reverse flag is true, so the page comes newest first and can be appended right after
        // the oldest message already shown.
        previousQuery.load(PAGE_SIZE, true, new PreviousMessageListQuery.MessageListQueryResult() {
            @Override
            public void onResult(List<UserMessage> older, SendBirdException e) {
                // e is checked first, so a failed result is dropped before the list is touched; an
                // empty page is dropped too.
                if (e != null || older.isEmpty()) {
                    return;
                }
                // Worked example: with 30 messages shown and a page of 30 older ones, items 30 to
                // 59 are inserted.
                int start = messages.size();
                messages.addAll(older);
                notifyItemRangeInserted(start, older.size());
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(ChildJobViewHolder holder, int position) {
        UserMessage message = messages.get(position);
        // The sender's nickname goes in the title and the message text in the summary.
        holder.titleText.setText(message.getSender().getNickname());
        holder.summaryText.setText(message.getMessage());
    }

    @Override
    public ChildJobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_chat, parent, false);
        return new ChildJobViewHolder(view);
    }
}
