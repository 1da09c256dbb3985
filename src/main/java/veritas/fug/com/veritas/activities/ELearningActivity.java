/*
 * Fetches two JSON lists, audio items and video items, from the service and shows each in its own
 * horizontal RecyclerView. onCreate starts both AsyncTasks only when AppUtils reports a
 * connection. Each task downloads in the background and parses with Gson on the UI thread. The
 * tasks share the empty-state text, which either may show, and the progress overlay, which only
 * the video task hides. onDestroy calls release on the audio adapter if one was set.
 */
package veritas.fug.com.veritas.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.adapter.AudioAdapter;
import veritas.fug.com.veritas.adapter.VideoAdapter;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.models.Audio;
import veritas.fug.com.veritas.models.AudioModel;
import veritas.fug.com.veritas.models.ELearningModel;
import veritas.fug.com.veritas.utilities.HttpUtility;

public class ELearningActivity extends AppCompatActivity {
    private RecyclerView audioRecyclerView, videoRecyclerView;
    /**
     * Shared empty-state label. Once either task shows it, nothing in this class hides it again,
     * even if the other list loads.
     */
    private TextView empty;
    private RelativeLayout relativeProgress;
    private String textValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elearning);
        audioRecyclerView = findViewById(R.id.audioRecyclerView);
        videoRecyclerView = findViewById(R.id.videoRecyclerView);
        relativeProgress = findViewById(R.id.relativeProgress);
        // Stays visible until VideoAsync finishes. With no connection neither task starts, so the
        // overlay stays up.
        relativeProgress.setVisibility(View.VISIBLE);
        empty = findViewById(R.id.textViewEmpty);
        empty.setVisibility(View.GONE);
        AppUtils utils = new AppUtils(this);
        if (utils.isContectedToInternet()) {
            ELearningAsync async = new ELearningAsync();
            // Both tasks are started back to back, and their results are handled separately.
            async.execute();
            VideoAsync videoAsync = new VideoAsync();
            videoAsync.execute();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The audio list's player goes with the screen
        if (audioRecyclerView.getAdapter() instanceof AudioAdapter) {
            ((AudioAdapter) audioRecyclerView.getAdapter()).release();
        }
    }

    /**
     * Downloads the audio list as a string. An IOException is printed and turned into a null
     * result.
     */
    private class ELearningAsync extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String url = "https://mobileappservice.company.example/api/getaudio";

            try {
                return HttpUtility.getRequest(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A null result reaches onPostExecute, which then changes nothing on the screen.
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // A null response leaves the screen as it is, and an empty or unreadable body shows the
            // empty-state text. Only the video task hides the progress overlay.
            if (response != null) {
                if (!response.isEmpty()) {
                    Gson gson = new Gson();
                    try {
                        // The body must match AudioModel. If it parses but has no audio list,
                        // nothing is shown and the empty text stays hidden.
                        AudioModel model = gson.fromJson(response, AudioModel.class);
                        if (model.getAudio() != null) {
                            List<Audio> audios = model.getAudio();
                            AudioAdapter adapter = new AudioAdapter(audios, ELearningActivity.this);
                            // The layout manager is set only once data arrives, together with the
                            // adapter.
                            audioRecyclerView.setLayoutManager(new LinearLayoutManager(ELearningActivity.this, LinearLayoutManager.HORIZONTAL, false));
                            audioRecyclerView.setAdapter(adapter);
                            audioRecyclerView.requestFocus();
                        }
                    } catch (Exception e) {
                        empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    empty.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Mirrors ELearningAsync for the video endpoint and the video list.
     */
    private class VideoAsync extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String url = "https://mobileappservice.company.example/api/getvideos";
            try {
                return HttpUtility.getRequest(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The overlay is hidden whatever this response is: failed, empty or a list.
            relativeProgress.setVisibility(View.GONE);

            if (response != null) {
                if (!response.isEmpty()) {
                    Gson gson = new Gson();
                    // Parse errors are caught, so a malformed body leaves the video list empty and
                    // shows the empty-state text. Other Throwables are printed.
                    try {
                        ELearningModel model = gson.fromJson(response, ELearningModel.class);
                        // A parsed body with no video list leaves the list empty without showing
                        // the empty text.
                        if (model.getVideos() != null) {
                            VideoAdapter videoAdapter = new VideoAdapter(model.getVideos(), ELearningActivity.this);
                            videoRecyclerView.setLayoutManager(new LinearLayoutManager(ELearningActivity.this, LinearLayoutManager.HORIZONTAL, false));
                            videoRecyclerView.setAdapter(videoAdapter);
                            videoRecyclerView.requestFocus();
                        }
                    } catch (Exception e) {
                        empty.setVisibility(View.VISIBLE);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                } else {
                    empty.setVisibility(View.VISIBLE);
                }
            }

        }
    }
}
