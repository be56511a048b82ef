/*
 * Click handler for the first dashboard tile. On each click it reads the tile's current label, and
 * for "Accounts" or "Manage Payee" in any letter case it passes that name to the adapter's
 * listener, cast to the dashboard navigation activity.
 */
package app.dashboard;

import android.view.View;
import android.widget.TextView;

import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;

public final class AccountsClickListener implements View.OnClickListener {
    public final NavigationPagerAdapter adapter;
    public final TextView label;

    public AccountsClickListener(NavigationPagerAdapter adapter, TextView label) {
        this.adapter = adapter;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        // Because the label is read at click time, the action follows whatever title the page gave
        // this tile; any other title does nothing.
        if (this.label.getText().toString().equalsIgnoreCase("Accounts")) {
            ((BurdwanDashboardNavigationActivity) this.adapter.listener).onDashboardItemClick("Accounts");
        } else if (this.label.getText().toString().equalsIgnoreCase("Manage Payee")) {
            ((BurdwanDashboardNavigationActivity) this.adapter.listener).onDashboardItemClick("Manage Payee");
        }
    }
}
