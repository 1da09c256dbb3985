/*
 * Runs a GET for the job list off the main thread. Back on the main thread it parses the body with
 * Gson into FilterJobModel and passes its job list to the static blogListener. A failed request, a
 * body that does not parse, a null parse result or an unset listener all end without any callback.
 */
package veritas.fug.com.veritas.apis;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import veritas.fug.com.veritas.listeners.JobListener;
import veritas.fug.com.veritas.models.FilterJobModel;
import veritas.fug.com.veritas.utilities.HttpUtility;

/**
 * Fetches the job list in the background and hands it, on the main thread, to the static
 * blogListener.
 */
public class BlogAsync extends AsyncTask<Void, Integer, String> {

    /**
     * Static and shared by every task, so set it before execute; the result goes to whichever
     * listener is set when onPostExecute runs.
     */
    public static JobListener blogListener;

    @Override
    protected String doInBackground(Void... voids) {
        try {
            return HttpUtility.getRequest("https://mobileappservice.provider.example/api/job");
        } catch (IOException e) {
            e.printStackTrace();
            // null tells onPostExecute to skip parsing.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        if (response != null) {
            try {
                FilterJobModel jobs = new Gson().fromJson(response, FilterJobModel.class);
                if (jobs != null && blogListener != null) {
                    // The list passed on is null when the "job" key is absent.
                    blogListener.jobListener(jobs.getJob());
                }
            } catch (JsonSyntaxException ignored) {
            }
        }
    }
}
