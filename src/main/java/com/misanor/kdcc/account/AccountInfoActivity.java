/*
 * Shows one kind of the user's accounts: a swipeable card pager over the accounts of the type
 * named in the launch intent, plus a two-tab content pager holding a mini statement and a details
 * page for one account. onCreate derives the toolbar title, picks the account list from the
 * UserModel singleton by type code and subtype, builds the content pager for the account at the
 * starting position, then wires the card pager. Swiping cards pushes the new account into the
 * details page through the presenter field, while onAccountSelected reloads the statement fragment
 * found by its pager tag. onResume, onPause and onDestroy keep the application's topActivity
 * pointing at this screen, and user input restarts the session timer.
 */
package com.misanor.kdcc.account;

import app.accountdetails.AccountDetailsFragment;
import app.accountdetails.StatementFragment;
import app.account.ui.AccountPagerAdapter;
import app.account.AccountSelectionListener;
import app.image.SecurePrefs;
import app.dashboard.FadeScalePageTransformer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.Objects;

public class AccountInfoActivity extends AppCompatActivity implements AccountSelectionListener, ErrorDialogListener, View.OnClickListener {
    /**
     * Card index used when the intent carries no "pagerPosition" extra.
     */
    public static final int DEFAULT_INDEX = 0;
    public AccountPresenter presenter;
    public String accTypeCode, accSubType, accountType;
    /**
     * Index of the content tab shown first; onAccountSelected reuses it to return to that tab.
     */
    public int tabPosition;
    public ViewPager accountViewPager, contentPager;
    public WormDotsIndicator dotsIndicator;
    public ArrayList<AccountModel> accounts;
    public ImageButton helpButton;

    /**
     * Self reference passed to the timeout dialog from inside the anonymous receiver, where "this"
     * means the receiver.
     */
    public AccountInfoActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.preventScreenshots(this);
        AppUtils.showDeveloperModeAlert(this);
        activity = this;
        setContentView(R.layout.activity_account_info);
        AppUtils.disableAutofill(this);
        String title = "";

        accounts = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        accountType = intent.getStringExtra("accountType");
        accTypeCode = intent.getStringExtra("accTypeCode");
        accSubType = intent.getStringExtra("accSubType");
        int pagerPosition = intent.getIntExtra("pagerPosition", DEFAULT_INDEX);
        tabPosition = intent.getIntExtra("tabPosition", 0);

        // Title rules: a "Loans" type turns a "Transport" subtype into "Vehicle Loan" and any
        // other subtype into the capitalized subtype plus " Loan"; "TERM DEPOSITE" uses the
        // subtype alone; any other type is used as is, with "A/c" rewritten. Type comparisons
        // ignore case.
        if(accountType.equalsIgnoreCase("Loans")) {
            if (accSubType.equalsIgnoreCase("Transport")) {
                title = "Vehicle Loan";
            } else {
                title = new StringBuilder().append(AppUtils.toCapitalize(accSubType)).append(" Loan").toString();
            }
        }

        else if(accountType.equalsIgnoreCase("TERM DEPOSITE")){
            title = accSubType;
        }

        else{
        if (accountType == null)
            title = "";
        else
        if (accountType.isEmpty() || !accountType.contains("A/c")) {
            title = accountType;
        } else {
            // Every "A/c" occurrence is replaced, so "Savings A/c" becomes "Savings Account".
            title = accountType.replace("A/c", "Account");
        }
        }



        Objects.requireNonNull(getSupportActionBar()).setTitle(title);

        helpButton = findViewById(R.id.ib_help);

        dotsIndicator = findViewById(R.id.account_worm_dots_indicator);

        accountViewPager = findViewById(R.id.account_view_pager);

        contentPager = findViewById(R.id.container);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // The tabs take their labels from the content pager's getPageTitle, so they show the
        // titles passed to addFragment in setupPager.
        tabLayout.setupWithViewPager(contentPager);

        findViewById(R.id.main_content);
        helpButton.setOnClickListener(this);

        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        final AppBarLayout appBarLayout = findViewById(R.id.app_bar);

        collapsingToolbarLayout.setTitleEnabled(false);

