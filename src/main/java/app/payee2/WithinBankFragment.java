/*
 * Builds the within-bank quick-pay screen: a swipeable account pager with a worm dots indicator,
 * above form fields and a confirm button. The account list comes through the constructor and is
 * stored in the arguments, which onCreate reads back. onCreateView inflates the layout and hooks
 * the collapsing-title listener to the app bar. It sets up the pager only when the list is not
 * null, and it registers the fragment as the confirm button's click handler.
 */
package app.payee2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.account.ui.AccountPagerAdapter;
import app.dashboard.FadeScalePageTransformer;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.fundTransfer.QuickPayActivity;
import com.misanor.kdcc.utils.CustomViewPager;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;

public final class WithinBankFragment extends Fragment implements View.OnClickListener {
    /**
     * Null if the arguments held no list; onCreateView then skips the pager setup.
     */
    public ArrayList<AccountModel> accounts;
    public View rootView;
    public Button confirmButton;
    public CustomViewPager pager;
    public WormDotsIndicator dotsIndicator;

    /**
     * Used when the system re-creates the fragment; onCreate needs arguments to be set, as it
     * calls getArguments() without a null check.
     */
    public WithinBankFragment() {
    }

    @SuppressLint("ValidFragment")
    public WithinBankFragment(ArrayList<AccountModel> accounts) {
        // A fragment re-created by the framework uses the no-argument constructor and reads the
        // account list back from the arguments in onCreate.
        this.accounts = accounts;
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("accounts", accounts);
        setArguments(arguments);
        Log.d("constructor", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the field, so a constructed fragment and a re-created one both take the list
        // from the arguments.
        accounts = getArguments().getParcelableArrayList("accounts");
        // The cast throws ClassCastException unless the host activity is a QuickPayActivity.
        QuickPayActivity currQuickPayActivity = (QuickPayActivity) this.getActivity();
        Log.d("onCreate", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_quickpay_within_bank, container, false);

        rootView.findViewById(R.id.main_content);
        dotsIndicator = rootView.findViewById(R.id.account_worm_dots_indicator);
        pager = rootView.findViewById(R.id.account_view_pager);


        EditText etWithinBankAccountNumber = rootView.findViewById(R.id.etWithinBankAccountNumber);
        EditText etWithinBankConfirmAccountNumber = rootView.findViewById(R.id.etWithinBankConfirmAccountNumber);
        EditText etWithinBankPayeeName =  rootView.findViewById(R.id.etWithinBankPayeeName);
        EditText etAmount = rootView.findViewById(R.id.etAmount);
        EditText etRemarks = rootView.findViewById(R.id.etRemarks);
        confirmButton = rootView.findViewById(R.id.btnConfirm);


        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        // With the built-in collapsing title off, the offset listener added next only switches the
        // title text between empty and a single space.
        collapsingToolbarLayout.setTitleEnabled(false);
        appBarLayout.addOnOffsetChangedListener(new CollapsingTitleOffsetListener(collapsingToolbarLayout));

        // Only a null list skips this; an empty list still gets an adapter and an indicator.
        if (this.accounts != null) {
            AccountPagerAdapter adapter = new AccountPagerAdapter(getActivity(), this.accounts);
            pager.setAdapter(adapter);
            // false keeps the pages' normal drawing order.
            pager.setPageTransformer(false, new FadeScalePageTransformer());
            // Must follow setAdapter, since the indicator takes its dot count from the pager's
            // adapter.
            dotsIndicator.setViewPager(pager);
            pager.addOnPageChangeListener(new WithinBankFragment.EmptyPageChangeListener());
        }


        // Confirm clicks go to this fragment's onClick.
        confirmButton.setOnClickListener(this);

        return this.rootView;
    }

    /**
     * Page change listener that ignores all events.
     */
    public static final class EmptyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onClick(View v) {

    }
}
