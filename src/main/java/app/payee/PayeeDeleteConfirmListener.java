/*
 * Yes handler of BeneficiaryAdapter's delete prompt. It dismisses the dialog, passes the payee to
 * the adapter's helper with false, then closes the row's swipe layout, just as
 * BeneDeleteConfirmListener does for BeneficiaryAdapter3.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

import app.callback.PayeeActionListener;

public final class PayeeDeleteConfirmListener implements View.OnClickListener {
    public final BeneficiaryAdapter adapter;

    public final Dialog dialog;

    public final int position;

    public final Beneficiary beneficiary;

    public final BeneficiaryAdapter.BeneficiaryViewHolder holder;

    public PayeeDeleteConfirmListener(BeneficiaryAdapter adapter, Dialog dialog, int position, Beneficiary beneficiary, BeneficiaryAdapter.BeneficiaryViewHolder holder) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
        this.beneficiary = beneficiary;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        PayeeActionListener callback = adapter.helper;
        // A null helper skips the delete action, yet the swipe row below still closes.
        if (callback != null) callback.onPayeeAction(beneficiary, false);
        holder.swipeLayout.close(true);
    }


}
