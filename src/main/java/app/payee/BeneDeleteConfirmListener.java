/*
 * Handles the Yes button of the delete-payee dialog built by
 * BeneficiaryAdapter3.showDeleteConfirmation. It closes the dialog, passes the payee to the
 * adapter's listener with false, and then closes the row's swipe layout.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

import app.callback.PayeeActionListener;

public final class BeneDeleteConfirmListener implements View.OnClickListener {
    public final BeneficiaryAdapter3 adapter;

    public final Dialog dialog;

    public final int position;

    public final Beneficiary beneficiary;

    public final BeneficiaryAdapter3.PayeeViewHolder holder;

    public BeneDeleteConfirmListener(
            BeneficiaryAdapter3 adapter,
            Dialog dialog,
            int position,
            Beneficiary beneficiary,
            BeneficiaryAdapter3.PayeeViewHolder holder
    ) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
        this.beneficiary = beneficiary;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed first, so it closes even when no listener is set.
        dialog.dismiss();
            PayeeActionListener callback;
         callback = adapter.listener;
            // With no listener the delete action is skipped, but the swipe row still closes below.
            if (callback != null) {
                callback.onPayeeAction(beneficiary, false);
            }
            // The true argument asks the swipe layout to animate shut rather than snap closed.
            holder.swipeLayout.close(true);
    }


}
