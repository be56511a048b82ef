/*
 * Eye-icon click handler that shows or masks the balance of the account currently on the Tripura
 * dashboard pager. The visible and update-required flags are read from the AccountModel only,
 * while the formatted amounts are written to the activity's availableBalance or ledgerBalance. A
 * hidden balance triggers requestBalanceEnquiry when it is flagged for update, or when its stored
 * value is missing or masked. Otherwise the stored value is formatted and shown. A visible balance
 * is masked again.
 */
package app.dashboard.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanor.kdcc.dashboard.TripuraDashBoardNavigationActivity;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class TripuraToggleBalanceListener implements View.OnClickListener {
   public final TripuraDashBoardNavigationActivity activity;
   public final ImageView balanceView;

   public TripuraToggleBalanceListener(TripuraDashBoardNavigationActivity activity, ImageView balanceView) {
      this.activity = activity;
      this.balanceView = balanceView;
   }

   @Override
   public final void onClick(View view) {
      AccountModel accountModel = this.activity.accounts.get(this.activity.accountPager.getCurrentItem());
      if (accountModel != null) {
         // The balance label is looked up inside the activity's currentAccountView on every click.
         TextView tvAccountBalance = this.activity.currentAccountView.findViewById(R.id.tvAccountBalance);
         boolean balanceUpdateRequired = accountModel.isBalanceUpdateRequired();
         // Unlike the Burdwan variant, the visibility flag stays local and is not copied into the
         // activity.
         boolean isBalanceVisible = accountModel.isBalanceVisible();

         if (!isBalanceVisible && balanceUpdateRequired) {
            this.activity.requestBalanceEnquiry(accountModel.getAccNum());
         } else if (!isBalanceVisible && !balanceUpdateRequired) {
            String balance = accountModel.getBalance();
            String ledgerBalance = accountModel.getLedgerBalance();
            // Overdraft and cash credit accounts show the ledger balance; masked values are fetched again
            if (ledgerBalance == null || ledgerBalance.contains("X") || ledgerBalance.contains("\u2b24") || accountModel.getAccTypeCode() == null || !(accountModel.getAccTypeCode().equalsIgnoreCase("ODA") || accountModel.getAccTypeCode().equalsIgnoreCase("CCA"))) {
               // Reached for any account that is not ODA or CCA, and for ODA or CCA accounts with
               // a null or masked ledger balance. For example, a CAA account with balance "820"
               // shows the formatted amount, while balance "XXXXXX" leads to a new enquiry.
               if (balance != null && !balance.contains("X") && !balance.contains("\u2b24")) {
                  // At this point balance must be a plain numeric string. Any other text makes
                  // parseDouble throw NumberFormatException.
                  double doubleAmount = Double.parseDouble(balance);
                  activity.availableBalance = AppUtils.formatCurrency(doubleAmount);
                  tvAccountBalance.setText(activity.availableBalance);
                  // The flag and the icon change together, so the next click takes the masking
                  // branch.
                  accountModel.setBalanceVisible(true);
                  balanceView.setImageResource(R.drawable.ic_eye_hide);
               } else {
                  // A missing or masked balance cannot be shown, so a fresh enquiry is requested.
                  // A null account number leaves the display as it is.
                  String accNum = accountModel.getAccNum();
                  if (accNum != null) {
                     this.activity.requestBalanceEnquiry(accNum);
                  }
               }
            } else {
               // Only ODA or CCA accounts (case-insensitive) with a non-null, unmasked ledger
               // balance reach this branch. For example, an ODA account with ledgerBalance
               // "-400.75" shows that formatted amount.
               double doubleAmount = Double.parseDouble(ledgerBalance);
               activity.ledgerBalance = AppUtils.formatCurrency(doubleAmount);
               tvAccountBalance.setText(activity.ledgerBalance);
               accountModel.setBalanceVisible(true);
               balanceView.setImageResource(R.drawable.ic_eye_hide);
            }
         } else if (isBalanceVisible) {
            // Masking replaces only the text. The balances stored on the model are kept, so
            // revealing again needs no enquiry unless the update flag is set.
            tvAccountBalance.setText("XXXXXX");
            balanceView.setImageResource(R.drawable.ic_eye_show);
            accountModel.setBalanceVisible(false);
         }
      }
   }
}
