/*
 * Opens a live chat for the signed-in member using the SendBird open-channel SDK. onCreate
 * initialises the SDK and connects as the stored user id. Once connected, openChat finds an open
 * channel whose name equals the member's first name, or creates one. It then fetches that channel
 * by URL, enters it and hands it to ChatAdapter, which the RecyclerView shows. Each step is a
 * callback nested inside the previous one, so nothing after a failed step runs, and most failures
 * go through chatFailed, which hides the progress overlay.
 */
package veritas.fug.com.veritas.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.OpenChannel;
import com.sendbird.android.OpenChannelListQuery;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;

import java.util.List;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.adapter.ChatAdapter;
import veritas.fug.com.veritas.helper.AppUtils;

public class LiveChatActivity extends AppCompatActivity {

    private static final String CHANNEL_HANDLER_ID = "CHANNEL_HANDLER_CHAT";

    private Button mSendButton;
    private EditText mMessageEditText;
    /**
     * Null until a channel has been entered; the send button and the scroll listener both treat
     * null as not ready.
     */
    private ChatAdapter mChatAdapter;
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout relativeProgress;
    private RecyclerView recyclerView;

    /**
     * The member's first name from preferences, used both as the SendBird nickname and as the name
     * of the channel to find or create.
     */
    private String name;

    /**
     * A chat step failed: the member is told, and the chat is not shown as ready.
     */
    private void chatFailed(SendBirdException e) {
        Toast.makeText(this, e.getCode() + ": " + e.getMessage(), Toast.LENGTH_SHORT).show();
        relativeProgress.setVisibility(View.GONE);
    }

    /**
     * Called only after SendBird.connect succeeds. It sets the nickname, resolves the channel and
     * installs the send and scroll listeners, so until a connection succeeds the send button has
     * no click listener at all.
     */
    private void openChat(){

        // The nickname update runs alongside the channel lookup below, not before it. Its failure
        // shows a toast but neither stops the lookup nor hides the overlay.
        SendBird.updateCurrentUserInfo(name, null, new SendBird.UserInfoUpdateHandler() {
            @Override
            public void onUpdated(SendBirdException e) {
                if (e != null) {
                    // Error!
                    Toast.makeText(
                            LiveChatActivity.this,
                            "" + e.getCode() + ":" + e.getMessage(),
                            Toast.LENGTH_SHORT)
                            .show();

                    return;
                }

            }
        });

        OpenChannelListQuery mChannelListQuery = OpenChannel.createOpenChannelListQuery();
        // Only channels with the member's name are listed, so the member's own is on the first
        // page however many channels there are.
        mChannelListQuery.setNameKeyword(name);
        mChannelListQuery.next(new OpenChannelListQuery.OpenChannelListQueryResultHandler() {
            @Override
            public void onResult(List<OpenChannel> list, SendBirdException e) {
                if (e != null) {
                    chatFailed(e);
                    return;
                }
                // The loop keeps only a channel whose name equals the member's name exactly. With
                // several exact matches, the last one in the list is used because the loop never
                // stops early.
                OpenChannel openChannel = null;
                if (list != null && !list.isEmpty()) {
                    for (OpenChannel openChannel1 : list) {
                        if (openChannel1.getName().equals(name)){
                            openChannel = openChannel1;
                        }
                    }
                }
                if (openChannel != null) {
                    // The listed channel is fetched again by its URL, and the fetched instance is
                    // the one entered and given to the adapter.
                    OpenChannel.getChannel(openChannel.getUrl(), new OpenChannel.OpenChannelGetHandler() {
                        @Override
                        public void onResult(final OpenChannel openChannel, SendBirdException e) {
                            if (e != null) {
                                chatFailed(e);
                                return;
                            }
                            // The adapter is created only inside the enter callback, so
                            // mChatAdapter is set only after entering succeeds.
                            openChannel.enter(new OpenChannel.OpenChannelEnterHandler() {
                                @Override
                                public void onResult(SendBirdException e) {
                                    if (e != null) {
                                        chatFailed(e);
                                        return;
                                    }
                                    mChatAdapter = new ChatAdapter(openChannel, LiveChatActivity.this);
                                    recyclerView.setAdapter(mChatAdapter);
                                    relativeProgress.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
                } else {
                    // No exact match, so a new open channel named after the member is created; a
                    // later keyword search can then find it.
                    OpenChannel.createChannel(name, null, "Chat with Agent", new OpenChannel.OpenChannelCreateHandler() {
                        @Override
                        public void onResult(final OpenChannel openChannel, SendBirdException e) {
                            // A creation error shows a dialog whose button leaves the screen. The
                            // progress overlay is not hidden on this path, and the code below does
                            // nothing when no channel came back.
                            if (e != null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(LiveChatActivity.this);
                                builder.setMessage(e.getMessage());
                                builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        onBackPressed();
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            }
                            if (openChannel != null){
                                // Same fetch-then-enter sequence as the found-channel branch, with
                                // failures also printed to the log before chatFailed runs.
                                OpenChannel.getChannel(openChannel.getUrl(), new OpenChannel.OpenChannelGetHandler() {
                                    @Override
                                    public void onResult(final OpenChannel openChannel1, SendBirdException e) {
                                        if (e != null){
                                            e.printStackTrace();
                                            chatFailed(e);
                                            return;
                                        }

                                        openChannel1.enter(new OpenChannel.OpenChannelEnterHandler() {
                                            @Override
                                            public void onResult(SendBirdException e) {
                                                if (e != null){
                                                    e.printStackTrace();
                                                    chatFailed(e);
                                                    return;
                                                }
                                                mChatAdapter = new ChatAdapter(openChannel1, LiveChatActivity.this);
                                                recyclerView.setAdapter(mChatAdapter);
                                                relativeProgress.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });

        // Sends the text box contents as they are, even an empty string, and then clears the box.
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing can be sent before the channel is entered
                if (mChatAdapter == null) {
                    return;
                }
                String message = mMessageEditText.getText().toString();
                mChatAdapter.sendMessage(message);
                mMessageEditText.setText("");
            }
        });

        // The layout is reversed, so the highest adapter position sits at the top of the list.
        // Reaching it asks the adapter for older messages, and since the check runs on every
        // scroll state change, it can fire more than once while that item stays visible.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mChatAdapter != null && mLayoutManager.findLastVisibleItemPosition() == mChatAdapter.getItemCount() - 1) {
                    // Load older messages once the last item is visible
                    mChatAdapter.loadPreviousMessages();
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_chat);

        // Read before connecting, because openChat uses it for both the nickname and the channel
        // name.
        name = AppUtils.getMyFirstName(this);

        // The SDK is initialised with the app id from resources before connect is called below.
        SendBird.init(getResources().getString(R.string.chat_APP_ID), this);

        relativeProgress = findViewById(R.id.relativeProgress);
        relativeProgress.setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.recyclerView);

        mSendButton = findViewById(R.id.button_chat_send);
        mMessageEditText = findViewById(R.id.edittext_chat);

        mLayoutManager = new LinearLayoutManager(this);
        // With reverse layout, position 0 is drawn at the bottom, next to the input box, and later
        // positions stack upward.
        mLayoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(mLayoutManager);

        // Connects as the stored user id. Only on success does openChat run; otherwise chatFailed
        // hides the overlay and no adapter is ever set.
        SendBird.connect(AppUtils.getMyUserId(this), new SendBird.ConnectHandler() {
            @Override
            public void onConnected(User user, SendBirdException e) {
                if (e != null) {
                    chatFailed(e);
                    return;
                }
                openChat();
            }
        });

    }
}
