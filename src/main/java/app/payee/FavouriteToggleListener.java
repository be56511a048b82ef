/*
 * Star-button handler for TransferPayeeAdapter rows. Outside the "To" flow it builds a
 * remove-favourite or add-favourite message from the payee's nickname, choosing by whether
 * getIsFavourite is "Y", and passes that message to TransferPayeeAdapter.showConfirmation.
 */
package app.payee;

import android.view.View;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class FavouriteToggleListener implements View.OnClickListener {
    public final TransferPayeeAdapter adapter;
    public final Beneficiary payee;
    public final int position;

    public FavouriteToggleListener(TransferPayeeAdapter adapter, Beneficiary payee, int position) {
        this.adapter = adapter;
        this.payee = payee;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // When flowType is null or "To", the tap does nothing.
        if (adapter.flowType != null && !adapter.flowType.equals("To")) {
            if (payee.getIsFavourite().equals("Y")) {
                String msg = adapter.context.getString(R.string.str_remove_favourite, payee.getBeneNickName());
                TransferPayeeAdapter.showConfirmation(adapter, msg, position, payee);
            } else {
                String msg = adapter.context.getString(R.string.str_add_favourite, payee.getBeneNickName());
                TransferPayeeAdapter.showConfirmation(adapter, msg, position, payee);
            }
        }
    }
}
