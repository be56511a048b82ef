/*
 * Star-button handler for rows of BeneficiaryAdapter. Outside the "To" flow it builds an add or
 * remove message from string resources, filled with the payee's nickname. It then asks
 * BeneficiaryAdapter.showConfirmationDialog to confirm, passing the payee and its position along.
 */
package app.payee;

import android.view.View;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class FavouriteClickListener2 implements View.OnClickListener {

    public final BeneficiaryAdapter adapter;
    public final Beneficiary beneficiary;
    public final int position;

    public FavouriteClickListener2(BeneficiaryAdapter adapter, Beneficiary beneficiary, int position) {
        this.adapter = adapter;
        this.beneficiary = beneficiary;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        String flowType = adapter.mode;
        // A null mode is treated like "To": the tap does nothing.
        if (flowType != null && !flowType.equals("To")) {
            // A "Y" flag means the payee is already a favourite, so the remove message is used;
            // any other value gets the add message, and a null flag throws.
            if (beneficiary.getIsFavourite().equals("Y")) {
                String message = adapter.context.getString(R.string.str_remove_favourite, beneficiary.getBeneNickName());
                BeneficiaryAdapter.showConfirmationDialog(adapter, message, position, beneficiary);
            } else {
                String message = adapter.context.getString(R.string.str_add_favourite, beneficiary.getBeneNickName());
                BeneficiaryAdapter.showConfirmationDialog(adapter, message, position, beneficiary);
            }
        }
    }

}
