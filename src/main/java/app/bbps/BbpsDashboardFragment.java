/*
 * Builds the bill-pay dashboard. It inflates the layout, attaches click listeners to the reminder
 * and pending-bills layouts, and sets the host activity's toolbar title. It then fills a tab
 * strip, backed by a ViewPager, with one page: BbpsHomeFragment. The toolbar call casts
 * getActivity() to KDCCBBPSActivity, so any other host makes the cast throw, and a detached
 * fragment makes requireNonNull throw.
 */
package app.bbps;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.misanor.kdcc.kdccbbps.KDCCBBPSActivity;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

import app.account.ui.TabsPagerAdapter;

public final class BbpsDashboardFragment extends Fragment implements View.OnClickListener{

    // BILL PAY screen


    public View rootView;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public Resources resources;
    public ConstraintLayout addReminderLayout,pendingBillsLayout;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        rootView = inflater.inflate(R.layout.fragment_kdcc_bbpsdashboard, container, false);
        resources = getResources();

        tabLayout = rootView.findViewById(R.id.tabs);

        addReminderLayout = rootView.findViewById(R.id.cl_add_reminder);
        pendingBillsLayout = rootView.findViewById(R.id.cl_pending_bills);
        TextView tv_badgeCount = rootView.findViewById(R.id.tv_badge_count);
        viewPager = rootView.findViewById(R.id.container);
        addReminderLayout.setOnClickListener(this);
        pendingBillsLayout.setOnClickListener(this);

        ((KDCCBBPSActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.bbps_header_title));

        // The child fragment manager ties the home page's lifecycle to this fragment rather than
        // to the activity.
        TabsPagerAdapter adapter = new TabsPagerAdapter(getChildFragmentManager(), 1);
        adapter.addFragment(new BbpsHomeFragment(), "Instant Pay");

        viewPager.setAdapter(adapter);
        // Linking after setAdapter lets the tab strip build its tabs from the page already in the
        // adapter.
        tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }

    @Override
    public final void onClick(View v) {
        v.getId();
    }
}
