/*
 * Lists videos in a RecyclerView, each row showing a description, a thumbnail loaded by Picasso
 * and a play control. onBindViewHolder shows a progress indicator while the thumbnail loads and
 * hides it once Picasso reports success or failure. Tapping play opens FullVideoActivity with the
 * video's URL as the VIDEO extra.
 */
package veritas.fug.com.veritas.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.activities.FullVideoActivity;
import veritas.fug.com.veritas.models.Video;
import veritas.fug.com.veritas.viewholder.VideoViewHolder;

public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {

    private Context context;
    private List<Video> videoList;

    public VideoAdapter(List<Video> videoList, Context context) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder holder, int position) {
        final Video video = videoList.get(position);


        String tittle = video.getVideoDesc();
        holder.textViewTitle.setText(tittle);

        String thumbnail = video.getThumbnail();

        // The indicator is made visible on every bind because holders are reused. Both callback
        // branches hide it, so it does not stay after a load ends either way.
        holder.progress.setVisibility(View.VISIBLE);
        Picasso.with(context)
                .load(thumbnail)
                .into(holder.thumbnail, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        holder.progress.setVisibility(View.GONE);
                    }
                });

        // Only the URL is passed on. The listener captures the video for this position at bind
        // time.
        holder.playVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FullVideoActivity.class);
                intent.putExtra("VIDEO", video.getVideoUrl());
                context.startActivity(intent);
            }
        });

    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent's context rather than the stored one, with attachToRoot false
        // since the RecyclerView adds the row.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_video, viewGroup, false);
        return new VideoViewHolder(view);
    }
}
