/*
 * Holds the title, summary and card container views of one job list row, looked up once in the
 * constructor so an adapter can bind data to them on each reuse.
 */
package veritas.fug.com.veritas.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.helper.VRegularTextView;
import veritas.fug.com.veritas.helper.VThickTextView;

/**
 * Each field's type must match the view type in the item layout, or construction throws
 * ClassCastException.
 */
public class ChildJobViewHolder extends RecyclerView.ViewHolder {
    public VRegularTextView summaryText;
    public VThickTextView titleText;
    public ImageView imageView;
    public CardView relativeLayout;

    /**
     * Runs once per created holder; RecyclerView then reuses the holder for other positions, so
     * these lookups are not repeated while scrolling.
     */
    public ChildJobViewHolder(View itemView) {
        super(itemView);
        summaryText = itemView.findViewById(R.id.textViewSummary);
        titleText = itemView.findViewById(R.id.textViewArticleHeader);
        relativeLayout = itemView.findViewById(R.id.relative);

    }
}
