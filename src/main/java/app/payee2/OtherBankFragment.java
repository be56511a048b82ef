/*
 * Builds the screen for paying into another bank's account. It shows a swipeable pager of the
 * user's own accounts with a worm dots indicator and a fade-scale transformer, a collapsing app
 * bar whose title CollapseTitleListener toggles, and a confirm button handled by this fragment.
 * Accounts arrive through the constructor and are read back from the arguments in onCreate, which
 * runs before onCreateView builds the pager from them.
 */
package app.payee2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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

public final class OtherBankFragment extends Fragment implements View.OnClickListener {
    public Button confirmButton;
    public View rootView;
    public ArrayList<AccountModel> accounts;
    public CustomViewPager accountPager;
    public WormDotsIndicator dotsIndicator;

    /**
     * Used when the system recreates the fragment; onCreate then relies on the restored arguments.
     */
    public OtherBankFragment() {
    }

    /**
     * Accounts arrive through the constructor and are kept in the arguments too, so the fragment
     * the system recreates reads them back in onCreate.
     */
    @SuppressLint("ValidFragment")
    public OtherBankFragment(ArrayList<AccountModel> accountsList){
accounts = accountsList;
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("accounts", accountsList);
        setArguments(arguments);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments: if none were set, getArguments() returns null and this line throws
        // NullPointerException.
        accounts = getArguments().getParcelableArrayList("accounts");
        // The host activity must be a QuickPayActivity, or this cast throws ClassCastException.
        QuickPayActivity activity = (QuickPayActivity) getActivity();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quickpay_other_bank, container, false);
        View mainLayout = rootView.findViewById(R.id.main_content);


        dotsIndicator = (WormDotsIndicator)rootView.findViewById(R.id.account_worm_dots_indicator);
        accountPager = (CustomViewPager)rootView.findViewById(R.id.account_view_pager);

        EditText accountNumber = (EditText)rootView.findViewById(R.id.etOtherBankAccountNumber);
        EditText accountConfirmNumber = (EditText)rootView.findViewById(R.id.etOtherBankConfirmAccountNumber);
        EditText beneficiaryName= (EditText)rootView.findViewById(R.id.etOtherBankPayeeName);
        EditText ifsc = (EditText)rootView.findViewById(R.id.etOtherIfscCode);
        EditText amount = (EditText)rootView.findViewById(R.id.etAmount);
        EditText remarks = (EditText)rootView.findViewById(R.id.etRemarks);



        confirmButton = (Button) rootView.findViewById(R.id.btnConfirm);

        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);

        AppBarLayout appBarLayout = (AppBarLayout)rootView.findViewById(R.id.app_bar);
        // The collapsing layout's own title is turned off. CollapseTitleListener then switches the
        // toolbar title between an empty string and a space as the bar scrolls.
        collapsingToolbar.setTitleEnabled(false);
        appBarLayout.addOnOffsetChangedListener(new CollapseTitleListener(collapsingToolbar));

        // With null accounts the pager gets no adapter and the indicator stays unlinked.
        if(accounts!=null){
            Context mContext = getActivity();
            ArrayList<AccountModel> models = accounts;
            AccountPagerAdapter pagerAdapter = new AccountPagerAdapter(mContext, models);
            accountPager.setAdapter(pagerAdapter);
            FadeScalePageTransformer pageTransformer = new FadeScalePageTransformer();
            // Passing false keeps the normal drawing order of pages; the transformer runs as pages
            // scroll.
            accountPager.setPageTransformer(false, pageTransformer);
            // Linked after setAdapter so the indicator can read the page count from the pager's
            // adapter.
            dotsIndicator.setViewPager(accountPager);
            accountPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int pixels) {

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }



            // Taps on confirm go to this fragment's onClick.
            confirmButton.setOnClickListener(this);

        return rootView;
    }





    @Override
    public void onClick(View view) {
    }

}
