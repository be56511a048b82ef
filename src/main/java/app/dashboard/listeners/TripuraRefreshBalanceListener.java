/*
 * Refresh-button handler that requests a new balance enquiry for the account currently on the
 * Tripura dashboard pager.
 */
package app.dashboard.listeners;

import android.view.View;
import android.widget.TextView;

import com.misanor.kdcc.dashboard.TripuraDashBoardNavigationActivity;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class TripuraRefreshBalanceListener implements View.OnClickListener {
   public final TripuraDashBoardNavigationActivity activity;

   public TripuraRefreshBalanceListener(TripuraDashBoardNavigationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      TextView tvAccountBalance = this.activity.currentAccountView.findViewById(R.id.tvAccountBalance);
      // The pager's current item must be a valid index into accounts. A null account number skips
      // the request with no message.
      String accNum = this.activity.accounts.get(this.activity.accountPager.getCurrentItem()).getAccNum();
      if (accNum != null) {
         this.activity.requestBalanceEnquiry(accNum);
      }
   }
}
