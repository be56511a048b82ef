/*
 * Handles the Yes button of a payee-removal dialog for TransferPayeeAdapter rows: it dismisses the
 * dialog, passes the payee with false to the adapter's PayeeActionListener when one is set, and
 * then animates the row's swipe layout closed.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

public final class ConfirmRemoveAdapterListener implements View.OnClickListener {
    public final TransferPayeeAdapter adapter;
    public final Dialog dialog;
    public final int position;
    public final Beneficiary payee;
    public final TransferPayeeAdapter.BeneficiaryViewHolder viewHolder;

    public ConfirmRemoveAdapterListener(TransferPayeeAdapter adapter, Dialog dialog, int position, Beneficiary payee, TransferPayeeAdapter.BeneficiaryViewHolder viewHolder) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
        this.payee = payee;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (adapter.listener != null) {
            adapter.listener.onPayeeAction(payee, false);
        }
        // Runs whether or not a listener was set, so the swiped row always closes after the user
        // confirms.
        viewHolder.swipeLayout.close(true);
    }
}
