/*
 * Opens the account details screen on its first tab for the account currently shown in the Tripura
 * dashboard pager. It reads the model at the pager's current index from the activity's accounts
 * list and sets the common extras. It then branches on the account type code. Each branch adds the
 * type, the code and the account's position among the user's accounts of that type, then starts
 * the screen.
 */
package app.dashboard.listeners;

import android.content.Intent;
import android.view.View;

import com.misanor.kdcc.account.AccountInfoActivity;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.TripuraDashBoardNavigationActivity;
import com.misanor.kdcc.dashboard.model.AccountModel;

public final class TripuraOpenAccountInfoListener implements View.OnClickListener {
   public final TripuraDashBoardNavigationActivity activity;

   public TripuraOpenAccountInfoListener(TripuraDashBoardNavigationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // The pager's current item must be a valid index into accounts, and the model found there is
      // used without a null check, so a null entry throws at the getter calls below.
      AccountModel accountModel = this.activity.accounts.get(this.activity.accountPager.getCurrentItem());
      Intent intent = new Intent(this.activity, AccountInfoActivity.class);
      intent.putExtra("flowIdentifier", "Accounts");
      // Tab position 0 selects the first tab of the details screen. The Tab1 variant sends 1.
      intent.putExtra("tabPosition", 0);
      String accTypeCode = accountModel.getAccTypeCode();
      String accType = accountModel.getAccType();
      String accNum = accountModel.getAccNum();
      // Only SBA, CAA, CCA and ODA start the screen, and the branches differ only in the code
      // string. A null code or any other code leaves the click without effect.
      if (accTypeCode != null && accTypeCode.equals("SBA")){
         intent.putExtra("accountType", accType);
         intent.putExtra("accTypeCode", "SBA");
         // findAccountIndex receives accNum and the user's accounts filtered to this code, so the
         // position refers to that per-type list rather than to the dashboard pager index.
         int pagerPosition = TripuraDashBoardNavigationActivity.findAccountIndex(this.activity, accNum, UserModel.getInstance().getAccountsByType("SBA"));
         intent.putExtra("pagerPosition", pagerPosition);
         this.activity.startActivity(intent);
      }else if(accTypeCode != null && accTypeCode.equals("CAA")){
         intent.putExtra("accountType", accType);
         intent.putExtra("accTypeCode", "CAA");
         int pagerPosition = TripuraDashBoardNavigationActivity.findAccountIndex(this.activity, accNum, UserModel.getInstance().getAccountsByType("CAA"));
         intent.putExtra("pagerPosition", pagerPosition);
         this.activity.startActivity(intent);
      }else if(accTypeCode != null && accTypeCode.equals("CCA")){
         intent.putExtra("accountType", accType);
         intent.putExtra("accTypeCode", "CCA");
         int pagerPosition = TripuraDashBoardNavigationActivity.findAccountIndex(this.activity, accNum, UserModel.getInstance().getAccountsByType("CCA"));
         intent.putExtra("pagerPosition", pagerPosition);
         this.activity.startActivity(intent);
      }else if(accTypeCode != null && accTypeCode.equals("ODA")){
         intent.putExtra("accountType", accType);
         intent.putExtra("accTypeCode", "ODA");
         int pagerPosition = TripuraDashBoardNavigationActivity.findAccountIndex(this.activity, accNum, UserModel.getInstance().getAccountsByType("ODA"));
         intent.putExtra("pagerPosition", pagerPosition);
         this.activity.startActivity(intent);
      }
   }
}
