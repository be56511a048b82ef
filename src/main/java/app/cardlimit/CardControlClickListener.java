/*
 * Turns a tap on a debit card control row into navigation. The first row opens
 * DebitCardControlDetailsActivity with the adapter's arguments. Later rows add the
 * NavigationFlowIds or GreenPinFragment fragment through the adapter's showFragment. Which
 * fragment a position means depends on AppConfig's hotlistDebitCardEnable and greenPin flags,
 * which are read fresh on every click.
 */
package app.cardlimit;

import android.content.Intent;
import android.view.View;

import app.banking.forms.NavigationFlowIds;
import app.bbps.net.AppConfig;
import app.debitcard.control.GreenPinFragment;
import com.misanor.kdcc.debitcard.DebitCardControlDetailsActivity;

public final class CardControlClickListener implements View.OnClickListener {

    public final ServicesAdapter.ServiceViewHolder holder;
    public final ServicesAdapter adapter;

    public CardControlClickListener(ServicesAdapter servicesAdapter, ServicesAdapter.ServiceViewHolder serviceViewHolder) {
        this.adapter = servicesAdapter;
        this.holder = serviceViewHolder;
    }

    @Override
    public final void onClick(View view) {
        ServicesAdapter servicesAdapter = this.adapter;
        // The position is read at click time. A holder not bound to a row gives NO_POSITION (-1),
        // which matches no branch below, so the tap is ignored.
        int position = this.holder.getAdapterPosition();

        // ServicesAdapter's constructor always sets this name, so the check passes for every
        // adapter built through it.
        if (servicesAdapter.serviceName.equalsIgnoreCase("DebitCardControl")) {
            // Positions follow the order in which ServicesFragment adds rows, hotlist before Green
            // PIN. With both flags on, 0 opens the details activity, 1 opens NavigationFlowIds and
            // 2 opens GreenPinFragment.
            if (AppConfig.getInstance().hotlistDebitCardEnable && AppConfig.getInstance().greenPin) {
                if (position == 0) {
                    Intent intent = new Intent(servicesAdapter.context, DebitCardControlDetailsActivity.class);
                    intent.putExtras(servicesAdapter.args);
                    servicesAdapter.context.startActivity(intent);
                } else if (position == 1) {
                    servicesAdapter.showFragment(new NavigationFlowIds());
                } else if (position == 2) {
                    servicesAdapter.showFragment(new GreenPinFragment());
                }
            } else if (AppConfig.getInstance().hotlistDebitCardEnable) {
                if (position == 0) {
                    Intent intent = new Intent(servicesAdapter.context, DebitCardControlDetailsActivity.class);
                    intent.putExtras(servicesAdapter.args);
                    servicesAdapter.context.startActivity(intent);
                } else if (position == 1) {
                    servicesAdapter.showFragment(new NavigationFlowIds());
                }
            } else if (AppConfig.getInstance().greenPin) {
                if (position == 0) {
                    Intent intent = new Intent(servicesAdapter.context, DebitCardControlDetailsActivity.class);
                    intent.putExtras(servicesAdapter.args);
                    servicesAdapter.context.startActivity(intent);
                } else if (position == 1) {
                    servicesAdapter.showFragment(new GreenPinFragment());
                }
            } else {
                // With neither flag set, only the first row does anything; any other position
                // returns at once.
                if (position != 0) return;
                Intent intent = new Intent(servicesAdapter.context, DebitCardControlDetailsActivity.class);
                intent.putExtras(servicesAdapter.args);
                servicesAdapter.context.startActivity(intent);
            }
        }
    }
}
