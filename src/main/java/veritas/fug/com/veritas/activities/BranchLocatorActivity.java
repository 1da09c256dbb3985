/*
 * Lists the branches. onCreate shows the progress overlay, registers this screen as
 * BranchLocatorAsync's static listener and then starts the task. branchListener later hides the
 * overlay and shows either the rows through BranchAdapter or the empty-text view.
 */
package veritas.fug.com.veritas.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.adapter.BranchAdapter;
import veritas.fug.com.veritas.apis.BranchLocatorAsync;
import veritas.fug.com.veritas.listeners.BranchLocatorListener;
import veritas.fug.com.veritas.models.Location;

/**
 * Lists the branches with their state, address and agent contact.
 */
public class BranchLocatorActivity extends AppCompatActivity implements BranchLocatorListener {

    private RecyclerView recyclerView;
    private RelativeLayout relativeProgress;
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_locator);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        relativeProgress = findViewById(R.id.relativeProgress);
        relativeProgress.setVisibility(View.VISIBLE);
        empty = findViewById(R.id.textViewEmpty);
        // Static field, set before execute so the result is delivered to this screen.
        BranchLocatorAsync.branchLocatorListener = this;
        new BranchLocatorAsync(this).execute();
    }

    @Override
    public void branchListener(List<Location> locationList) {
        // Hidden first, so neither outcome leaves the overlay showing.
        relativeProgress.setVisibility(View.GONE);
        // A null list (failed request) and an empty list both show the empty message; the recycler
        // then gets no adapter.
        if (locationList == null || locationList.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setAdapter(new BranchAdapter(locationList));
        }
    }
}
