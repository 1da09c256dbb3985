/*
 * Holds the views of one video row: the VideoView with its thumbnail and two progress bars, two
 * pairs of play and pause buttons, a play Button, a seek bar, and text views for title,
 * description, start and end. The constructor resolves them all once so an adapter can wire
 * playback for each item.
 */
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

public class VideoViewHolder extends RecyclerView.ViewHolder{
    public ProgressBar progressVideo, progress;
    public VideoView videoView;
    public ImageButton play, playButton;
    public Button playVideo;
    public ImageButton pause, pauseButton;
    /**
     * Plain TextView fields accept any TextView subclass in the layout, unlike the custom text
     * view types in the other holders.
     */
    public TextView textViewTitle, textViewDesc, textViewStart, textViewEnd;
    public ImageView thumbnail;
    public SeekBar seekBar;
    public VideoViewHolder(View itemView) {
        super(itemView);

        videoView = itemView.findViewById(R.id.videoView);
        progressVideo = itemView.findViewById(R.id.progressVideo);
        // play and pause come from the ids play and pause, while playButton and pauseButton come
        // from buttonPlay and buttonPause, so the two pairs are separate views.
        play = itemView.findViewById(R.id.play);
        pause = itemView.findViewById(R.id.pause);
        playVideo = itemView.findViewById(R.id.playVideo);
        thumbnail = itemView.findViewById(R.id.videoThumbnail);

        seekBar = itemView.findViewById(R.id.seekBar);
        playButton =itemView.findViewById(R.id.buttonPlay);
        // progress is the view with id thumbProgress, separate from progressVideo.
        progress = itemView.findViewById(R.id.thumbProgress);
        pauseButton = itemView.findViewById(R.id.buttonPause);
        textViewTitle = itemView.findViewById(R.id.textViewTitle);
        textViewDesc = itemView.findViewById(R.id.textViewDesc);
        textViewStart = itemView.findViewById(R.id.textViewStart);
        textViewEnd = itemView.findViewById(R.id.textViewEnd);


    }
}
