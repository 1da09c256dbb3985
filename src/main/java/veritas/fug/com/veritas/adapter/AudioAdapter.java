package veritas.fug.com.veritas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.models.Audio;
import veritas.fug.com.veritas.viewholder.VideoViewHolder;

/**
 * One MediaPlayer is shared by every row; a row's audio is loaded into it when that row's play is
 * pressed. The UpdateSongTime ticker refreshes the row that plays.
 */
public class AudioAdapter extends RecyclerView.Adapter<VideoViewHolder>{

    private List<Audio> audioList;
    private Context context;
    private VideoViewHolder viewHolder;
    private MediaPlayer mediaPlayer;
    private Audio loaded;
    private double startTime = 0;
    private double finalTime = 0;
    private Handler myHandler = new Handler();
    private  int forwardTime = 5000;
    private  int backwardTime = 5000;


    public AudioAdapter(List<Audio> audioList, Context context) {
        this.audioList = audioList;
        this.context = context;
        this.mediaPlayer = new MediaPlayer();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_audio,viewGroup,false);
        return new VideoViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final VideoViewHolder holder, int i) {
        final Audio audio = audioList.get(i);

        holder.textViewTitle.setText(audio.getAudioShortDesc());
        holder.textViewDesc.setText(audio.getAudioFullDesc());

        holder.pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.pause();
                myHandler.removeCallbacks(UpdateSongTime);
                holder.pauseButton.setEnabled(false);
                holder.playButton.setEnabled(true);
            }
        });

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {

                if (mediaPlayer != null){
                    // Playing another row resets the one shared player and loads this row's audio
                    // into it; playing the same row again resumes it. Only IOException is caught.
                    if (loaded != audio) {
                        try {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(audio.getAudioSrc());
                            mediaPlayer.prepare();
                            loaded = audio;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // viewHolder is the row that plays, and only its views are updated by the
                    // ticker.
                    viewHolder = holder;
                    mediaPlayer.start();

                    finalTime = mediaPlayer.getDuration();
                    startTime = mediaPlayer.getCurrentPosition();
                    // Each row's seek bar spans its own audio.
                    holder.seekBar.setMax((int) finalTime);


                    // Milliseconds split into whole minutes plus leftover seconds. For example,
                    // 125000 ms gives 2 min and 125 − 120 = 5 sec. textViewStart gets the position,
                    // which the ticker then keeps up to date, and textViewEnd the duration.
                    holder.textViewStart.setText(String.format("%d min, %d sec",
                            TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
                    holder.textViewEnd.setText(String.format("%d min, %d sec",
                            TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
                    holder.seekBar.setProgress((int)startTime);
                    // Starts the 100 ms ticker. It reposts itself until pause or release removes
                    // it, and a running one is removed first so that only one ticks.
                    myHandler.removeCallbacks(UpdateSongTime);
                    myHandler.postDelayed(UpdateSongTime,100);
                    holder.pauseButton.setEnabled(true);
                    holder.playButton.setEnabled(false);
                }
            }
        });
    }

    // Refreshes the position label and seek bar every 100 ms while playing
    private Runnable UpdateSongTime = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            startTime = mediaPlayer.getCurrentPosition();
            viewHolder.textViewStart.setText(String.format("%d min, %d sec",
                    TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                    TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime)))
            );


            viewHolder.seekBar.setProgress((int)startTime);
            myHandler.postDelayed(this, 100);
        }
    };

    @Override
    public int getItemCount() {
        return audioList.size();
    }

    /**
     * Stops the ticker and frees the player, for the screen that shows this list when it goes.
     */
    public void release() {
        myHandler.removeCallbacks(UpdateSongTime);
        mediaPlayer.release();
    }

}
