/*
 * Click handler that asks the dashboard to run a balance enquiry for the account on the pager's
 * current page.
 */
package app.dashboard.listeners;

import android.view.View;
import android.widget.TextView;

import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class BalanceRefreshListener implements View.OnClickListener {
    private final DashBoardNavigationActivity activity;

    public BalanceRefreshListener(DashBoardNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TextView balanceTextView =
                this.activity.currentAccountView.findViewById(R.id.tvAccountBalance);

        DashBoardNavigationActivity activity = this.activity;
        // The pager's current item index is used directly as an index into activity.accounts, so
        // the two must keep the same order.
        AccountModel model = activity.accounts.get(activity.viewPager.getCurrentItem());

        String accountNumber = model.getAccNum();
        // No enquiry is sent when the model has no account number.
        if (accountNumber != null) {
            activity.requestBalanceEnquiry(accountNumber);
        }
    }
}
