/*
 * Lists job openings and lets the user narrow them by category. On creation the activity registers
 * itself in the static BlogAsync.blogListener and starts BlogAsync, and jobListener fills the list
 * when it is handed jobs. Alongside that, JobCatAsync fetches the categories into a spinner.
 * Picking a category starts JobFilterAsync, which fetches that category's jobs and either replaces
 * the list or shows an empty message. One progress overlay is shared by all three paths.
 */
package veritas.fug.com.veritas.guest;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.adapter.JobAdapter;
import veritas.fug.com.veritas.apis.BlogAsync;
import veritas.fug.com.veritas.listeners.JobListener;
import veritas.fug.com.veritas.models.FilterJobModel;
import veritas.fug.com.veritas.models.Job;
import veritas.fug.com.veritas.models.JobCatModel;
import veritas.fug.com.veritas.models.JobCategories;
import veritas.fug.com.veritas.utilities.HttpUtility;

public class JobActivity extends AppCompatActivity implements JobListener{
    private RecyclerView recyclerView;
    private RelativeLayout relativeLayout;
    private Spinner spinnerJob;
    private ProgressBar progressState;
    private TextView empty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_blog);
        // The field is set before execute, so it already points here when the task starts.
        BlogAsync.blogListener = this;
        new BlogAsync().execute();
        relativeLayout = findViewById(R.id.relativeProgress);
        relativeLayout.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recyclerView);
        spinnerJob = findViewById(R.id.spinnerJob);
        progressState = findViewById(R.id.progressBar);
        empty = findViewById(R.id.textViewEmpty);
        empty.setVisibility(View.GONE);

        new JobCatAsync().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static field only when it still holds this instance, so a newer JobActivity
        // that registered itself is not unhooked. Leaving it set would keep this destroyed
        // activity reachable.
        if (BlogAsync.blogListener == this) BlogAsync.blogListener = null;
    }

    @Override
    public void jobListener(List<Job> jobList) {
        // A null list leaves the overlay and any current list as they are.
        if(jobList != null){
            relativeLayout.setVisibility(View.GONE);
            JobAdapter adapter = new JobAdapter(this, jobList);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            recyclerView.requestFocus();

        }
    }

    public void backClicked(View view) {
        onBackPressed();
    }

    private class JobCatAsync extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String url = "https://mobileappservice.provider.example/api/jobcategory";
            try {
                return HttpUtility.getRequest(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A failed request returns null, which leaves the spinner without items and the
            // progress views showing.
            if(s != null){
                progressState.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.GONE);
                Gson gson =new Gson();
                // An empty response makes Gson return null, and the next check skips it.
                JobCatModel jc =gson.fromJson(s, new TypeToken<JobCatModel>(){}.getType());
                if(jc != null){
                    final List<JobCategories> jobCategories = jc.getJob();

                    final List<String> value = new ArrayList<>();
                    // The prompt takes position 0, so category titles start at position 1. For
                    // categories A and B the spinner holds prompt, A, B.
                    value.add("Select Job Category");
                    for(JobCategories c: jobCategories){
                        String values = c.getCategoryTitle();
                        value.add(values);
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            JobActivity.this,  R.layout.spinner_item_black, value);
                    adapter.setDropDownViewResource(R.layout.spinner_item_black);
                    spinnerJob.setAdapter(adapter);
                    spinnerJob.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 is the prompt, including the selection the spinner
                            // reports on its own when its adapter is set, so that case makes no
                            // request.
                            if(position == 0){
                                Log.i("PersonalFragment", "Nothing selected");
                            }else {
                                String selected = parent.getSelectedItem().toString();
                                String catID = null;

                                // Matches by title rather than by position. The loop does not stop
                                // at a hit, so with duplicate titles the last matching category's
                                // id is used.
                                for(JobCategories c : jobCategories){
                                    if(selected.equals(c.getCategoryTitle())){
                                        catID = c.getCategoryId();
                                    }
                                }
                                relativeLayout.setVisibility(View.VISIBLE);
                                new JobFilterAsync(catID).execute();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }

            }
        }
    }
    private class JobFilterAsync extends AsyncTask<Void, Integer, String> {
        private String id;

        JobFilterAsync(String id) {
            this.id = id;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The category id becomes the last path segment; for example, id 7 requests
            // .../jobcategory/7.
            String url = "https://mobileappservice.provider.example/api/jobcategory/"+id;
            try {
                return HttpUtility.getRequest(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The overlay is hidden only inside this branch, so a null result from a failed
            // request leaves it visible.
            if(s != null){
                Gson gson =new Gson();
                try {
                    relativeLayout.setVisibility(View.GONE);
                    FilterJobModel filterJobModel = gson.fromJson(s, FilterJobModel.class);
                    if(filterJobModel != null) {
                        // A missing or empty job list shows the message and hides the list, so
                        // jobs from a previously chosen category are not left on screen.
                        if(filterJobModel.getJob() != null && !filterJobModel.getJob().isEmpty()) {
                            recyclerView.setVisibility(View.VISIBLE);
                            empty.setVisibility(View.GONE);
                            JobAdapter adapter = new JobAdapter(JobActivity.this, filterJobModel.getJob());
                            recyclerView.setLayoutManager(new LinearLayoutManager(JobActivity.this));
                            recyclerView.setAdapter(adapter);
                            recyclerView.requestFocus();
                        }else {
                            empty.setVisibility(View.VISIBLE);
                            empty.setText("No available Job for Selected Category");
                            recyclerView.setVisibility(View.GONE);
                        }
                    }else
                        empty.setVisibility(View.VISIBLE);

                }catch (Exception e){
                    // Any parse or view error falls back to the empty text with the list hidden.
                    Log.i( "TAG", e.getMessage());
                    empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    }
}
