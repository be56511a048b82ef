/*
 * Fetches the balance of the account shown on the dashboard's account pager when the bound view is
 * tapped.
 */
package app.dashboard.listeners;

import android.view.View;
import android.widget.TextView;

import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class AccountBalanceClickListener implements View.OnClickListener {
    public final BurdwanDashboardNavigationActivity activity;

    public AccountBalanceClickListener(BurdwanDashboardNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final TextView textView = (TextView) activity.accountView.findViewById(R.id.tvAccountBalance);

        // The pager's current page index is used as the index into accountModels, so both lists
        // must keep the same order; a null account number skips the fetch.
        String accountNumber = activity.accountModels.get(activity.accountPager.getCurrentItem()).getAccNum();
        if (accountNumber != null) {
            activity.fetchBalance(accountNumber);
        }
    }
}
