/*
 * Handles the Yes button of the remove-favourite dialog that RemoveFavouriteListener builds: it
 * dismisses the dialog and, when the adapter has a PayeeActionListener, reports the payee with
 * true.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

public final class ConfirmDeleteListener implements View.OnClickListener {
    public final FavouritePayeeAdapter adapter;
    public final Dialog dialog;
    public final int position;
    public final Beneficiary payee;

    public ConfirmDeleteListener(FavouritePayeeAdapter adapter, Dialog dialog, int position, Beneficiary payee) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
        this.payee = payee;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Without a listener the click only closes the dialog.
        if (adapter.listener != null) {
            adapter.listener.onPayeeAction(payee, true);
        }
    }
}
