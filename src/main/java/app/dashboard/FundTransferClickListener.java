package app.dashboard;

import android.support.v4.media.a_2;
import android.view.View;
import android.widget.TextView;

import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;

/**
 * One tile serves two features, chosen by its current label text.
 */
public final class FundTransferClickListener implements View.OnClickListener {
    public final NavigationPagerAdapter adapter;
    public final TextView label;

    public FundTransferClickListener(NavigationPagerAdapter adapter, TextView label) {
        this.adapter = adapter;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        // Labels other than these two fall through silently; the cast fails if the listener is
        // another activity.
        if (a_2.e(this.label, "Fund Transfer")) {
            ((BurdwanDashboardNavigationActivity) this.adapter.listener).openDashboardItem("Fund Transfer");
        } else if (a_2.e(this.label, "MMID Generation")) {
            ((BurdwanDashboardNavigationActivity) this.adapter.listener).openDashboardItem("MMID Generation");
        }
    }
}
