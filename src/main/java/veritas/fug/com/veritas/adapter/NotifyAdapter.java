/*
 * Lists stored notifications and, on tap, shows one in a dialog that only its OK button closes.
 * Pressing OK marks the notification through LocalDatabase.upateNotify, reads the new count and
 * passes it to the static counterListener, then reloads the notifications from the database and
 * refills the adapter's list with them. counterListener must be set by the host before any OK is
 * pressed, as both the dialog handler and updateList call it directly.
 */
package veritas.fug.com.veritas.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.db.LocalDatabase;
import veritas.fug.com.veritas.listeners.CounterListener;
import veritas.fug.com.veritas.models.NotifyModel;
import veritas.fug.com.veritas.viewholder.ChildJobViewHolder;

public class NotifyAdapter extends RecyclerView.Adapter<ChildJobViewHolder> {
    private List<NotifyModel> notifyModelList;
    private Context context;
    private LocalDatabase localDatabase;
    /**
     * Shared by every instance; receives the count from notifyCount after each OK, or 0 when the
     * reload finds nothing.
     */
    public static CounterListener counterListener;

    public NotifyAdapter(List<NotifyModel> notifyModelList, Context context) {
        this.notifyModelList = notifyModelList;
        this.context = context;
        localDatabase = new LocalDatabase(context);
    }

    @Override
    public int getItemCount() {
        return notifyModelList.size();
    }

    @Override
    public void onBindViewHolder(ChildJobViewHolder holder, int i) {
        final NotifyModel notifyModel = notifyModelList.get(i);
        holder.summaryText.setText(notifyModel.getBody());
        holder.titleText.setText(notifyModel.getTitle());

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(notifyModel.getBody());
                // Not cancelable, so the dialog closes only through OK, which always runs the
                // update.
                builder.setCancelable(false);
                builder.setTitle(notifyModel.getTitle());

                builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                       localDatabase.upateNotify(notifyModel.getId());
                       int count = localDatabase.notifyCount();
                        counterListener.counterListener(count);
                        // The list is reloaded from the database rather than edited in place, so
                        // what shows matches what getNotification returns after the update.
                        List<NotifyModel> mNotifyModel = localDatabase.getNotification();
                        updateList(mNotifyModel);
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    @Override
    public ChildJobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_blog_child, parent, false);
        return new ChildJobViewHolder(view);
    }

    private void updateList(List<NotifyModel> notifyList) {

        // On a null or empty result the counter is reset to 0 and the rows on screen are removed.
        if (notifyList == null || notifyList.isEmpty()) {
            counterListener.counterListener(0);
            notifyModelList.clear();
            notifyDataSetChanged();
        } else {
            // The adapter's own list is cleared and refilled rather than replaced, so it must be
            // mutable, and the list passed to the constructor changes with it.
            notifyModelList.clear();
            notifyModelList.addAll(notifyList);
            notifyDataSetChanged();
        }
    }
}
