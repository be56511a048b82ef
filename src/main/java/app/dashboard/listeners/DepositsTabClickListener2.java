/*
 * Click handler for a deposits tab entry on the Burdwan dashboard. It dispatches on the id stored
 * in tabLabel, not on the clicked view. Ids 2 and 3 rebuild the section, close the drawer and, if
 * deposits are enabled in AppConfig, open the all-accounts screen on deposits tab "0" or "1". Id
 * 1, and ids 2 or 3 with deposits disabled, show a coming-soon toast. Id 4 toasts the label text,
 * and any other id does nothing.
 */
package app.dashboard.listeners;

import androidx.core.view.GravityCompat;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.bbps.net.AppConfig;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class DepositsTabClickListener2 implements View.OnClickListener {
   public final BurdwanDashboardNavigationActivity activity;
   public final TextView tabLabel;
   public final LinearLayout firstLayout;
   public final LinearLayout secondLayout;
   public final LinearLayout thirdLayout;

   public DepositsTabClickListener2(BurdwanDashboardNavigationActivity activity, TextView tabLabel, LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout) {
      this.activity = activity;
      this.tabLabel = tabLabel;
      this.firstLayout = firstLayout;
      this.secondLayout = secondLayout;
      this.thirdLayout = thirdLayout;
   }

   @Override
   public final void onClick(View view) {
      // The id comes from tabLabel, fixed at construction, and is compared against the plain
      // integers 1 to 4.
      int id = tabLabel.getId();
      if (id != 1) {
         if (id != 2) {
            if (id != 3) {
               if (id != 4) {
                  return;
               }
               // Id 4 only shows the label's text as a short toast.
               Toast.makeText(this.activity.getApplicationContext(), tabLabel.getText(), Toast.LENGTH_SHORT).show();
               return;
            }
            // Id 3 resets the activity's viewIdCounter to 1 just before buildSection runs with the
            // three layouts.
            this.activity.viewIdCounter = 1;
            this.activity.buildSection(firstLayout, secondLayout, thirdLayout);
            // The drawer is closed only when it is open at the start edge.
            if (this.activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
               this.activity.drawerLayout.closeDrawer(GravityCompat.START);
            }
            if (AppConfig.getInstance().depositEnable) {
               Intent intent = new Intent(this.activity, AllAcountsActivity.class);
               intent.putExtra("flowIdentifier", "Deposits");
               // The tab position is sent as the string "1", not as an int, so the receiver must
               // read a string extra.
               intent.putExtra("depositsTabPosition", "1");
               this.activity.startActivity(intent);
               return;
            }
            // With deposits disabled, the section has still been rebuilt and the drawer closed
            // before this toast.
            AppUtils.showToast(JnkApplication.instance, this.activity.getString(R.string.str_coming_soon));
            return;
         }
         // Id 2 runs the same steps as id 3 but opens deposits tab "0".
         this.activity.viewIdCounter = 1;
         this.activity.buildSection(firstLayout, secondLayout, thirdLayout);
         if (this.activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.activity.drawerLayout.closeDrawer(GravityCompat.START);
         }
         if (AppConfig.getInstance().depositEnable) {
            Intent intent = new Intent(this.activity, AllAcountsActivity.class);
            intent.putExtra("flowIdentifier", "Deposits");
            intent.putExtra("depositsTabPosition", "0");
            this.activity.startActivity(intent);
            return;
         }
         AppUtils.showToast(JnkApplication.instance, this.activity.getString(R.string.str_coming_soon));
      } else {
         // Id 1 never rebuilds the section or navigates; it only shows the coming-soon message.
         AppUtils.showToast(JnkApplication.instance, this.activity.getString(R.string.str_coming_soon));
      }
   }
}
