/*
 * Hosts a one-tab pager for paying a bill in a single category. onCreate stores the category id
 * and name from the fragment arguments. onCreateView then shows the name as the host activity's
 * toolbar title and passes both values unchanged as arguments to the one BillPaymentFragment page.
 * The tab strip is bound to the pager only after the adapter is set, so its "Pay Bill" tab title
 * comes from that adapter.
 */
package app.bbps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.misanor.kdcc.kdccbbps.KDCCBBPSActivity;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

import app.account.ui.TabsPagerAdapter;

public final class BillPayFragment extends Fragment implements View.OnClickListener {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public String selectedCategoryId;
    public String selectedCategoryName;
    public View rootView;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both fields stay null, and null then reaches the toolbar title and the
        // child page's arguments.
        if (getArguments() != null) {
            selectedCategoryId = getArguments().getString("selectedCategoryId");
            selectedCategoryName = getArguments().getString("selectedCategoryName");
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bill_pay_kdcc_inner_page,
                container, false);
        getResources();
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.container);
        ((KDCCBBPSActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(selectedCategoryName);
        setupViewPager(viewPager);
        // This must come after setupViewPager, because setupWithViewPager builds its tabs from the
        // adapter already set on the pager.
        tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }

    private void setupViewPager(ViewPager viewPager) {

        // The child fragment manager ties the page fragment to this fragment's lifecycle, not to
        // the activity's.
        final TabsPagerAdapter adapter = new TabsPagerAdapter(getChildFragmentManager(), 1);

        Bundle bundle = new Bundle();
        bundle.putString("selectedCategoryId", selectedCategoryId);
        bundle.putString("selectedCategoryName", selectedCategoryName);
        BillPaymentFragment fragment = new BillPaymentFragment();

        fragment.setArguments(bundle);

        adapter.addFragment(fragment, "Pay Bill");

        viewPager.setAdapter(adapter);
    }

    @Override
    public final void onClick(@NonNull View v) {

        int id = v.getId();
    }

}
