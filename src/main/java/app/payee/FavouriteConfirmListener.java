/*
 * Handles the Yes button of the favourite confirmation for BeneficiaryAdapter. It dismisses the
 * dialog and passes the payee to the adapter's helper with true, where the delete confirmations
 * pass false.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

import app.callback.PayeeActionListener;

public final class FavouriteConfirmListener implements View.OnClickListener {
    public final BeneficiaryAdapter adapter;

    public final Dialog dialog;

    public final int position;

    public final Beneficiary beneficiary;

    public FavouriteConfirmListener(
            BeneficiaryAdapter adapter,
            Dialog dialog,
            int position,
            Beneficiary beneficiary
    ) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
        this.beneficiary = beneficiary;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
            PayeeActionListener callback;
         callback = adapter.helper;
            // A null helper skips the action, but the dialog has already been closed.
            if (callback != null) callback.onPayeeAction(beneficiary, true);
    }


}
