/*
 * Asks the user to confirm adding or removing a payee as a favourite. The message is chosen from
 * the payee's current flag and filled with its nickname, then handed with the row's current
 * position to BeneficiaryAdapter3.showFavouriteDialog.
 */
package app.payee;

import android.view.View;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class FavouriteClickListener implements View.OnClickListener{

    public final BeneficiaryAdapter3 adapter;
        public final Beneficiary beneficiary;
        public final BeneficiaryAdapter3.PayeeViewHolder holder;

    public FavouriteClickListener(BeneficiaryAdapter3 adapter, Beneficiary beneficiary, BeneficiaryAdapter3.PayeeViewHolder holder) {
        this.adapter = adapter;
        this.beneficiary = beneficiary;
        this.holder = holder;
    }

    @Override
        public void onClick(View v) {
            // Favourites cannot be toggled when no flow is set or while a transfer target is being
            // picked.
            if (adapter.flowType == null || adapter.flowType.equals("To")) {

                return;
            }

            String message;
            // "Y" means already a favourite, so the prompt offers removal; any other value offers
            // adding.
            if (beneficiary.getIsFavourite().equals("Y")) {
                message = adapter.context.getString(R.string.str_remove_favourite, beneficiary.getBeneNickName());
            } else {
                message = adapter.context.getString(R.string.str_add_favourite, beneficiary.getBeneNickName());
            }
            BeneficiaryAdapter3.showFavouriteDialog(adapter, message, holder.getAdapterPosition(), beneficiary);

        }
    }
