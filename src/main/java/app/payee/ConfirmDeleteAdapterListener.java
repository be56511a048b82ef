/*
 * Handles the Yes button of the delete-payee dialog built by
 * FavouritePayeeAdapter.showDeleteConfirmation: it dismisses the dialog, reports the payee to the
 * adapter's PayeeActionListener with false, and then closes the swiped row.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

public final class ConfirmDeleteAdapterListener implements View.OnClickListener {
    public final FavouritePayeeAdapter adapter;
    public final Dialog dialog;
    public final int position;
    public final Beneficiary payee;
    public final FavouritePayeeAdapter.PayeeViewHolder viewHolder;

    public ConfirmDeleteAdapterListener(FavouritePayeeAdapter adapter, Dialog dialog, int position, Beneficiary payee, FavouritePayeeAdapter.PayeeViewHolder viewHolder) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
        this.payee = payee;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The listener is optional; when it is not set, the click only closes the dialog and the
        // row.
        if (adapter.listener != null) {
            adapter.listener.onPayeeAction(payee, false);
        }
        // close(true) animates the row's SwipeRevealLayout shut once the choice is made.
        viewHolder.swipeLayout.close(true);
    }
}
