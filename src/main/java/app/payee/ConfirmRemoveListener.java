/*
 * Confirm handler for TransferPayeeAdapter dialogs that dismisses the dialog and reports the payee
 * with true to the adapter's PayeeActionListener, if one is set. Unlike
 * ConfirmRemoveAdapterListener, it does not touch any row view.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

public final class ConfirmRemoveListener implements View.OnClickListener {
    public final TransferPayeeAdapter adapter;
    public final Dialog dialog;
    public final int position;
    public final Beneficiary payee;

    public ConfirmRemoveListener(TransferPayeeAdapter adapter, Dialog dialog, int position, Beneficiary payee) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
        this.payee = payee;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (adapter.listener != null) {
            adapter.listener.onPayeeAction(payee, true);
        }
    }
}
