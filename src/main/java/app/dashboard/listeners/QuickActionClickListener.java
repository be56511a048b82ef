/*
 * Handles the dashboard's quick-action tiles, choosing the action from the id of the selector view
 * supplied at construction. Every handled id from 1 to 4 first sets the activity's viewIdCounter
 * back to 1, rebuilds the section from the three layouts and closes the drawer if it is open. Id 1
 * opens the account list, id 2 hands over to the activity's fetchBeneficiaries instead of starting
 * a screen, and ids 3 and 4 open FundTransferActivity with different flow identifiers; other ids
 * do nothing.
 */
package app.dashboard.listeners;

import androidx.core.view.GravityCompat;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.fundTransfer.FundTransferActivity;

public final class QuickActionClickListener implements View.OnClickListener {
    public final BurdwanDashboardNavigationActivity activity;
    /**
     * Its id, not the tapped view's, selects the action.
     */
    public final TextView selectorView;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;

    public QuickActionClickListener(BurdwanDashboardNavigationActivity activity,
                             TextView selectorView,
                             LinearLayout firstLayout,
                             LinearLayout secondLayout,
                             LinearLayout thirdLayout) {
        this.activity = activity;
        this.selectorView = selectorView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        // Example: a selector id of 3 sends the activity's TAG constant as flowIdentifier, while 4
        // sends the literal "instaPay", so the same FundTransferActivity class is started with two
        // different flows.
        switch (selectorView.getId()) {
            case 1:

                // The reset and rebuild run before the drawer closes and before any screen or
                // fetch starts, in every branch.
                activity.viewIdCounter = 1;
                activity.buildSection(firstLayout, secondLayout, thirdLayout);

                if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    activity.drawerLayout.closeDrawer(GravityCompat.START);
                }

                intent = new Intent(activity, AllAcountsActivity.class);
                intent.putExtra("flowIdentifier", "Accounts");
                activity.startActivity(intent);


                break;
            case 2:
                activity.viewIdCounter = 1;
                activity.buildSection(firstLayout, secondLayout, thirdLayout);

                if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    activity.drawerLayout.closeDrawer(GravityCompat.START);
                }

                // No Intent is built in this branch; whatever follows the tap is left to
                // fetchBeneficiaries on the activity.
                activity.fetchBeneficiaries();

                break;

            case 3:
                activity.viewIdCounter = 1;
                activity.buildSection(firstLayout, secondLayout, thirdLayout);
                if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    activity.drawerLayout.closeDrawer(GravityCompat.START);
                }

                intent = new Intent(activity, FundTransferActivity.class);
                intent.putExtra("flowIdentifier", BurdwanDashboardNavigationActivity.TAG);
                activity.startActivity(intent);

                break;

            case 4:
                activity.viewIdCounter = 1;
                activity.buildSection(firstLayout, secondLayout, thirdLayout);
                if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    activity.drawerLayout.closeDrawer(GravityCompat.START);
                }

                intent = new Intent(activity, FundTransferActivity.class);
                intent.putExtra("flowIdentifier", "instaPay");
                activity.startActivity(intent);

                break;
            default:
                break;
        }
    }
}
