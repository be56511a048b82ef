/*
 * Eye-icon click handler that shows or masks the balance of the account currently on the Burdwan
 * dashboard pager. The state lives on the AccountModel (visible and update-required flags) and is
 * mirrored into the activity's balanceVisible, availableBalance and ledgerBalance fields. A hidden
 * balance triggers fetchBalance when it is flagged for update, or when its stored value is missing
 * or masked. Otherwise the stored value is formatted and shown. A visible balance is masked again.
 */
package app.dashboard.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class BurdwanToggleBalanceListener implements View.OnClickListener {
   public final BurdwanDashboardNavigationActivity activity;
   public final ImageView balanceView;

   public BurdwanToggleBalanceListener(BurdwanDashboardNavigationActivity activity, ImageView balanceView) {
      this.activity = activity;
      this.balanceView = balanceView;
   }

   @Override
   public final void onClick(View view) {
      AccountModel accountModel = this.activity.accountModels.get(this.activity.accountPager.getCurrentItem());
      if (accountModel != null) {
         // The balance label is looked up inside the activity's accountView on every click.
         TextView tvAccountBalance = this.activity.accountView.findViewById(R.id.tvAccountBalance);
         boolean balanceUpdateRequired = accountModel.isBalanceUpdateRequired();
         // The model's flag is copied into the activity field, so that field tracks the account
         // last toggled.
         activity.balanceVisible = accountModel.isBalanceVisible();

         if (!activity.balanceVisible && balanceUpdateRequired) {
            this.activity.fetchBalance(accountModel.getAccNum());

         } else if (!activity.balanceVisible && !balanceUpdateRequired) {
            String balance = accountModel.getBalance();
            String ledgerBalance = accountModel.getLedgerBalance();
            // Overdraft and cash credit accounts show the ledger balance; masked values are fetched again
            if (ledgerBalance == null || ledgerBalance.contains("X") || ledgerBalance.contains("\u2b24") || accountModel.getAccTypeCode() == null || !(accountModel.getAccTypeCode().equalsIgnoreCase("ODA") || accountModel.getAccTypeCode().equalsIgnoreCase("CCA"))) {
               // Reached for any account that is not ODA or CCA, and for ODA or CCA accounts whose
               // ledger balance is null or masked. For example, an SBA account with balance
               // "1500.5" shows the formatted amount. An ODA account with ledgerBalance "XXXX"
               // also lands here and uses balance.
               if (balance != null && !balance.contains("X") && !balance.contains("\u2b24")) {
                  // At this point balance must be a plain numeric string. Any other text makes
                  // parseDouble throw NumberFormatException.
                  double doubleAmount = Double.parseDouble(balance);
                  activity.availableBalance = AppUtils.formatCurrency(doubleAmount);
                  tvAccountBalance.setText(activity.availableBalance);
                  // The flag and the icon flip together, so the next click takes the masking
                  // branch.
                  accountModel.setBalanceVisible(true);
                  balanceView.setImageResource(R.drawable.ic_eye_hide);
               } else {
                  // A missing or masked balance cannot be shown, so a new fetch is requested. A
                  // null account number leaves the display unchanged.
                  String accNum = accountModel.getAccNum();
                  if (accNum != null) {
                     this.activity.fetchBalance(accNum);
                  }
               }
            } else {
               // Only ODA or CCA accounts (case-insensitive) with a non-null, unmasked ledger
               // balance reach this branch. For example, a CCA account with ledgerBalance "-2500"
               // shows the formatted ledger amount, which must also be numeric.
               double doubleAmount = Double.parseDouble(ledgerBalance);
               activity.ledgerBalance = AppUtils.formatCurrency(doubleAmount);
               tvAccountBalance.setText(activity.ledgerBalance);
               accountModel.setBalanceVisible(true);
               balanceView.setImageResource(R.drawable.ic_eye_hide);
            }
         } else if (activity.balanceVisible) {
            // Masking replaces only the displayed text. The balances stored on the model stay, so
            // the next reveal needs no fetch unless the update flag is set.
            tvAccountBalance.setText("XXXXXX");
            balanceView.setImageResource(R.drawable.ic_eye_show);
            accountModel.setBalanceVisible(false);
         }
      }
   }
}
