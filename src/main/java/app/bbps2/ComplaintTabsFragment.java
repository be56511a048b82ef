/*
 * Builds a two-page tabbed complaints screen: it inflates the layout, sets the host toolbar title,
 * fills a pager adapter with a raise-complaint page and a track-complaint page, and links the tab
 * strip to the pager.
 */
package app.bbps2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.misanor.kdcc.bbps.OmniBBPSActivity;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

import app.bbps.ui.TabPagerAdapter;

/**
 * Host for the two complaint-related tabs: "Raise complaint" and "Track complaint".
 */
public final class ComplaintTabsFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public View rootView;

    public ComplaintTabsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bbps_tab_complaints, container, false);

        getResources();
        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.container);

        // The host must be an OmniBBPSActivity or this cast fails, and a detached fragment fails
        // the null check below.
        OmniBBPSActivity activity = (OmniBBPSActivity) getActivity();
        Objects.requireNonNull(activity).setToolbarTitle("Complaints");

        // The child fragment manager ties the two pages to this fragment's lifecycle rather than
        // the activity's.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new RaiseComplaintFragment(), getString(R.string.bbps_raise_complaint));
        adapter.addFragment(new TrackComplaintFragment(), getString(R.string.bbps_track_complaint));
        viewPager.setAdapter(adapter);

        // Tab labels come from the pager adapter's page titles, so the tab order follows the
        // addFragment order above.
        tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }

}
