/*
 * Click handler for a TransferPayeeAdapter row that forwards the payee, the position captured at
 * bind time and the view holder to the adapter's showDeleteDialog.
 */
package app.payee;

import android.view.View;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

public final class DeletePayeeListener2 implements View.OnClickListener {
    public final TransferPayeeAdapter adapter;
    public final Beneficiary payee;
    public final int position;
    public final TransferPayeeAdapter.BeneficiaryViewHolder viewHolder;

    public DeletePayeeListener2(TransferPayeeAdapter adapter, Beneficiary payee, int position, TransferPayeeAdapter.BeneficiaryViewHolder viewHolder) {
        this.adapter = adapter;
        this.payee = payee;
        // The position is fixed when the listener is created; ExpandableDeleteListener instead
        // reads it from its holder at click time.
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        adapter.showDeleteDialog(payee, position, viewHolder);
    }
}
