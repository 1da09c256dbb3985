/*
 * Holds the views of one FAQ row: the question title, the answer text and its frame, a frame
 * holding two image buttons, and the row's root layout. All are resolved once in the constructor
 * for an adapter to bind.
 */
package veritas.fug.com.veritas.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.helper.VRegularTextView;
import veritas.fug.com.veritas.helper.VThickTextView;

public class FAQViewHolder extends RecyclerView.ViewHolder {
    public VThickTextView faqTitle;
    /**
     * imageButtonVisible comes from the id moreDetails and imageButtonNotVisible from noDetails,
     * so field names and ids differ.
     */
    public ImageButton imageButtonVisible, imageButtonNotVisible;
    public FrameLayout frameLayoutButtons, frameAns;
    public VRegularTextView answerTextView;
    /**
     * Must be a RelativeLayout in the layout, or the constructor throws ClassCastException.
     */
    public RelativeLayout parentHolder;

    public FAQViewHolder(View itemView) {

        super(itemView);
        faqTitle = itemView.findViewById(R.id.faqTitle);
        imageButtonNotVisible = itemView.findViewById(R.id.noDetails);
        imageButtonVisible = itemView.findViewById(R.id.moreDetails);
        frameLayoutButtons = itemView.findViewById(R.id.frameExpand);
        answerTextView = itemView.findViewById(R.id.textViewAnswer);
        parentHolder = itemView.findViewById(R.id.parentView);
        frameAns = itemView.findViewById(R.id.frameAnswer);
    }
}
