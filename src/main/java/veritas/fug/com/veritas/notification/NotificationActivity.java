package veritas.fug.com.veritas.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.adapter.NotifyAdapter;
import veritas.fug.com.veritas.db.LocalDatabase;
import veritas.fug.com.veritas.listeners.CounterListener;
import veritas.fug.com.veritas.models.NotifyModel;

public class NotificationActivity extends AppCompatActivity implements CounterListener {

    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // This is a static hook through which the adapter reports the remaining item count. It
        // keeps a reference to this activity until onDestroy lets it go.
        NotifyAdapter.counterListener = this;
        LocalDatabase localDatabase = new LocalDatabase(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        textView = findViewById(R.id.textViewEmpty);
        // The empty label shows when nothing is stored at load, and later through counterListener.
        List<NotifyModel> list = localDatabase.getNotification();
        textView.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        // A null list leaves the RecyclerView with no adapter.
        if (list != null) {
            NotifyAdapter adapter = new NotifyAdapter(list, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            recyclerView.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (NotifyAdapter.counterListener == this) NotifyAdapter.counterListener = null;
    }

    @Override
    public void counterListener(int counter) {
        // Once shown, the label is never hidden again, since nothing here adds items.
        if (counter == 0) textView.setVisibility(View.VISIBLE);
    }
}
