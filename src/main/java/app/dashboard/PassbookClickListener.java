/*
 * Click handler for the sixth tile. It passes "mPassbook" to the adapter's listener, cast to the
 * dashboard navigation activity, only when the tile's label equals that text ignoring case; any
 * other label does nothing.
 */
package app.dashboard;

import android.view.View;
import android.widget.TextView;

import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;

public final class PassbookClickListener implements View.OnClickListener {
    public final NavigationPagerAdapter adapter;
    public final TextView label;

    public PassbookClickListener(NavigationPagerAdapter adapter, TextView label) {
        this.adapter = adapter;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        if (this.label.getText().toString().equalsIgnoreCase("mPassbook")) {
            ((BurdwanDashboardNavigationActivity) this.adapter.listener).onDashboardItemClick("mPassbook");
        }
    }
}
