/*
 * Hosts a two-tab pager for either raising and tracking service requests or raising and tracking
 * complaints, chosen by a tag string. The tag is kept in the fragment arguments so it survives
 * recreation. onCreateView reads it back, sets the host activity's toolbar title and fills the
 * pager adapter with the matching pair of pages before linking the tab strip to the pager.
 */
package app.banking.forms;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import app.account.ui.TabsPagerAdapter;

import java.util.Objects;

public final class TrackTabsFragment extends Fragment {
    public String tag;
    public Resources resources;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /** The system recreates the fragment through this constructor; onCreateView reads the tag back. */
    public TrackTabsFragment() {
    }

    @SuppressLint("ValidFragment")
    public TrackTabsFragment(String tag) {
        this.tag = tag;
        Bundle arguments = new Bundle();
        arguments.putString("tag", tag);
        // Arguments are stored and restored by the framework, unlike the tag field, which a
        // recreated instance gets only through onCreateView.
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_raise_track_request, container, false);
        tag = getArguments().getString("tag");
        resources = getResources();
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        // Tags are matched case-insensitively against string resources; the host must be a
        // NavigationDetailsActivity and still attached, or the cast or requireNonNull throws.
        if (tag != null && tag.equalsIgnoreCase(resources.getString(R.string.raise_track_request_tag))) {
            // Set toolbar title for raising and tracking requests
            ((NavigationDetailsActivity) Objects.requireNonNull(getActivity()))
                    .setToolbarTitle(resources.getString(R.string.raise_track_request_toolbar_title));
        } else if (tag != null && tag.equalsIgnoreCase(resources.getString(R.string.raise_track_complaint_tag))) {
            // Set toolbar title for raising and tracking complaints
            ((NavigationDetailsActivity) Objects.requireNonNull(getActivity()))
                    .setToolbarTitle(resources.getString(R.string.raise_track_complaint_toolbar_title));
        }

        // Set an adapter to view pager
        TabsPagerAdapter tabsPagerAdapter = new TabsPagerAdapter(getChildFragmentManager(), 0);
        if (tag.equalsIgnoreCase(resources.getString(R.string.raise_track_request_tag))) {
            // Pages are added in tab order, with the raise page first and the tracking page
            // second; a tag matching neither branch leaves the pager without pages.
            tabsPagerAdapter.addFragment(new RaiseRequestFragment(), resources.getString(R.string.raise_request_fragment_title));
            tabsPagerAdapter.addFragment(new TrackRequestListFragment2(), resources.getString(R.string.track_request_fragment_title));
        } else if (tag.equalsIgnoreCase(resources.getString(R.string.raise_track_complaint_tag))) {
            tabsPagerAdapter.addFragment(new ComplaintFormFragment2(), resources.getString(R.string.raise_complaint_fragment_title));
            tabsPagerAdapter.addFragment(new AccountSelectFragment(), resources.getString(R.string.track_complaint_fragment_title));
        }
        viewPager.setAdapter(tabsPagerAdapter);
        // Called after the adapter is set, because setupWithViewPager builds its tabs from the
        // pager's current adapter.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
