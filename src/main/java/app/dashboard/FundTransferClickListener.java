/*
 * Click handler for the second tile. On click it reads the label and passes "Fund Transfer" or
 * "MMID Generation", compared ignoring case, to the adapter's listener, cast to the dashboard
 * navigation activity; any other label does nothing.
 */
package app.dashboard;

import android.view.View;
import android.widget.TextView;

import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;

public final class FundTransferClickListener implements View.OnClickListener {
    public final NavigationPagerAdapter adapter;
    public final TextView label;

    public FundTransferClickListener(NavigationPagerAdapter adapter, TextView label) {
        this.adapter = adapter;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        if (this.label.getText().toString().equalsIgnoreCase("Fund Transfer")) {
            ((BurdwanDashboardNavigationActivity) this.adapter.listener).onDashboardItemClick("Fund Transfer");
        } else if (this.label.getText().toString().equalsIgnoreCase("MMID Generation")) {
            ((BurdwanDashboardNavigationActivity) this.adapter.listener).onDashboardItemClick("MMID Generation");
        }
    }
}
