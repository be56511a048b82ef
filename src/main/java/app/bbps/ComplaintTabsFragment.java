/*
 * Builds a two-tab complaints screen. It inflates a layout holding a TabLayout and a ViewPager,
 * titles the host toolbar "Complaints", and fills a TabsPagerAdapter with a raise-complaint page
 * and a track-complaint page. The tab labels come from the titles passed to addFragment.
 */
package app.bbps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.misanor.kdcc.kdccbbps.KDCCBBPSActivity;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import app.account.ui.TabsPagerAdapter;

import java.util.Objects;

public final class ComplaintTabsFragment extends Fragment {
    public View rootView;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_bbps_kdcc_reminder, container, false);

        // The return value of getResources() is discarded here, so this call only matters for any side effect
        // it has.
        getResources();

        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.container);

        // The host must be a KDCCBBPSActivity; requireNonNull fails fast when the fragment is not
        // attached.
        KDCCBBPSActivity mActivity = (KDCCBBPSActivity) getActivity();
        Objects.requireNonNull(mActivity);
        mActivity.setToolbarTitle("Complaints");

        // Setup ViewPager
        TabsPagerAdapter adapter = new TabsPagerAdapter(getChildFragmentManager(), 1);

        adapter.addFragment(new ComplaintFragment(), "Raise Complaint");
        adapter.addFragment(new TrackComplaintFragment(), "Track Complaint");
        viewPager.setAdapter(adapter);
        // Linking after setAdapter lets the tabs be built from the adapter's two pages and their
        // titles.
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }
}
