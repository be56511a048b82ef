/*
 * Handles a tap on a complaint row by hiding the complaint list in ComplaintDetailsFragment and
 * filling its detail panel from the tapped BBPSComplaintModel. It reads the adapter's complaints
 * list and its fragment field, so the adapter must have been built with a ComplaintDetailsFragment
 * or the cast fails. Each of the eight fields falls back to "NA" when its getter returns null.
 */
package app.bbps.ui;

import android.view.View;
import android.widget.TextView;

import app.bbps2.ComplaintDetailsFragment;

import com.misanor.kdcc.bbps.model.BBPSComplaintModel;

import java.util.List;

/**
 * One instance is created per bind, holding the adapter and the view holder so that the row
 * position is looked up when the tap happens.
 */
public final class ComplaintDetailsClickListener implements View.OnClickListener {
    public final ComplaintListAdapter adapter;
    public final ComplaintListAdapter.ComplaintViewHolder holder;

    public ComplaintDetailsClickListener(ComplaintListAdapter owner, ComplaintListAdapter.ComplaintViewHolder complaintViewHolder) {
        this.adapter = owner;
        this.holder = complaintViewHolder;
    }

    @Override
    public final void onClick(View v) {
        ComplaintListAdapter complaintListAdapter = this.adapter;
        // Read at click time rather than captured at bind time, so the index follows the holder if
        // the list has shifted since it was bound.
        int position = this.holder.getAdapterPosition();
        ComplaintDetailsFragment complaintDetailsFragment = (ComplaintDetailsFragment) complaintListAdapter.fragment;
        List<BBPSComplaintModel> list = complaintListAdapter.complaints;
        BBPSComplaintModel complaint = list.get(position);
        // Swaps the list for the detail panel. Nothing in this listener restores the list, so
        // returning to it is left to the fragment.
        complaintDetailsFragment.complaintRecycler.setVisibility(View.GONE);
        complaintDetailsFragment.trackDetailsLayout.setVisibility(View.VISIBLE);
        // valueOne through valueEight receive, in order: id, date, type, participation type,
        // disposition, description, status and remarks.
        TextView idView = complaintDetailsFragment.valueOne;
        String complaintid = complaint.getComplaintid();
        // Only null becomes "NA". An empty string is shown as empty, so a complaint with
        // complaintid "" displays a blank id.
        if (complaintid == null) {
            complaintid = "NA";
        }
        idView.setText(complaintid);
        TextView dateView = complaintDetailsFragment.valueTwo;
        String complaint_date = complaint.getComplaint_date();
        if (complaint_date == null) {
            complaint_date = "NA";
        }
        dateView.setText(complaint_date);
        TextView typeView = complaintDetailsFragment.valueThree;
        String complaint_type = complaint.getComplaint_type();
        if (complaint_type == null) {
            complaint_type = "NA";
        }
        typeView.setText(complaint_type);
        TextView participationView = complaintDetailsFragment.valueFour;
        String participation_type = complaint.getParticipation_type();
        if (participation_type == null) {
            participation_type = "NA";
        }
        participationView.setText(participation_type);
        TextView dispositionView = complaintDetailsFragment.valueFive;
        String disposition = complaint.getDisposition();
        if (disposition == null) {
            disposition = "NA";
        }
        dispositionView.setText(disposition);
        TextView descriptionView = complaintDetailsFragment.valueSix;
        String complaint_desc = complaint.getComplaint_desc();
        if (complaint_desc == null) {
            complaint_desc = "NA";
        }
        descriptionView.setText(complaint_desc);
        TextView statusView = complaintDetailsFragment.valueSeven;
        String complaint_status = complaint.getComplaint_status();
        if (complaint_status == null) {
            complaint_status = "NA";
        }
        statusView.setText(complaint_status);
        TextView remarksView = complaintDetailsFragment.valueEight;
        String complaint_remarks = complaint.getComplaint_remarks();
        if (complaint_remarks == null) {
            complaint_remarks = "NA";
        }
        remarksView.setText(complaint_remarks);
    }
}
