package app.services;

import android.view.View;

import cardcontrol.BlockCardFragment;
import cardcontrol.GeneratePinFragment;
import cardcontrol.HotlistCardFragment;
import cardcontrol.RequestCardFragment;

/**
 * Opens the card-control screen matching the tapped row position.
 */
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
        // Position is read at click time rather than bind time, so it stays correct after the rows
        // shift.
        int position = holder.e();
        // Only the "DebitCardControl" type, compared ignoring case, maps rows to screens.
        // Positions beyond 3 do nothing.
        if (serviceAdapter.cardType.equalsIgnoreCase("DebitCardControl")) {
            // Positions 0 to 3 follow the order in which ServicesFragment adds the four strings.
            if (position == 0) {
                serviceAdapter.showFragment(new GeneratePinFragment());
            } else if (position == 1) {
                serviceAdapter.showFragment(new BlockCardFragment());
            } else if (position == 2) {
                serviceAdapter.showFragment(new HotlistCardFragment());
            } else if (position == 3) {
                serviceAdapter.showFragment(new RequestCardFragment());
            }
        }
    }
}
