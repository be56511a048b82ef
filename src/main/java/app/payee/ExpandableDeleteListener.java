/*
 * Click handler for BeneficiaryAdapter3 rows that opens that adapter's static
 * showDeleteConfirmation for the held payee.
 */
package app.payee;

import android.view.View;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

public final class ExpandableDeleteListener implements View.OnClickListener {
    public final BeneficiaryAdapter3 adapter;
    public final Beneficiary payee;
    public final BeneficiaryAdapter3.PayeeViewHolder holder;

    public ExpandableDeleteListener(BeneficiaryAdapter3 adapter, Beneficiary payee, BeneficiaryAdapter3.PayeeViewHolder holder) {
        this.adapter = adapter;
        this.payee = payee;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read from the holder when the click happens, so it reflects rows that
        // moved after this listener was created.
        BeneficiaryAdapter3.showDeleteConfirmation(adapter, payee, holder.getAdapterPosition(), holder);
    }
}
