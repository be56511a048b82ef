package app.bbps2;

import android.view.View;

import app.bbps.model.PaymentRecord;

/**
 * Click listener bound to each row in the transaction-list dialog of {@link RaiseComplaintFragment}.
 * Selecting a row closes the dialog, fills in the transaction id, shows the complaint fields and
 * triggers loading the complaint dispositions.
 */
public final class BillerItemClickListener implements View.OnClickListener {

    public final RecentPaymentsAdapter adapter;
    public final int position;

    public BillerItemClickListener(RecentPaymentsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        RecentPaymentsAdapter pa = adapter;
        // The callback is assumed to be a RaiseComplaintFragment; any other listener fails this
        // cast.
        RecentPaymentsAdapter.ItemCallback listener = pa.listener;
        int adapterPosition = position;
        PaymentRecord record = pa.items.get(adapterPosition);
        RaiseComplaintFragment recipient = (RaiseComplaintFragment) listener;
        recipient.transIdHolderLayout.setVisibility(View.VISIBLE);
        // The transaction reference is filled in before the dialog closes, and the complaint
        // fields are shown only after a row has been chosen.
        recipient.transIdInput.setText(record.paymentId);
        recipient.transactionListDialog.dismiss();

        recipient.complaintReasonLayout.setVisibility(View.VISIBLE);
        recipient.complaintDescriptionLayout.setVisibility(View.VISIBLE);
        // Dispositions are loaded only once a transaction has been picked.
        recipient.requestComplaintDispositions();
    }

}
