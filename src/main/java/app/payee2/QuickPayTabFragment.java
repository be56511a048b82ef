/*
 * Builds a two-tab pager of payee screens from an account list passed in the fragment arguments.
 * onCreateView inflates the layout and reads the list under "quickPayArraylist". It gives the same
 * list to a "Within Bank" and an "Other Bank" fragment through a TabPagerAdapter on the child
 * fragment manager. The TabLayout is then bound to the pager so tab titles and swipes stay in
 * step.
 */
package app.payee2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.bbps.ui.TabPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

public final class QuickPayTabFragment extends Fragment
{
    public View rootView;
    public ArrayList<AccountModel> accounts;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_quick_pay_tab, container, false);
        this.getResources();
        this.tabLayout = (TabLayout)this.rootView.findViewById(R.id.tabs);
        this.viewPager = (ViewPager)this.rootView.findViewById(R.id.container);
        // getArguments() must be non-null here, or this line throws NullPointerException; an
        // absent key leaves accounts null.
        this.accounts = getArguments().getParcelableArrayList("quickPayArraylist");
        final ViewPager viewPager = this.viewPager;
        final TabPagerAdapter adapter = new TabPagerAdapter(this.getChildFragmentManager());
        // Tabs appear in the order they are added: Within Bank first, Other Bank second.
        adapter.addFragment(new WithinBankFragment(this.accounts), "Within Bank");
        adapter.addFragment(new OtherBankFragment(this.accounts), "Other Bank");
        viewPager.setAdapter(adapter);
        // Binds the tabs after the adapter is set so the TabLayout takes its titles from the
        // adapter's pages.
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.tabLayout.setOnTabSelectedListener(new TabSelectedListener());
        return this.rootView;
    }

    /**
     * Every callback is empty, so selecting a tab has no effect beyond what setupWithViewPager
     * already wires.
     */
    public static final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public final void onTabReselected(final TabLayout.Tab tab) {
        }

        @Override
        public final void onTabUnselected(final TabLayout.Tab tab) {
        }

        @Override
        public final void onTabSelected(final TabLayout.Tab tab) {
        }
    }

}
