/*
 * Shows the user's tracked requests of one kind in two tabs, open and closed. tabType picks the
 * toolbar title and filters UserModel's stored requests through findTrackRequests. The tabs
 * therefore show only what an earlier fetch, such as the one in TrackRequestListFragment2, placed
 * in UserModel. Each tab is a TrackRequestListFragment given its filtered list and the type.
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
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.account.ui.TabsPagerAdapter;

import java.util.Objects;

// Fragment to show list of requests in tabs to user
public final class TrackRequestTabsFragment extends Fragment {
    /**
     * Defaults to "DebitCard" and is never reassigned in this class. The debit card title and
     * lists apply unless this public field is set before onCreateView runs.
     */
    public String tabType = "DebitCard";
    public View rootView;
    public Resources resources;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @SuppressLint("ValidFragment")
    public TrackRequestTabsFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_track_request_list, viewGroup, false);
        this.resources = getResources();
        this.viewPager = this.rootView.findViewById(R.id.viewpager);
        this.tabLayout = this.rootView.findViewById(R.id.tabs);
        // Toolbar title by request type
        if (this.tabType != null && this.tabType.equals("ChequeBook")) {
            Objects.requireNonNull(getActivity());
            ((NavigationDetailsActivity) getActivity()).setToolbarTitle(this.resources.getString(R.string.track_request_cheque_book));
        } else if (this.tabType != null && this.tabType.equals("DebitCard")) {
            Objects.requireNonNull(getActivity());
            ((NavigationDetailsActivity) getActivity()).setToolbarTitle(this.resources.getString(R.string.track_request_atm_debit_card));
        }

        ViewPager pager = this.viewPager;
        // The child fragment manager is used because the tab pages live inside this fragment.
        TabsPagerAdapter pagerAdapter = new TabsPagerAdapter(getChildFragmentManager(), 0);
        // "Open" and "Close" are the status filters given to findTrackRequests. The tab order
        // follows the order of these addFragment calls.
        pagerAdapter.addFragment(new TrackRequestListFragment(UserModel.getInstance().findTrackRequests(tabType, "Open"), tabType),
                this.resources.getString(R.string.open_track_request));
        pagerAdapter.addFragment(new TrackRequestListFragment(UserModel.getInstance().findTrackRequests(tabType, "Close"), tabType),
                this.resources.getString(R.string.close_track_request));
        pager.setAdapter(pagerAdapter);
        // setupWithViewPager builds its tabs from the pager's current adapter, so it is called
        // after setAdapter.
        this.tabLayout.setupWithViewPager(this.viewPager);
        return this.rootView;
    }

}
