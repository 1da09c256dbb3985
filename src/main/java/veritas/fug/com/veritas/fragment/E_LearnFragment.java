/*
 * Shows one kind of e-learning content, chosen by the page argument and fetched from a web
 * service. newInstance stores the kind in the arguments, and onCreate reads it back into page.
 * onCreateView builds the view and, when the device is online, starts ELearningAsync. That task
 * picks the endpoint from page on a background thread, then on the main thread parses the JSON
 * with Gson into a video or audio model and attaches the matching adapter.
 */
package veritas.fug.com.veritas.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

public class E_LearnFragment extends Fragment {
    private String page;
    private RelativeLayout relativeProgress;
    private RecyclerView recyclerView;
    private TextView empty;
    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String PAGE_FRM = "page";

    public E_LearnFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param page the kind of content to show: "VIDEO", "AUDIO" or "TEXT".
     * @return A new instance of fragment E_LearnFragment.
     */
    public static E_LearnFragment newInstance(String page) {
        E_LearnFragment fragment = new E_LearnFragment();
        Bundle args = new Bundle();
        args.putString(PAGE_FRM, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // page is only set through newInstance. If it is left null, the switch on it in
        // doInBackground throws NullPointerException.
        if (getArguments() != null) {
            page = getArguments().getString(PAGE_FRM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        relativeProgress = view.findViewById(R.id.relativeProgress);
        relativeProgress.setVisibility(View.VISIBLE);
        empty = view.findViewById(R.id.textViewEmpty);
        empty.setVisibility(View.GONE);

        AppUtils utils = new AppUtils(getActivity());

        // The progress overlay is already visible. When offline no request is made, so the overlay
        // stays up and the list stays empty.
        if (utils.isContectedToInternet()) {
            relativeProgress.setVisibility(View.VISIBLE);
            new ELearningAsync().execute();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An audio page's player goes with its view
        if (recyclerView.getAdapter() instanceof AudioAdapter) {
            ((AudioAdapter) recyclerView.getAdapter()).release();
        }
    }

    private class ELearningAsync extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... voids) {
            String url = null;

            try {

                // Each known kind returns the raw response straight from its case. An unknown page
                // falls out of the switch and, like an IOException, yields null.
                switch (page) {
                    case "VIDEO":
                        url = "https://mobileappservice.provider.example/api/getvideos";
                        return HttpUtility.getRequest(url);
                    case "AUDIO":
                        url = "https://mobileappservice.provider.example/api/getaudio";
                        return HttpUtility.getRequest(url);
                    case "TEXT":
                        url = "https://mobileappservice.provider.example/api/gettext";
                        return HttpUtility.getRequest(url);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A null response, from a failed request or an unknown page, leaves the progress
            // overlay showing. An empty body shows the empty text instead, and only a non-empty
            // body hides the overlay and is parsed.
            if (response != null) {
                if (!response.isEmpty()) {
                    relativeProgress.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    // Malformed JSON or any other error while building the list is caught and
                    // printed, leaving the list without an adapter.
                    try {
                        // Only VIDEO and AUDIO have parsing cases here. Any other page has already
                        // had its overlay hidden and gets no adapter.
                        switch (page) {
                            case "VIDEO":
                                ELearningModel eLearningModel = gson.fromJson(response, ELearningModel.class);
                                // A body without a videos field parses to a null list, which is
                                // skipped rather than handed to an adapter.
                                if(eLearningModel.getVideos() != null) {
                                    VideoAdapter videoAdapter = new VideoAdapter(eLearningModel.getVideos(),
                                            getActivity());
                                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    recyclerView.setAdapter(videoAdapter);
                                    recyclerView.requestFocus();
                                }
                                break;
                            case "AUDIO":
                                AudioModel audioModel = gson.fromJson(response, AudioModel.class);
                                if(audioModel.getAudio() != null){
                                    List<Audio> audioList = audioModel.getAudio();
                                    // onDestroyView later calls release on this adapter.
                                    AudioAdapter adapter = new AudioAdapter(audioList, getActivity());
                                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.requestFocus();

                                }
                                break;
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                }else {
                    empty.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
