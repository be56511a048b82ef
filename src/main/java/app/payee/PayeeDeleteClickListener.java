/*
 * Forwards a row's delete tap to BeneficiaryAdapter.showDeleteConfirmation. It passes along the
 * payee, position and view holder captured when the listener was built, so the prompt acts on that
 * row.
 */
package app.payee;

import android.view.View;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

public final class PayeeDeleteClickListener implements View.OnClickListener {

    public final BeneficiaryAdapter adapter;
    public final Beneficiary beneficiary;
    public final int position;
    public final BeneficiaryAdapter.BeneficiaryViewHolder holder;

    public PayeeDeleteClickListener(BeneficiaryAdapter adapter, Beneficiary beneficiary, int position, BeneficiaryAdapter.BeneficiaryViewHolder holder) {
        this.adapter = adapter;
        this.beneficiary = beneficiary;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        BeneficiaryAdapter.showDeleteConfirmation(adapter,beneficiary,position,holder);
    }

}
