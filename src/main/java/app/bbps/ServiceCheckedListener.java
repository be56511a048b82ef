/*
 * When its button becomes checked, sets the transaction complaint form to search by transaction
 * id. It clears the date-range flag, shows the transaction id and details sections, and empties
 * the id field. Unchecking does nothing here.
 */
package app.bbps;

import android.view.View;
import android.widget.CompoundButton;

public final class ServiceCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ComplaintFragment complaintFragment;

    public ServiceCheckedListener(ComplaintFragment complaintFragment) {
        this.complaintFragment = complaintFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked ){
            complaintFragment.isDateRangeSearch = false;
            complaintFragment.transactionIdLayout.setVisibility(View.VISIBLE);
            complaintFragment.transactionDetailsLayout.setVisibility(View.VISIBLE);
            complaintFragment.transactionIdInput.setText("");
        }
    }
}
