/*
 * Opens the account details screen on its second tab for the account currently shown in the
 * Tripura dashboard pager. It takes the model at the pager's current index from the activity's
 * accounts list and sets the common extras. It then branches on the account type code. Each branch
 * adds the type, the code and the account's position among the user's accounts of that type before
 * starting the screen.
 */
package app.dashboard.listeners;

import android.content.Intent;
import android.view.View;

import com.misanor.kdcc.account.AccountInfoActivity;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.TripuraDashBoardNavigationActivity;
import com.misanor.kdcc.dashboard.model.AccountModel;

public final class TripuraOpenAccountInfoTab1Listener implements View.OnClickListener {
   public final TripuraDashBoardNavigationActivity activity;

   public TripuraOpenAccountInfoTab1Listener(TripuraDashBoardNavigationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // The pager's current item must be a valid index into accounts. The model is used without a
      // null check, so a null entry throws at the getters below.
      AccountModel accountModel = this.activity.accounts.get(this.activity.accountPager.getCurrentItem());
      Intent intent = new Intent(this.activity, AccountInfoActivity.class);
      intent.putExtra("flowIdentifier", "Accounts");
      // Tab position 1 opens the details screen on its second tab instead of the first.
      intent.putExtra("tabPosition", 1);
      String accTypeCode = accountModel.getAccTypeCode();
      String accType = accountModel.getAccType();
      String accNum = accountModel.getAccNum();
      // Only SBA, CAA, ODA and CCA lead anywhere. The order of the checks does not matter because
      // each compares against a distinct code, and a null or unknown code does nothing.
      if (accTypeCode != null && accTypeCode.equals("SBA")){
         intent.putExtra("accountType", accType);
         intent.putExtra("accTypeCode", "SBA");
         // findAccountIndex gets accNum and the user's accounts of this code only, so the position
         // it returns refers to that per-type list, not to the dashboard pager.
         int pagerPosition = TripuraDashBoardNavigationActivity.findAccountIndex(this.activity, accNum, UserModel.getInstance().getAccountsByType("SBA"));
         intent.putExtra("pagerPosition", pagerPosition);
         this.activity.startActivity(intent);
      }else if(accTypeCode != null && accTypeCode.equals("CAA")){
         intent.putExtra("accountType", accType);
         intent.putExtra("accTypeCode", "CAA");
         int pagerPosition = TripuraDashBoardNavigationActivity.findAccountIndex(this.activity, accNum, UserModel.getInstance().getAccountsByType("CAA"));
         intent.putExtra("pagerPosition", pagerPosition);
         this.activity.startActivity(intent);
      }else if(accTypeCode != null && accTypeCode.equals("ODA")){
         intent.putExtra("accountType", accType);
         intent.putExtra("accTypeCode", "ODA");
         int pagerPosition = TripuraDashBoardNavigationActivity.findAccountIndex(this.activity, accNum, UserModel.getInstance().getAccountsByType("ODA"));
         intent.putExtra("pagerPosition", pagerPosition);
         this.activity.startActivity(intent);
      }else if(accTypeCode != null && accTypeCode.equals("CCA")){
         intent.putExtra("accountType", accType);
         intent.putExtra("accTypeCode", "CCA");
         int pagerPosition = TripuraDashBoardNavigationActivity.findAccountIndex(this.activity, accNum, UserModel.getInstance().getAccountsByType("CCA"));
         intent.putExtra("pagerPosition", pagerPosition);
         this.activity.startActivity(intent);
      }
   }
}
