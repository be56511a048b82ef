/*
 * Hosts the cheque book screens as three pager tabs: request, status enquiry, and the page titled
 * stop cheque, which PayeeFormFragment provides. onCreateView inflates the layout and sets the
 * toolbar title on the host activity. It then fills a TabsPagerAdapter with the pages in that
 * order and links the TabLayout to the pager, so the tab titles come from the adapter.
 */
package app.banking.forms;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.account.ui.TabsPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

public final class ChequeBookFragment extends Fragment {
    public static final String TAG = ChequeBookFragment.class.getName();
    /**
     * The flow identifier that makes NavigationDetailsActivity open this screen.
     */
    public static final String FLOW_IDENTIFIER = "ChequeBook";
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Resources resources;
    public TabsPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_cheque_book, container, false);
        resources = getResources();
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // The next statement requires the host to be a NavigationDetailsActivity. Any other host
        // makes the cast throw, and a missing host makes requireNonNull throw.
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        ((NavigationDetailsActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.cheque_book_services));

        ViewPager viewPager = this.viewPager;
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new TabsPagerAdapter(getChildFragmentManager(), 0);
        pagerAdapter.addFragment(new BookRequestFragment(),
                resources.getString(R.string.book_request_fragment_title));
        pagerAdapter.addFragment(new ChequeStatusFragment(),
                resources.getString(R.string.status_enquiry_fragment_title));
        pagerAdapter.addFragment(new PayeeFormFragment(),
                resources.getString(R.string.stop_cheque_fragment_title));
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(this.viewPager);

        return rootView;
    }


}
