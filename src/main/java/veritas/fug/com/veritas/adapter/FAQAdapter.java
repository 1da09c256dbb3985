/*
 * Shows FAQ entries as rows with a question and an answer that a tap on the row hides or shows.
 * onBindViewHolder fills both texts and installs a fresh click listener whose own flag tracks the
 * answer's state, switching the answer frame, the answer text and the pair of indicator buttons
 * together.
 */
package veritas.fug.com.veritas.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.models.Faq;
import veritas.fug.com.veritas.viewholder.FAQViewHolder;

public class FAQAdapter extends RecyclerView.Adapter<FAQViewHolder> {
    private List<Faq> faqModel;
    private Context context;

    public FAQAdapter(Context context, List<Faq> faqModel) {
        this.context = context;
        this.faqModel = faqModel;
    }

    @Override
    public int getItemCount() {
        return faqModel.size();
    }

    @Override
    public void onBindViewHolder(final FAQViewHolder holder, int i) {

        Faq faq = faqModel.get(i);
        holder.faqTitle.setText(faq.getFaqQue());
        String answ = faq.getFaqAns();
        // Logs each answer under the tag ANSW; joining it to an empty string turns a null answer
        // into the text null instead of throwing.
        Log.i("ANSW", ""+answ);
        holder.answerTextView.setText(answ);

        holder.parentHolder.setOnClickListener(new View.OnClickListener() {
            // The flag belongs to the listener created at bind time and starts from the row as
            // shown, so a recycled row's first tap toggles it.
            private boolean isHidden = holder.answerTextView.getVisibility() != View.VISIBLE;
            @Override
            public void onClick(View v) {
                // When the answer is shown, hides the frame and text and swaps the indicator from
                // imageButtonVisible to imageButtonNotVisible; the else branch does the reverse,
                // so the two buttons mirror the answer's state.
                if (!isHidden){
                    holder.imageButtonNotVisible.setVisibility(View.VISIBLE);
                    holder.imageButtonVisible.setVisibility(View.GONE);
                    holder.frameAns.setVisibility(View.GONE);
                    holder.answerTextView.setVisibility(View.GONE);
                    isHidden = true;
                }else {
                    holder.imageButtonVisible.setVisibility(View.VISIBLE);
                    holder.imageButtonNotVisible.setVisibility(View.GONE);
                    holder.frameAns.setVisibility(View.VISIBLE);
                    holder.answerTextView.setVisibility(View.VISIBLE);
                    isHidden = false;
                }
            }
        });
    }

    @Override
    public FAQViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        // Inflated against the list without attaching, so the layout params declared on the root of
        // custom_faq apply.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_faq,parent,false);
        return new FAQViewHolder(view);
    }


}
