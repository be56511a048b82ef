/*
 * Handles a tap on a service row. When the adapter's cardType is DebitCardControl, the row's
 * current position picks one of four fragments, which the adapter shows in its container. Any
 * other position or card type does nothing.
 */
package app.services;

import android.view.View;

import app.banking.forms.CardPinFragment;
import app.banking.forms.ComplaintFormFragment;
import app.banking.forms.NavigationFlowIds;
import app.banking.forms.OtpFragment;

public final class DebitCardItemClickListener implements View.OnClickListener {

    public final ServiceAdapter adapter;

    public final ServiceAdapter.ServiceViewHolder holder;


    public DebitCardItemClickListener(ServiceAdapter serviceAdapter, ServiceAdapter.ServiceViewHolder serviceViewHolder) {
        adapter = serviceAdapter;
        holder = serviceViewHolder;
    }

    @Override
    public final void onClick(View view) {
        ServiceAdapter serviceAdapter = adapter;
        // The position is read at tap time, so it reflects later list changes. It is -1
        // (NO_POSITION) when the holder is no longer bound, and -1 matches no branch below.
        int position = holder.getAdapterPosition();
        if (serviceAdapter.cardType.equalsIgnoreCase("DebitCardControl")) {
            // Positions 0 to 3 follow the order in which ServicesFragment adds the four strings;
            // each opens the screen whose help text DebitCardControlActivity pairs with that row.
            if (position == 0) {
                serviceAdapter.showFragment(new OtpFragment());
            } else if (position == 1) {
                serviceAdapter.showFragment(new CardPinFragment());
            } else if (position == 2) {
                serviceAdapter.showFragment(new NavigationFlowIds());
            } else if (position == 3) {
                serviceAdapter.showFragment(new ComplaintFormFragment());
            }
        }
    }
}
