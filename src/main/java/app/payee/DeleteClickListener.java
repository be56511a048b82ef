/*
 * Opens the delete confirmation for a payee row through
 * BeneficiaryAdapter3.showDeleteConfirmation.
 */
package app.payee;

import android.view.View;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

public final class DeleteClickListener implements View.OnClickListener{

    public final BeneficiaryAdapter3 adapter;
        public final BeneficiaryAdapter3.PayeeViewHolder holder;
        public final Beneficiary beneficiary;

    public DeleteClickListener(BeneficiaryAdapter3 adapter, Beneficiary beneficiary, BeneficiaryAdapter3.PayeeViewHolder holder) {
        this.adapter = adapter;
        this.beneficiary = beneficiary;
        this.holder = holder;
    }

    @Override
        public void onClick(View v) {
            // The position is read from the holder at tap time, not bind time, so it reflects rows
            // removed or moved since; it is RecyclerView.NO_POSITION if the row has left the
            // adapter.
            BeneficiaryAdapter3.showDeleteConfirmation(adapter, beneficiary, holder.getAdapterPosition(), holder);
        }
    }
