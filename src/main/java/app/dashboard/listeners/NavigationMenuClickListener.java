/*
 * Opens one of the service screens from the dashboard's navigation menu, choosing the service from
 * the id of the selector view given at construction. For ids 1 to 4, 6 and 7 it sets the
 * activity's viewIdCounter back to 1, rebuilds the section from the three layouts, closes the
 * drawer if open and starts NavigationDetailsActivity with a flowIdentifier naming the service. Id
 * 5 only shows a coming-soon toast and leaves the counter, section and drawer as they are; any
 * other id does nothing.
 */
package app.dashboard.listeners;

import androidx.core.view.GravityCompat;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.misanor.kdcc.utils.AppUtils;

public final class NavigationMenuClickListener implements View.OnClickListener {
    public final BurdwanDashboardNavigationActivity activity;
    /**
     * Its id picks the branch; the tapped view passed to onClick is not read.
     */
    public final TextView selectorView;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;

    public NavigationMenuClickListener(BurdwanDashboardNavigationActivity activity,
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
        // Example: a selector id of 4 gives flowIdentifier "Form15", while 6 and 7 give
        // "StandardInstruction" and "SIView"; that string is the only thing that differs between
        // the launching branches, so it is all NavigationDetailsActivity receives to tell them
        // apart.
        switch (selectorView.getId()) {
            case 1:

                // The counter reset comes before buildSection, and both come before the drawer
                // closes and the screen starts; every launching branch keeps this order.
                activity.viewIdCounter = 1;
                activity.buildSection(firstLayout, secondLayout, thirdLayout);
                if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    activity.drawerLayout.closeDrawer(GravityCompat.START);
                }
                intent = new Intent(activity, NavigationDetailsActivity.class);
                intent.putExtra("flowIdentifier", "ChequeBook");
                activity.startActivity(intent);

                break;
            case 2:
                activity.viewIdCounter = 1;
                activity.buildSection(firstLayout, secondLayout, thirdLayout);
                if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    activity.drawerLayout.closeDrawer(GravityCompat.START);
                }
                intent = new Intent(activity, NavigationDetailsActivity.class);
                intent.putExtra("flowIdentifier", "RequestNomineeUpdate");
                activity.startActivity(intent);
                break;

            case 3:
                activity.viewIdCounter = 1;
                activity.buildSection(firstLayout, secondLayout, thirdLayout);
                if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    activity.drawerLayout.closeDrawer(GravityCompat.START);
                }
                intent = new Intent(activity, NavigationDetailsActivity.class);
                intent.putExtra("flowIdentifier", "PositivePay");
                activity.startActivity(intent);


                break;

            case 4:
                activity.viewIdCounter = 1;
                activity.buildSection(firstLayout, secondLayout, thirdLayout);
                if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    activity.drawerLayout.closeDrawer(GravityCompat.START);
                }
                intent = new Intent(activity, NavigationDetailsActivity.class);
                intent.putExtra("flowIdentifier", "Form15");
                activity.startActivity(intent);
                break;

            case 5:
                // Unlike the other branches this one touches neither viewIdCounter nor the drawer,
                // and its message is a literal string rather than the str_coming_soon resource.
                AppUtils.showToast(activity, "Coming soon");
                break;

            case 6:
                activity.viewIdCounter = 1;
                activity.buildSection(firstLayout, secondLayout, thirdLayout);
                if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    activity.drawerLayout.closeDrawer(GravityCompat.START);
                }
                intent = new Intent(activity, NavigationDetailsActivity.class);
                intent.putExtra("flowIdentifier", "StandardInstruction");
                activity.startActivity(intent);
                break;

            case 7:
                activity.viewIdCounter = 1;
                activity.buildSection(firstLayout, secondLayout, thirdLayout);

                if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    activity.drawerLayout.closeDrawer(GravityCompat.START);
                }
                intent = new Intent(activity, NavigationDetailsActivity.class);
                intent.putExtra("flowIdentifier", "SIView");
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
