/*
 * Validates the complaint form when submit is tapped. Checks run in order and stop at the first
 * failure with a snackbar message. The complaint type picks the path. Service checks the
 * participation, then the biller fields or the agent id, then the reason and description.
 * Transaction checks the reason, transaction id and description and then sends a RegisterComplaint
 * request; in date-range mode it checks both dates and their order, then the reason and
 * description. Values come from ComplaintFragment's views and the state its listeners keep.
 */
package app.bbps;

import android.view.View;

import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.bbps.request.BillRequestBuilder;

public final class SubmitComplaintClickListener implements View.OnClickListener {
    public final ComplaintFragment complaintFragment;

    public SubmitComplaintClickListener(ComplaintFragment complaintFragment) {
        this.complaintFragment = complaintFragment;
    }

    @Override
    public final void onClick(View view) {

        // For every spinner checked here, position 0 counts as nothing chosen.
        if (complaintFragment.complaintTypeSpinner.getSelectedItemPosition() == 0) {
            AppUtils.showSnackbar(complaintFragment.layoutView, complaintFragment.getActivity(),"Select complaint type");
            return;
        }


        // complaintType must be non-null here. A type matching neither label passes with no more
        // checks and sends nothing.
        if (complaintFragment.complaintType.equalsIgnoreCase("Service")) {
            if (complaintFragment.participationSpinner.getSelectedItemPosition()==0) {
                AppUtils.showSnackbar(complaintFragment.layoutView, complaintFragment.getActivity(),"Please select participation type");
                return;
            }
            // Any participation other than "Biller" is validated as an agent complaint.
            if (complaintFragment.participationType.equalsIgnoreCase("Biller")) {
                // The checks follow the dropdown cascade: category, then location, then biller.
                if (complaintFragment.categorySpinner.getSelectedItemPosition()==0) {
                    AppUtils.showSnackbar(complaintFragment.layoutView, complaintFragment.getActivity(),"Select biller category");
                    return;
                }
                if (complaintFragment.locationSpinner.getSelectedItemPosition()==0) {
                    AppUtils.showSnackbar(complaintFragment.layoutView, complaintFragment.getActivity(),"Select biller location");
                    return;
                }
                if (complaintFragment.billerSpinner.getSelectedItemPosition()==0) {
                    AppUtils.showSnackbar(complaintFragment.layoutView, complaintFragment.getActivity(),"Select biller");
                    return;
                }
                if (complaintFragment.reasonSpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showSnackbar(complaintFragment.layoutView, complaintFragment.getActivity(),"Please select Complaint reason");
                    return;
                }
                if (complaintFragment.descriptionInput.getText().toString().isEmpty()) {
                    AppUtils.showSnackbar(complaintFragment.layoutView, complaintFragment.getActivity(),"Please enter complaint description");
                    return;
                }
            }
            else {
                // The agent ID is only checked for being empty; any non-empty text passes.
                if (complaintFragment.agentIdInput.getText().toString().isEmpty()) {
                    AppUtils.showSnackbar(complaintFragment.layoutView, complaintFragment.getActivity(),"Please enter valid Agent ID");
                    return;
                }
                if (complaintFragment.reasonSpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showSnackbar(complaintFragment.layoutView, complaintFragment.getActivity(),"Please select Complaint reason");
                    return;
                }
                if (complaintFragment.descriptionInput.getText().toString().isEmpty()) {
                    AppUtils.showSnackbar(complaintFragment.layoutView, complaintFragment.getActivity(),"Please enter complaint description");
                    return;
                }
            }
        }
        else if (complaintFragment.complaintType.equalsIgnoreCase("Transaction")) {
            // The two checked-change listeners set this flag: false for search by id, true for a
            // date range.
            if(!complaintFragment.isDateRangeSearch) {
                if (complaintFragment.reasonSpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showSnackbar(complaintFragment.layoutView, complaintFragment.getActivity(),"Please select Complaint reason");
                    return;
                }
                if (complaintFragment.transactionIdInput.getText().toString().isEmpty()) {
                    AppUtils.showSnackbar(complaintFragment.layoutView, complaintFragment.getActivity(),"Please enter transaction id");
                    return;
                }
                if (complaintFragment.descriptionInput.getText().toString().isEmpty()) {
                    AppUtils.showSnackbar(complaintFragment.layoutView, complaintFragment.getActivity(),"Please enter complaint description");
                    return;
                }
                // The request carries the description, transaction id, the reason stored by
                // ParticipationSelectedListener and the complaint type; the response is tagged
                // "RegisterComplaint".
                complaintFragment.sendRequest(complaintFragment.getActivity(), new BillRequestBuilder(complaintFragment.getActivity(), BaseRequest.SubAction.BBPSComplaintServices, BaseRequest.Action.RegisterComplaint)
                        .buildRegisterComplaintRequest(complaintFragment.descriptionInput.getText().toString(),complaintFragment.transactionIdInput.getText().toString(),complaintFragment.selectedReason,complaintFragment.complaintType), complaintFragment.getString(R.string.please_wait),"RegisterComplaint");
            }
            else{
                // The dates are read as they appear in the fields and parsed below as dd/MM/yyyy.
                String fromDate = complaintFragment.fromDateInput.getText().toString();
                String toDate = complaintFragment.toDateInput.getText().toString();

                // trim rejects input made only of spaces here, while the description checks do not
                // trim.
                if (fromDate.trim().isEmpty()) {
                    // The snackbar message is the field's label resource text.
                    AppUtils.showSnackbar(complaintFragment.layoutView, complaintFragment.getActivity(),complaintFragment.getResources().getString(R.string.bbps_lbl_from_date));
                    return;
                }

                if (toDate.trim().isEmpty()) {
                    AppUtils.showSnackbar(complaintFragment.layoutView, complaintFragment.getActivity(),complaintFragment.getResources().getString(R.string.bbps_lbl_to_date));
                    return;
                }
                // from date must not lie after to date
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                boolean invalidDate = false;
                try {
                    Date startDate = sdf.parse(fromDate);
                    Date endDate = sdf.parse(toDate);
                    // after is strict. From 10/01 and to 05/01 of the same year gives true and is
                    // rejected, while equal dates pass.
                    invalidDate = startDate.after(endDate);

                } catch (ParseException e) {
                    // unparsable dates are not reported as an invalid range
                }

                if (invalidDate) {
                    AppUtils.showSnackbar(complaintFragment.layoutView, complaintFragment.getActivity(),complaintFragment.getResources().getString(R.string.Start_date_greater_than_end_date));
                    return;
                }
                // The reason and description are checked only after the dates, so date errors are
                // reported first.
                if (complaintFragment.reasonSpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showSnackbar(complaintFragment.layoutView, complaintFragment.getActivity(),"Please select Complaint reason");
                    return;
                }
                if (complaintFragment.descriptionInput.getText().toString().isEmpty()) {
                    AppUtils.showSnackbar(complaintFragment.layoutView, complaintFragment.getActivity(),"Please enter complaint description");
                    return;
                }
            }
        }

    }
}
