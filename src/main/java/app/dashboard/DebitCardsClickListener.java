/*
 * Click handler for the fourth tile. On click it reads the label and passes "Debit Cards" or
 * "Mobile Recharge", matched ignoring case, to the adapter's listener, cast to the dashboard
 * navigation activity; other labels do nothing.
 */
package app.dashboard;

import android.view.View;
import android.widget.TextView;

import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;

public final class DebitCardsClickListener implements View.OnClickListener {
    public final NavigationPagerAdapter adapter;
    public final TextView label;

    public DebitCardsClickListener(NavigationPagerAdapter adapter, TextView label) {
        this.adapter = adapter;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        if (this.label.getText().toString().equalsIgnoreCase("Debit Cards")) {
            ((BurdwanDashboardNavigationActivity) this.adapter.listener).onDashboardItemClick("Debit Cards");
        } else if (this.label.getText().toString().equalsIgnoreCase("Mobile Recharge")) {
            ((BurdwanDashboardNavigationActivity) this.adapter.listener).onDashboardItemClick("Mobile Recharge");
        }
    }
}
