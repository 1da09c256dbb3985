/*
 * Lists Job records as tappable rows; each row shows its title and slug rendered from HTML and, on
 * tap, opens JobDetailsActivity with the job's id in the JOB_ID extra so that screen can load the
 * details.
 */
package veritas.fug.com.veritas.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.activities.JobDetailsActivity;
import veritas.fug.com.veritas.models.Job;
import veritas.fug.com.veritas.viewholder.ChildJobViewHolder;

public class JobAdapter extends RecyclerView.Adapter<ChildJobViewHolder> {

    private Context context;
    private List<Job> jobList;

    public JobAdapter(Context context, List<Job> jobList) {
        this.context = context;
        this.jobList = jobList;
    }

    @Override
    public int getItemCount() {
        return jobList.size();
    }

    @Override
    public void onBindViewHolder(ChildJobViewHolder holder, int position) {
        final Job job = jobList.get(position);
        // Html.fromHtml turns markup in the title and slug into styled text, so tags and entities
        // are rendered rather than shown raw.
        holder.titleText.setText(Html.fromHtml(job.getJobTitle()));
        holder.summaryText.setText(Html.fromHtml(job.getJobSlug()));

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String jobId = job.getJobId();
                Intent intent = new Intent(context, JobDetailsActivity.class);
                intent.putExtra("JOB_ID",jobId);
                // The activity is started from the context passed to the constructor, not from the
                // row's view context.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ChildJobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_blog_child,parent,false);
        return new ChildJobViewHolder(view);
    }


}