        // Shows the account type as title only while the app bar is fully collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean expanded = true;
            int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first offset callback and cached for all later
                // ones.
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when fully expanded to minus the scroll range when
                // fully collapsed, so the sum is zero only at full collapse; with a range of 300,
                // an offset of -300 shows the title and -120 blanks it.
                if (totalScrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(accountType);
                    expanded = true;
                } else if (expanded) {
                    collapsingToolbarLayout.setTitle(" ");
                    expanded = false;
                }
            }
        });

        try {
        // Type codes are matched with contains in this order, so the first of SBA, CAA, LAA and
        // TDA found wins; a null or unmatched code falls to the combined "CCAODA" list.
        if (accTypeCode != null && accTypeCode.contains("SBA")) {
            accounts = UserModel.getInstance().getAccountsByType("SBA");
        } else if (accTypeCode != null && accTypeCode.contains("CAA")) {
            accounts = UserModel.getInstance().getAccountsByType("CAA");
        } else if (accTypeCode != null && accTypeCode.contains("LAA")) {
            // Loan subtypes are compared case-sensitively; any value other than "VEHICLE", "HOME"
            // or "PERSONAL", including null, selects "OTHERS".
            if (accSubType != null && accSubType.equals("VEHICLE")) {
                accounts = UserModel.getInstance().filterAccountsBySubType("VEHICLE", "LAA");
            } else if (accSubType != null && accSubType.equals("HOME")) {
                accounts = UserModel.getInstance().filterAccountsBySubType("HOME", "LAA");
            } else if (accSubType != null && accSubType.equals("PERSONAL")) {
                accounts = UserModel.getInstance().filterAccountsBySubType("PERSONAL", "LAA");
            } else   {
                accounts = UserModel.getInstance().filterAccountsBySubType("OTHERS", "LAA");
            }
        } else if (accTypeCode != null && accTypeCode.contains("TDA")) {
            // The subtype is matched case-sensitively against the fixed-deposit tab title
            // resource; every other subtype, including null, loads recurring deposits.
            if(accSubType != null && accSubType.equals(getResources().getString(R.string.str_fd_tab_title))){
                accounts = UserModel.getInstance().filterAccountsBySubType("Fixed/Other Deposit", "TDA");
            } else {
                accounts = UserModel.getInstance().filterAccountsBySubType("Recurring Deposit", "TDA");
            }
        } else {
            accounts = UserModel.getInstance().getAccountsByType("CCAODA");
        }
            // pagerPosition must index into the chosen list; an empty list or out-of-range index
            // throws here and the catch below skips the rest of the pager setup.
            AccountModel accountModel = accounts.get(pagerPosition);
            // The content pager is built for the starting account before the card pager is wired,
            // so its statement and details open on that account.
            setupPager(contentPager, accTypeCode, accSubType, tabPosition, accountModel);

            AccountPagerAdapter pagerAdapter = new AccountPagerAdapter(this, accounts);
            accountViewPager.setAdapter(pagerAdapter);

            accountViewPager.setPageTransformer(false, new FadeScalePageTransformer());
            dotsIndicator.setViewPager(accountViewPager);
            // The starting card is selected before the page listener is added, so this jump does
            // not trigger a details fetch.
            accountViewPager.setCurrentItem(pagerPosition);

            accountViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Each newly selected card replaces the account held by the details page and
                    // requests its details by account number and type code; the statement tab is
                    // not updated here.
                    AccountModel accountModel = accounts.get(position);
                    ((AccountDetailsFragment) presenter).accountModel = accountModel;
                    ((AccountDetailsFragment) presenter).fetchAccountDetails(accountModel.getAccNum(), accountModel.getAccTypeCode());
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch(Exception e){
            e.getMessage();
        }
    }

    /**
     * Builds the content pager with two pages: a mini statement at index 0 and a details page at
     * index 1 whose title depends on the type code, checked with contains in the order LAA, then
     * SBA, CAA, ODA or CCA, then TDA. Every branch gives the statement fragment the secure "FKDC"
     * value and the account's number, so onAccountSelected can find it at position 0. tabPosition
     * then selects the starting tab, 0 for statement and 1 for details.
     */
    public void setupPager(ViewPager viewPager, String accTypeCode, String accSubType, int tabPosition, AccountModel accountModel) {
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        String title1 = "";
        if (accTypeCode != null && accTypeCode.contains("LAA")) {
            adapter.addFragment(new StatementFragment(SecurePrefs.getInstance().getSecureValue("FKDC"),
                    accountModel.getAccNum(), accountModel), "Mini Statement");
            adapter.addFragment(new AccountDetailsFragment(accountModel, "Loan Details"), "Loan Details");

        } else if (accTypeCode != null && accTypeCode.contains("SBA") ||
                accTypeCode != null && accTypeCode.contains("CAA") ||
                accTypeCode != null && accTypeCode.contains("ODA") ||
                accTypeCode != null && accTypeCode.contains("CCA")) {
            adapter.addFragment(new StatementFragment(SecurePrefs.getInstance().getSecureValue("FKDC"),
                    accountModel.getAccNum(), accountModel), "Mini Statement");
            adapter.addFragment(new AccountDetailsFragment(accountModel, "Account Details"), "Account Details");

        } else if(accTypeCode != null && accTypeCode.contains("TDA")){
            // This match ignores case; any subtype other than the fixed-deposit title, including
            // null, gets "RD Details".
            if(accSubType != null && accSubType.equalsIgnoreCase(getResources().getString(R.string.str_fd_tab_title))){
                title1 = "FD Details";
            } else {
                title1 = "RD Details";
            }
            adapter.addFragment(new StatementFragment(SecurePrefs.getInstance().getSecureValue("FKDC"),
                    accountModel.getAccNum(), accountModel), "Mini Statement");
            adapter.addFragment(new AccountDetailsFragment(accountModel, title1), title1);
        }

        else {
            adapter.addFragment(new StatementFragment(SecurePrefs.getInstance().getSecureValue("FKDC"),
                    accountModel.getAccNum(), accountModel), "Mini Statement");
            // Null or unmatched codes get a details page with an empty title, so its tab label is
            // blank.
            adapter.addFragment(new AccountDetailsFragment(accountModel, ""), "");
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(tabPosition);
    }

    @Override
    public void onAccountSelected(boolean isRefresh, AccountModel accountModel) {
        // Tag under which FragmentPagerAdapter stores the first page of the content pager
        StatementFragment statementFragment = (StatementFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":0");
        statementFragment.account = accountModel;
        statementFragment.accNum = accountModel.getAccNum();
        statementFragment.loadStatement();
        // On a non-refresh selection the list and progress bar are hidden right after the load
        // starts; on a refresh they are left untouched here.
        if (!isRefresh) {
            statementFragment.statementList.setVisibility(View.GONE);
            statementFragment.progressBar.setVisibility(View.GONE);
        }
        // Returns the content pager to the tab it was opened on.
        contentPager.setCurrentItem(tabPosition);
    }

    @Override
    public void onClick(View view) {
        // The help text resource takes a section name as its format argument: "Loan Details",
        // "Account Details" or "Deposit Details" by the same contains checks as setupPager, and an
        // empty string when the code is null or matches none.
        if (view.getId() == R.id.ib_help) {
            String str = "";
            if (accTypeCode != null && accTypeCode.contains("LAA")) {
                str = "Loan Details";
            } else if ((accTypeCode != null && accTypeCode.contains("SBA")) ||
                    (accTypeCode != null && accTypeCode.contains("CAA")) ||
                    (accTypeCode != null && accTypeCode.contains("ODA")) ||
                    (accTypeCode != null && accTypeCode.contains("CCA"))) {
                str = "Account Details";
            } else if (accTypeCode != null && accTypeCode.contains("TDA")) {
                str = "Deposit Details";
            }
            AppUtils.showTooltip(this, getResources().getString(R.string.account_details_help_text, str), helpButton);
        }
    }

    /**
     * Pager adapter backed by two index-aligned lists, so the fragment and title added in one
     * addFragment call share a position; setupPager adds all pages before handing the adapter to
     * the pager, which reads getCount from the list size.
     */
    public final class SectionsPagerAdapter extends FragmentPagerAdapter {
        public final ArrayList fragments = new ArrayList<>();
        public final ArrayList titles = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) titles.get(position);
        }
    }

    /**
     * Clears the application-wide topActivity only when it still points at this activity and no
     * session service is flagged running; otherwise the reference stays, so the timeout receiver
     * can still pass topActivity to its dialog. Called from onPause and onDestroy, undoing what
     * onResume sets.
     */
    public void clearActivityReference() {
        Activity activity
                = JnkApplication.getInstance()
                .topActivity;
        if (this.equals(activity) & !DashBoardNavigationActivity.sessionServiceRunning){
            JnkApplication.getInstance()
                    .topActivity = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this screen as the foreground one each time it resumes.
        JnkApplication.getInstance()
                .topActivity = this;
    }

    @Override
    public void onDestroy() {
        clearActivityReference();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        clearActivityReference();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        // Any accepted error dialog, whatever its tag, closes this activity and the activities
        // below it in the task that share its affinity.
        finishAffinity();
        finish();
    }

    @Override
    public void onUserInteraction() {
        // Each touch or key event restarts the session timeout countdown.
        SessionTimeOutService.restartTimer();
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
    }

    /**
     * Handles the session timeout broadcast: only a "RESULT" extra equal to "TRH" acts. If the
     * service is flagged running, the receiver unregisters itself, clears the flag, stops the
     * service and cancels its timer, then shows the session-timeout dialog on topActivity with the
     * SessionLogout tag.
     */
    public BroadcastReceiver sessionTimeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String str = bundle.getString("RESULT");
                    if (str.equals("TRH")) {
                        try {
                            if (DashBoardNavigationActivity.sessionServiceRunning) {
                                unregisterReceiver(sessionTimeoutReceiver);
                                DashBoardNavigationActivity.sessionServiceRunning = false;
                                stopService(new Intent(getApplicationContext(), SessionTimeOutService.class));
                                SessionTimeOutService.cancelTimer();
                            }
                        } catch (IllegalArgumentException e){
                            e.getMessage();
                        }
                        AppUtils.showNoInternetDialog(JnkApplication.getInstance().topActivity, activity, getResources().getString(R.string.title_session_timeout), Constants.ErroDialogTag.SessionLogout, getResources().getString(R.string.str_okay), "");
                    }
                }
            } catch (Exception e) {
                // A bundle without a "RESULT" string makes equals throw on null, which ends here
                // with no dialog shown.
                e.getMessage();
            }
        }
    };

    /**
     * Empty marker type for the presenter field; the card pager listener casts that field to
     * AccountDetailsFragment before using it.
     */
    public interface AccountPresenter {

    }

}
