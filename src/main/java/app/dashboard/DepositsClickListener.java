/*
 * Click handler for the third tile. A "Deposits" label passes "Deposits" and a "Positive Pay"
 * label passes "PositivePay", without the space, to the adapter's listener, cast to the dashboard
 * navigation activity; other labels are ignored.
 */
package app.dashboard;

import android.view.View;
import android.widget.TextView;

import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;

public final class DepositsClickListener implements View.OnClickListener {
    public final NavigationPagerAdapter adapter;
    public final TextView label;

    public DepositsClickListener(NavigationPagerAdapter adapter, TextView label) {
        this.adapter = adapter;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        if (this.label.getText().toString().equalsIgnoreCase("Deposits")) {
            ((BurdwanDashboardNavigationActivity) this.adapter.listener).onDashboardItemClick("Deposits");
        } else if (this.label.getText().toString().equalsIgnoreCase("Positive Pay")) {
            ((BurdwanDashboardNavigationActivity) this.adapter.listener).onDashboardItemClick("PositivePay");
        }
    }
}
