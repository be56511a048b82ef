/*
 * Click handler for the fifth tile. A "BHIM UPI" label shows a short "Coming Soon" toast, while a
 * "Loans" label passes the singular "Loan" to the adapter's listener, cast to the dashboard
 * navigation activity.
 */
package app.dashboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;

public final class BhimUpiClickListener implements View.OnClickListener {
    /**
     * The pager's container, kept here only to give the toast a context.
     */
    public final ViewGroup container;
    public final NavigationPagerAdapter adapter;
    public final TextView label;

    public BhimUpiClickListener(NavigationPagerAdapter adapter, TextView label, ViewGroup container) {
        this.adapter = adapter;
        this.label = label;
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        if (this.label.getText().toString().equalsIgnoreCase("BHIM UPI")) {
            Toast.makeText(this.container.getContext(), "Coming Soon", Toast.LENGTH_SHORT).show();
        } else if (this.label.getText().toString().equalsIgnoreCase("Loans")) {
            ((BurdwanDashboardNavigationActivity) this.adapter.listener).onDashboardItemClick("Loan");
        }
    }
}
