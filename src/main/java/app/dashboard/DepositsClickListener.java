package app.dashboard;

import android.support.v4.media.a_2;
import android.view.View;
import android.widget.TextView;

import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;

/**
 * The tile opens deposits or the positive pay feature, depending on its label.
 */
public final class DepositsClickListener implements View.OnClickListener {
    public final NavigationPagerAdapter adapter;
    public final TextView label;

    public DepositsClickListener(NavigationPagerAdapter adapter, TextView label) {
        this.adapter = adapter;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        // The key passed for "Positive Pay" is "PositivePay" without a space, unlike the label, so
        // the two strings must not be unified blindly.
        if (a_2.e(this.label, "Deposits")) {
            ((BurdwanDashboardNavigationActivity) this.adapter.listener).openDashboardItem("Deposits");
        } else if (a_2.e(this.label, "Positive Pay")) {
            ((BurdwanDashboardNavigationActivity) this.adapter.listener).openDashboardItem("PositivePay");
        }
    }
}
