/*
 * Shows a list of Branch objects in a RecyclerView. Each row shows the branch's area and a
 * subtitle string shared by every row. onCreateViewHolder inflates the cell and wraps it in a
 * BranchViewHolder. onBindViewHolder fills in the texts and attaches a BranchClickListener that
 * carries this adapter and that row's Branch. The listener reads the adapter's context, so that
 * context must be an AppCompatActivity for a click to work.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.nli.model.Branch;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

public final class BranchAdapter extends RecyclerView.Adapter {

    public ArrayList<Branch> branches;
    public String subtitle;
    public Context context;

    /**
     * The list is stored by reference, so changes made by the caller show up after a notify call.
     */
    public BranchAdapter(Context context, ArrayList<Branch> branches, String subtitle) {
        this.context = context;
        this.branches = branches;
        this.subtitle = subtitle;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BranchViewHolder viewHolder = (BranchViewHolder) holder;
        final Branch branch = branches.get(position);

        viewHolder.address.setText(branch.area);
        // Every row shows the same subtitle in its name field; only the address text differs from
        // branch to branch.
        viewHolder.name.setText(subtitle);

        // A new listener is made on each bind, so a recycled row always opens the branch it
        // currently shows.
        viewHolder.row.setOnClickListener(new BranchClickListener(this, branch));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so it has no layout params. Setting them here
        // makes the cell fill the list's width and wrap its height.
        View view = View.inflate(context, R.layout.location_recycler_cell, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BranchViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return branches.size();
    }

    public final class BranchViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView address;
        public ConstraintLayout row;

        public BranchViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.tvBankBranchName);
            address = view.findViewById(R.id.tvBankAddress);

            row = view.findViewById(R.id.row);
        }
    }
}
