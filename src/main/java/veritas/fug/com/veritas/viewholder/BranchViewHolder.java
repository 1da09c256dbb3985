/*
 * Caches the five text views of one branch list row so an adapter can fill them without repeated
 * lookups; the constructor finds each view once in the inflated row.
 */
package veritas.fug.com.veritas.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.helper.VRegularTextView;

public class BranchViewHolder extends RecyclerView.ViewHolder {
    /**
     * Each field is null if the row layout lacks the matching id.
     */
    public VRegularTextView name, address, email, state, phone;
    public BranchViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.contact_person);
        address = itemView.findViewById(R.id.contact_address);
        email = itemView.findViewById(R.id.contact_email);
        state = itemView.findViewById(R.id.location_state);
        phone = itemView.findViewById(R.id.contact_phone);
    }
}
