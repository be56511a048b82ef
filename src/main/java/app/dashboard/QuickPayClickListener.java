/*
 * Click handler for the seventh tile. It passes "Quick Pay" to the adapter's listener, cast to the
 * dashboard navigation activity, only when the tile's label equals that text ignoring case; other
 * labels are ignored.
 */
package app.dashboard;

import android.view.View;
import android.widget.TextView;

import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;

public final class QuickPayClickListener implements View.OnClickListener {
    public final NavigationPagerAdapter adapter;
    public final TextView label;

    public QuickPayClickListener(NavigationPagerAdapter adapter, TextView label) {
        this.adapter = adapter;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        if (this.label.getText().toString().equalsIgnoreCase("Quick Pay")) {
            ((BurdwanDashboardNavigationActivity) this.adapter.listener).onDashboardItemClick("Quick Pay");
        }
    }
}
