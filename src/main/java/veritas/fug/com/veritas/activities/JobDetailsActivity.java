/*
 * Shows the details of one job. The job id comes from the starting intent, and a background task
 * fetches that job from the service. Gson parses the result into SingleJob, which fills the title,
 * description and date views. A progress overlay covers the screen from onCreate until the
 * response arrives. A null response, which the fetch returns after an IOException, ends in a
 * connection alert instead.
 */
package veritas.fug.com.veritas.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.io.IOException;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.VRegularTextView;
import veritas.fug.com.veritas.helper.VThickTextView;
import veritas.fug.com.veritas.models.Job;
import veritas.fug.com.veritas.models.SingleJob;
import veritas.fug.com.veritas.utilities.HttpUtility;

public class JobDetailsActivity extends AppCompatActivity {

    /**
     * Has the signature of a layout click handler and only performs back navigation.
     */
    public void backClicked(View view){
        onBackPressed();
    }

    private ProgressBar imageProgress;
    private RelativeLayout relativeProgress;
    private VRegularTextView textViewDetail, textViewDate;
    private VThickTextView textViewTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readmore_blog);

        // The starting intent must carry extras with a JOB_ID string; with no extras at all,
        // getString is called on null and onCreate fails.
        Bundle bundle = getIntent().getExtras();
        String jobId = bundle.getString("JOB_ID");
        Log.i("JOB_MORE", String.valueOf(jobId));

        textViewDetail = findViewById(R.id.textViewText);
        textViewTitle = findViewById(R.id.textViewArticleHeader);
        textViewDate = findViewById(R.id.textPostWhen);
        relativeProgress = findViewById(R.id.relativeProgress);
        // Shown before the request starts and hidden in onPostExecute whatever the outcome.
        relativeProgress.setVisibility(View.VISIBLE);
        imageProgress = findViewById(R.id.progressBar);

        new SingleBlogAsync(jobId).execute();
    }

    /**
     * Runs the GET request off the main thread; onPostExecute then runs on the main thread, so it
     * may touch the views directly.
     */
    private class SingleBlogAsync extends AsyncTask<Void, Integer, String> {
        private String id;
        SingleBlogAsync(String id) {
            this.id = id;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The id is appended to the path as given, so a null id yields a path ending in
            // "null".
            String url = "https://app-service.example/api/job/" + id;
            String response = null;
            try {
                response = HttpUtility.getRequest(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            relativeProgress.setVisibility(View.GONE);
            // Only a failed request gives null here; a body that parses to null or has no job
            // leaves the views empty and shows no message.
            if (response != null){
                SingleJob singleJob = new Gson().fromJson(response, SingleJob.class);
                if (singleJob != null){
                    Job job = singleJob.getJob();
                    if (job != null) {
                        String created = job.getJobCreated();
                        imageProgress.setVisibility(View.GONE);
                        if (job.getJobFullDesc() != null) {
                            String jobFullDesc = job.getJobFullDesc();
                            // Html.fromHtml renders markup in the stored description, so tags show
                            // as formatting rather than as text.
                            textViewDetail.setText(Html.fromHtml(jobFullDesc));
                        }
                        if (job.getJobTitle() != null) {
                            String jobTitle = job.getJobTitle();
                            textViewTitle.setText(Html.fromHtml(jobTitle));
                        }
                        // Set even when the creation date is null, which leaves the date view
                        // empty.
                        textViewDate.setText(created);
                    }
                }
            } else {
                new AppUtils(JobDetailsActivity.this).showAlert(getString(R.string.check_connection));
            }
        }
    }
}
