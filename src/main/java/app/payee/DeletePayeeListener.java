/*
 * Opens FavouritePayeeAdapter's delete confirmation when its view is clicked, for the beneficiary,
 * position and row holder it was built with.
 */
package app.payee;

import android.view.View;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

public final class DeletePayeeListener implements View.OnClickListener {
    public final FavouritePayeeAdapter owner;
    public final Beneficiary beneficiary;
    public final int position;

    public final FavouritePayeeAdapter.PayeeViewHolder holder;

    /**
     * The values are fixed at construction, so the position is the one bound at that time.
     */
    public DeletePayeeListener(FavouritePayeeAdapter owner, Beneficiary bene, int pos, FavouritePayeeAdapter.PayeeViewHolder holder) {
        this.owner = owner;
        this.beneficiary = bene;
        this.position = pos;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        FavouritePayeeAdapter.showDeleteConfirmation(this.owner, this.beneficiary, this.position, this.holder);
    }
}
