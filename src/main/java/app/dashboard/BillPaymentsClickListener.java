/*
 * Click handler for the eighth tile. It passes "Bill Payments" to the adapter's listener, cast to
 * the dashboard navigation activity, only when the tile's label matches that text ignoring case;
 * any other label is ignored.
 */
package app.dashboard;

import android.view.View;
import android.widget.TextView;

import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;

public final class BillPaymentsClickListener implements View.OnClickListener {
    public final NavigationPagerAdapter adapter;
    public final TextView label;

    public BillPaymentsClickListener(NavigationPagerAdapter adapter, TextView label) {
        this.adapter = adapter;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        if (this.label.getText().toString().equalsIgnoreCase("Bill Payments")) {
            ((BurdwanDashboardNavigationActivity) this.adapter.listener).onDashboardItemClick("Bill Payments");
        }
    }
}
