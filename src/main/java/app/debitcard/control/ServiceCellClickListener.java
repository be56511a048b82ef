/*
 * Turns a tap on a service cell into navigation, choosing the action from the cell's position and
 * which AppConfig features are on. The mapping follows the order in which ServicesFragment builds
 * the list: card control first when enabled, hotlist second. Card control starts
 * DebitCardControlDetailsActivity with the adapter's extras; hotlist adds a NavigationFlowIds
 * fragment into debitcard_control_container.
 */
package app.debitcard.control;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.misanor.kdcc.debitcard.DebitCardControlDetailsActivity;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.banking.forms.NavigationFlowIds;
import app.bbps.net.AppConfig;
import app.nav.UiHelper;

public final class ServiceCellClickListener implements View.OnClickListener {
    public final ServiceAdapter __adapter;
    public final ServiceAdapter.ServiceViewHolder __holder;

    public ServiceCellClickListener(ServiceAdapter adapter, ServiceAdapter.ServiceViewHolder holder) {
        this.__adapter = adapter;
        this.__holder = holder;
    }

    @Override
    public void onClick(View v) {

        // Read at tap time. A cell that is no longer in the adapter gives RecyclerView.NO_POSITION
        // (-1), which matches no case below.
        int position = __holder.getAdapterPosition();
        ServiceAdapter adapter = __adapter;

        if (adapter.serviceType.equalsIgnoreCase("DebitCardControl")) {

            // With both features on, position 0 is card control and 1 is hotlist. With only one
            // on, position 0 is that feature.
            if ((AppConfig.getInstance().hotlistDebitCardEnable) && (AppConfig.getInstance().debitCardControl)) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(adapter.context, DebitCardControlDetailsActivity.class);
                        intent.putExtras(adapter.extras);
                        adapter.context.startActivity(intent);
                        break;

                    case 1:
                        NavigationFlowIds chequeProgress = new NavigationFlowIds();
                        // The adapter's context must be an AppCompatActivity, or this cast throws
                        // ClassCastException.
                        UiHelper.addFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(), chequeProgress, R.id.debitcard_control_container, null);
                        break;
                }
            } else if (AppConfig.getInstance().hotlistDebitCardEnable) {
                switch (position) {
                    case 0:
                        NavigationFlowIds chequeProgress = new NavigationFlowIds();
                        UiHelper.addFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(), chequeProgress, R.id.debitcard_control_container, null);
                        break;
                }
            } else if (AppConfig.getInstance().debitCardControl) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(adapter.context, DebitCardControlDetailsActivity.class);
                        intent.putExtras(adapter.extras);
                        adapter.context.startActivity(intent);
                        break;
                }
            }

        }
    }
}
