/*
 * Binds a list of Location records to branch-locator rows, copying the state, the address and the
 * agent's email, name and phone into each BranchViewHolder's text views; rows have no click
 * handling, and the list is shown in the order and size given.
 */
package veritas.fug.com.veritas.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.models.Location;
import veritas.fug.com.veritas.viewholder.BranchViewHolder;

public class BranchAdapter extends RecyclerView.Adapter<BranchViewHolder> {

    private List<Location> locationList;

    public BranchAdapter(List<Location> locationList) {
        this.locationList = locationList;
    }

    @Override
    public int getItemCount() {
        return locationList.size();
    }

    @Override
    public void onBindViewHolder(BranchViewHolder branchViewHolder, int i) {

        Location location = locationList.get(i);
        branchViewHolder.state.setText(location.getLocationState());
        branchViewHolder.address.setText(location.getLocationAddress());
        branchViewHolder.email.setText(location.getLocationAgentEmail());
        branchViewHolder.name.setText(location.getLocationAgentName());
        branchViewHolder.phone.setText(location.getLocationAgentPhone());
    }

    @Override
    public BranchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated with the parent for its layout params but not attached, because RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_branch_locator,viewGroup,false);
        return new BranchViewHolder(view);
    }
}
