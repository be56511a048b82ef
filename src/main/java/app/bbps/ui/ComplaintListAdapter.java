/*
 * Shows a scrolling list of BBPS complaints, binding id, date, description and status into each
 * complaint_list_cell row. Each bind attaches a ComplaintDetailsClickListener that reads
 * complaints and fragment from this adapter when a row is tapped, so fragment must be a
 * ComplaintDetailsFragment. A null complaints list yields zero rows.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.bbps.model.BBPSComplaintModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.List;

public final class ComplaintListAdapter extends RecyclerView.Adapter<ComplaintListAdapter.ComplaintViewHolder> {
    public Context context;
    /**
     * Read by ComplaintDetailsClickListener, which casts it to ComplaintDetailsFragment to show
     * the detail panel.
     */
    public Fragment fragment;
    /**
     * May be null; getItemCount then reports 0, so no rows are bound.
     */
    public List<BBPSComplaintModel> complaints;

    public ComplaintListAdapter(Context context, List<BBPSComplaintModel> complaints, Fragment fragment) {
        this.context = context;
        this.complaints = complaints;
        this.fragment = fragment;
    }

    // create a new
    // ViewHolder to be used by RecyclerView.
    @Override
    public ComplaintViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType)
    {
        // Inflate the layout, initialize the View Holder
        View view = View.inflate(context,R.layout.complaint_list_cell, null);
        // View.inflate with a null root gives the view no RecyclerView layout params, so they are
        // set here to make each row full width with height wrapping its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        ComplaintViewHolder holder = new ComplaintViewHolder(view);
        return holder;
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter instance.
     */
    public final class ComplaintViewHolder extends RecyclerView.ViewHolder {

        public TextView tvComplaintId;
        public TextView tvComplaintDate;
        public TextView tvComplaintDescription;
        public TextView tvComplaintStatus;
        public ConstraintLayout clMain;

        public ComplaintViewHolder(View itemView) {
            super(itemView);
            tvComplaintId = itemView.findViewById(R.id.tv_complaint_id);
            tvComplaintDate = itemView.findViewById(R.id.tv_complaint_date);
            tvComplaintDescription = itemView.findViewById(R.id.tv_complaint_description);
            tvComplaintStatus = itemView.findViewById(R.id.tv_complaint_status);
            clMain = itemView.findViewById(R.id.cl_main);
        }
    }

    // Set the data in items
    @Override
    public void onBindViewHolder(final ComplaintViewHolder holder, final int position)
    {
        // Row views are filled only when the list has entries; the click listener below is
        // attached in every case.
        if (complaints != null && !complaints.isEmpty()) {
            BBPSComplaintModel complaint = complaints.get(position);
            holder.tvComplaintId.setText(complaint.getComplaintid());
            holder.tvComplaintDate.setText(complaint.getComplaint_date());
            holder.tvComplaintDescription.setText(complaint.getComplaint_desc());
            holder.tvComplaintStatus.setText(complaint.getComplaint_status());
        }

        // A new listener replaces the old one on every bind. It keeps the holder rather than this
        // position, so a tap resolves the row's current position.
        holder.clMain.setOnClickListener(new ComplaintDetailsClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return (complaints == null) ? 0 : complaints.size();
    }

}
