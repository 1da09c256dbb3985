package veritas.fug.com.veritas.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import veritas.fug.com.veritas.R;

/**
 * Two play/pause pairs and two progress bars are kept apart only by id: play, pause and
 * progressVideo against buttonPlay, buttonPause and thumbProgress; swapping them wires the wrong
 * controls.
 */
public class VideoViewHolder extends RecyclerView.ViewHolder{
    public ProgressBar progressVideo, progress;
    public VideoView videoView;
    public ImageButton play, playButton;
    public Button playVideo;
    public ImageButton pause, pauseButton;
    public TextView textViewTitle, textViewDesc, textViewStart, textViewEnd;
    public ImageView thumbnail;
    public SeekBar seekBar;
    public VideoViewHolder(View itemView) {
        super(itemView);

        videoView = (VideoView) itemView.findViewById(R.id.videoView);
        progressVideo = (ProgressBar) itemView.findViewById(R.id.progressVideo);
        play = (ImageButton) itemView.findViewById(R.id.play);
        pause = (ImageButton) itemView.findViewById(R.id.pause);
        playVideo = (Button) itemView.findViewById(R.id.playVideo);
        thumbnail = (ImageView) itemView.findViewById(R.id.videoThumbnail);

        seekBar = (SeekBar) itemView.findViewById(R.id.seekBar);
        playButton =(ImageButton) itemView.findViewById(R.id.buttonPlay);
        progress = (ProgressBar)itemView.findViewById(R.id.thumbProgress);
        pauseButton = (ImageButton) itemView.findViewById(R.id.buttonPause);
        // These four are plain TextViews, so the layout may use any TextView subclass for them.
        textViewTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
        textViewDesc = (TextView) itemView.findViewById(R.id.textViewDesc);
        textViewStart = (TextView) itemView.findViewById(R.id.textViewStart);
        textViewEnd = (TextView) itemView.findViewById(R.id.textViewEnd);


    }
}
