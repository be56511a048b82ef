/*
 * When its button becomes checked, sets the transaction complaint form to search by date range. It
 * sets the flag that SubmitComplaintClickListener reads, hides the transaction id and details
 * sections, and clears both date fields. Unchecking does nothing here.
 */
package app.bbps;

import android.view.View;
import android.widget.CompoundButton;

public final class TransactionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ComplaintFragment complaintFragment;

    public TransactionCheckedListener(ComplaintFragment complaintFragment) {
        this.complaintFragment = complaintFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            complaintFragment.isDateRangeSearch = true;
            complaintFragment.transactionIdLayout.setVisibility(View.GONE);
            complaintFragment.transactionDetailsLayout.setVisibility(View.GONE);
            complaintFragment.fromDateInput.setText("");
            complaintFragment.toDateInput.setText("");
        }
    }
}
