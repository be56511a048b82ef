/*
 * Opens the account details screen for the account currently shown in the Burdwan dashboard pager.
 * It reads the model at the pager's current index from the activity's accountModels list and sets
 * the common extras. It then branches on the account type code. Each branch adds the type, the
 * code and the account's position among the user's accounts of that same type before starting the
 * screen.
 */
package app.dashboard.listeners;

import android.content.Intent;
import android.view.View;

import com.misanor.kdcc.account.AccountInfoActivity;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.dashboard.model.AccountModel;

public final class BurdwanOpenAccountInfoListener implements View.OnClickListener {
   public final BurdwanDashboardNavigationActivity activity;

   public BurdwanOpenAccountInfoListener(BurdwanDashboardNavigationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // The pager's current item must be a valid index into accountModels, and the model found
      // there is used without a null check, so a null entry throws at the getter calls below.
      AccountModel accountModel = this.activity.accountModels.get(this.activity.accountPager.getCurrentItem());
      Intent intent = new Intent(this.activity, AccountInfoActivity.class);
      intent.putExtra("flowIdentifier", "Accounts");
      // Tab position 0 selects the first tab of the details screen. The Tripura Tab1 variant sends
      // 1.
      intent.putExtra("tabPosition", 0);
      String accTypeCode = accountModel.getAccTypeCode();
      String accType = accountModel.getAccType();
      String accNum = accountModel.getAccNum();
      // Only the codes SBA, CAA, CCA and ODA start the screen, and the branches differ only in
      // that code string. A null code or any other code makes the click do nothing.
      if (accTypeCode != null && accTypeCode.equals("SBA")){
         intent.putExtra("accountType", accType);
         intent.putExtra("accTypeCode", "SBA");
         // findAccountIndex receives accNum and the user's accounts filtered to this code, so the
         // position it yields refers to that per-type list, not to the dashboard pager index.
         int pagerPosition = BurdwanDashboardNavigationActivity.findAccountIndex(this.activity, accNum, UserModel.getInstance().getAccountsByType("SBA"));
         intent.putExtra("pagerPosition", pagerPosition);
         this.activity.startActivity(intent);
      }else if(accTypeCode != null && accTypeCode.equals("CAA")){
         intent.putExtra("accountType", accType);
         intent.putExtra("accTypeCode", "CAA");
         int pagerPosition = BurdwanDashboardNavigationActivity.findAccountIndex(this.activity, accNum, UserModel.getInstance().getAccountsByType("CAA"));
         intent.putExtra("pagerPosition", pagerPosition);
         this.activity.startActivity(intent);
      }else if(accTypeCode != null && accTypeCode.equals("CCA")){
         intent.putExtra("accountType", accType);
         intent.putExtra("accTypeCode", "CCA");
         int pagerPosition = BurdwanDashboardNavigationActivity.findAccountIndex(this.activity, accNum, UserModel.getInstance().getAccountsByType("CCA"));
         intent.putExtra("pagerPosition", pagerPosition);
         this.activity.startActivity(intent);
      }else if(accTypeCode != null && accTypeCode.equals("ODA")){
         intent.putExtra("accountType", accType);
         intent.putExtra("accTypeCode", "ODA");
         int pagerPosition = BurdwanDashboardNavigationActivity.findAccountIndex(this.activity, accNum, UserModel.getInstance().getAccountsByType("ODA"));
         intent.putExtra("pagerPosition", pagerPosition);
         this.activity.startActivity(intent);
      }
   }
}
