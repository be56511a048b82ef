/*
 * Click handler for TransferPayeeAdapter rows that passes the payee, its bind-time position and
 * the view holder to the adapter's showDeleteDialog; it behaves the same as DeletePayeeListener2.
 */
package app.payee;

import android.view.View;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

public final class RemovePayeeListener implements View.OnClickListener {
    public final TransferPayeeAdapter adapter;
    public final Beneficiary payee;
    public final int position;
    public final TransferPayeeAdapter.BeneficiaryViewHolder viewHolder;

    public RemovePayeeListener(TransferPayeeAdapter adapter, Beneficiary payee, int position, TransferPayeeAdapter.BeneficiaryViewHolder viewHolder) {
        this.adapter = adapter;
        this.payee = payee;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        adapter.showDeleteDialog(payee, position, viewHolder);
    }
}
