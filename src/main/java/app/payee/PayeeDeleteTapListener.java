/*
 * Forwards a delete tap to BeneficiaryAdapter.showDeleteConfirmation. It passes the payee,
 * position and view holder captured at construction, the same hand-off PayeeDeleteClickListener
 * makes.
 */
package app.payee;

import android.view.View;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

public final class PayeeDeleteTapListener implements View.OnClickListener {

    public final BeneficiaryAdapter adapter;
    public final Beneficiary beneficiary;
    public final int position;
    public final BeneficiaryAdapter.BeneficiaryViewHolder holder;

    public PayeeDeleteTapListener(BeneficiaryAdapter adapter, Beneficiary beneficiary, int position, BeneficiaryAdapter.BeneficiaryViewHolder holder) {
        this.adapter = adapter;
        this.beneficiary = beneficiary;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        BeneficiaryAdapter.showDeleteConfirmation(adapter,beneficiary,position,holder);
    }
}
