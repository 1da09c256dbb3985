/*
 * Plays the video whose URL arrives in the VIDEO extra, using a standard MediaController plus
 * separate play and pause buttons. Each button hides itself and shows the other. The progress bar
 * is hidden once the player reports the stream is prepared.
 */
package veritas.fug.com.veritas.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import veritas.fug.com.veritas.R;

public class FullVideoActivity extends AppCompatActivity {

    private MediaController mediacontroller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video);
        Bundle bundle = getIntent().getExtras();
        // With no VIDEO extra the URL is null, and Uri.parse below would throw.
        String url = bundle.getString("VIDEO");
        mediacontroller = new MediaController(this);
        final VideoView videoView = findViewById(R.id.videoView);
        final ProgressBar progressBar = findViewById(R.id.progressVideo);
        final ImageButton play = findViewById(R.id.play);
        final ImageButton pause = findViewById(R.id.pause);
        mediacontroller.setAnchorView(videoView);
        // Parse the video URL passed in the extras
        final Uri uri = Uri.parse(url);
        videoView.setMediaController(mediacontroller);
        // Setting the URI begins preparing the stream but does not play it. Playback starts from
        // the play button or the controller.
        videoView.setVideoURI(uri);
       videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
           @Override
           public void onPrepared(MediaPlayer mp) {
               // The spinner is hidden only here, so it stays visible if preparing never
               // completes.
               progressBar.setVisibility(View.GONE);
           }
       });
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the current position, so a later start resumes from it.
                videoView.pause();
                pause.setVisibility(View.GONE);
                play.setVisibility(View.VISIBLE);
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the video set in onCreate, or resumes it where pause stopped it.
                videoView.start();
                pause.setVisibility(View.VISIBLE);
                play.setVisibility(View.GONE);
            }
        });
    }
}
