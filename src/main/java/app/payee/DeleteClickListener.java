package app.payee;

import android.view.View;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

/**
 * Works out the row index from the holder when clicked, not when bound, so the delete dialog gets
 * the row's current position.
 */
public final class DeleteClickListener implements View.OnClickListener{

    public final PayeeListAdapter adapter;
        public final PayeeListAdapter.PayeeListViewHolder holder;
        public final Beneficiary beneficiary;

    public DeleteClickListener(PayeeListAdapter adapter, Beneficiary beneficiary, PayeeListAdapter.PayeeListViewHolder holder) {
        this.adapter = adapter;
        this.beneficiary = beneficiary;
        this.holder = holder;
    }

    @Override
        public void onClick(View v) {
            PayeeListAdapter.showDeleteDialog(adapter, beneficiary, holder.e(), holder);
        }
    }
