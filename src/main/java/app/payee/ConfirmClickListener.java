/*
 * Handles "Yes" in a payee confirmation dialog. It closes the dialog first, then passes the payee
 * with true to the adapter's PayeeActionListener. If no listener is set, only the dialog closes.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

public final class ConfirmClickListener implements View.OnClickListener {

    public final BeneficiaryAdapter3 adapter;
    public final int position;
    public final Beneficiary beneficiary;
    public final Dialog dialog;

    public ConfirmClickListener(BeneficiaryAdapter3 adapter, Dialog dialog, int position, Beneficiary beneficiary) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
        this.beneficiary = beneficiary;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (adapter.listener != null) {
            adapter.listener.onPayeeAction(beneficiary, true);
        }
    }
}
