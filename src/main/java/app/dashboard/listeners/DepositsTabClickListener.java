/*
 * Routes a tap on one of four dashboard tiles to the account list screen, taking the tab from the
 * id of the selector view the listener was built with rather than from the tapped view. Each of
 * ids 1 to 4 first sets the activity's viewIdCounter back to 1, rebuilds the section from the
 * three layouts and closes the navigation drawer if it is open. When the loan flag in AppConfig is
 * on, it then starts AllAcountsActivity with the "Loan" flow and a tab position; otherwise it
 * shows a coming-soon toast.
 */
package app.dashboard.listeners;

import androidx.core.view.GravityCompat;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.AppConfig;

public final class DepositsTabClickListener implements View.OnClickListener {
    public final BurdwanDashboardNavigationActivity activity;
    /**
     * Its id picks the branch in onClick, so it must be 1 to 4 for a tap to do anything.
     */
    public final TextView selectorView;
    /**
     * The three layouts are passed unchanged to the activity's buildSection on every handled tap.
     */
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;

    public DepositsTabClickListener(BurdwanDashboardNavigationActivity activity, TextView selectorView,
                             LinearLayout firstLayout, LinearLayout secondLayout,
                             LinearLayout thirdLayout) {
        this.activity = activity;
        this.selectorView = selectorView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
    }

    @Override
    public final void onClick(View v) {
        // Example: a selector id of 3 takes the third branch and sends depositsTabPosition "2", so
        // the position is the id minus one, passed as a string; any other id falls to default and
        // does nothing.
        switch (selectorView.getId()) {

            case 1:
                // viewIdCounter is set back to 1 before buildSection is called, and each branch
                // repeats this pair in the same order.
                activity.viewIdCounter = 1;
                activity.buildSection(firstLayout, secondLayout, thirdLayout);

                // The drawer is closed only when it is open, and always before any screen starts.
                if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    activity.drawerLayout.closeDrawer(GravityCompat.START);
                }
                // The flag is read from the AppConfig singleton at tap time, so a change takes
                // effect on the next tap; when it is off, the toast goes through the
                // JnkApplication instance rather than the activity.
                if (AppConfig.getInstance().loanEnable) {
                    Intent intent = new Intent(activity, AllAcountsActivity.class);
                    intent.putExtra("flowIdentifier", "Loan");
                    intent.putExtra("depositsTabPosition", "0");
                    activity.startActivity(intent);
                } else
                    AppUtils.showToast(JnkApplication.instance, activity.getString(R.string.str_coming_soon));
                break;
            case 2:

                activity.viewIdCounter = 1;
                activity.buildSection(firstLayout, secondLayout, thirdLayout);

                if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    activity.drawerLayout.closeDrawer(GravityCompat.START);
                }
                if (AppConfig.getInstance().loanEnable) {
                    Intent intent = new Intent(activity, AllAcountsActivity.class);
                    intent.putExtra("flowIdentifier", "Loan");
                    intent.putExtra("depositsTabPosition", "1");
                    activity.startActivity(intent);
                } else
                    AppUtils.showToast(JnkApplication.instance, activity.getString(R.string.str_coming_soon));

                break;

            case 3:

                activity.viewIdCounter = 1;
                activity.buildSection(firstLayout, secondLayout, thirdLayout);

                if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    activity.drawerLayout.closeDrawer(GravityCompat.START);
                }
                if (AppConfig.getInstance().loanEnable) {

                    Intent intent = new Intent(activity, AllAcountsActivity.class);
                    intent.putExtra("flowIdentifier", "Loan");
                    intent.putExtra("depositsTabPosition", "2");
                    activity.startActivity(intent);
                } else
                    AppUtils.showToast(JnkApplication.instance, activity.getString(R.string.str_coming_soon));
                break;

            case 4:

                activity.viewIdCounter = 1;
                activity.buildSection(firstLayout, secondLayout, thirdLayout);

                if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    activity.drawerLayout.closeDrawer(GravityCompat.START);
                }
                if (AppConfig.getInstance().loanEnable) {
                    Intent intent = new Intent(activity, AllAcountsActivity.class);
                    intent.putExtra("flowIdentifier", "Loan");
                    intent.putExtra("depositsTabPosition", "3");
                    activity.startActivity(intent);
                } else
                    AppUtils.showToast(JnkApplication.instance, activity.getString(R.string.str_coming_soon));
                break;
            default:
                break;
        }
    }
}
