/*
 * Builds a tabbed accounts or payees screen whose title, controls and pages all depend on the
 * "flowIdentifier" string read from the fragment arguments in onCreate. onCreateView inflates the
 * layout and sets the toolbar title and which add-payee controls and search box show. It then
 * fills a TabsPagerAdapter with child list fragments built from UserModel singleton data and binds
 * the TabLayout to the ViewPager. The add-payee buttons open AddPayeeFragment with a payee type
 * chosen from the current page. The public beneficiary methods reach into already created child
 * pages by tag to keep the favourites page and the per-type pages in step.
 */
package app.accountdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

import app.bbps.net.AppConfig;
import listeners.AccountSelectListener;
import listeners.BeneficiaryDeleteListener;
import listeners.BeneficiaryUpdateListener;
import app.nav.UiHelper;
import app.payee2.AddPayeeFragment;
import app.payee2.FavouritePayeeFragment;
import app.payee2.FavouritePayeeFragment2;
import app.payee2.FavouritePayeeFragment3;
import app.payee2.FavouritePayeeListFragment;
import app.payee2.FavouritePayeeListFragment2;
import app.account.ui.TabsPagerAdapter;

/**
 * Holds the views found in onCreateView in public fields so the click handlers and helper
 * listeners can reach them. flowIdentifier must be set in onCreate before onCreateView runs,
 * because both branch chains there read it and a null value falls through to the loan-style setup.
 */
public final class AccountsFragment2 extends Fragment implements View.OnClickListener, BeneficiaryDeleteListener, AccountSelectListener, BeneficiaryUpdateListener {

    /**
     * Installed as the activity's support action bar in onCreateView, so the title set per flow
     * appears on this toolbar.
     */
    public Toolbar toolbar;

    public FloatingActionButton addPayeeFab;
    public SearchView searchView;
    public View rootView;
    /**
     * Taken from the "flowIdentifier" argument. Stays null when there are no arguments or no such
     * key, which selects the final else branches in onCreateView: a "Loans" title and three loan
     * tabs.
     */
    public String flowIdentifier;
    public ImageButton infoButton;
    public Button addPayeeButton;
    /**
     * Its current page index decides the payee type sent to AddPayeeFragment, and the tab views
     * are built from its adapter.
     */
    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * Forwards this fragment only to a child that is itself an AccountsFragment2; any other
     * attached child gets nothing, and the superclass method is not called.
     */
    @Override
    public final void onAttachFragment(final Fragment fragment) {
        if(fragment instanceof AccountsFragment2){
            fragment.onAttachFragment(this);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Only flowIdentifier is kept in a field; the other argument values read below stay in
        // locals of this method.
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null) {
            // Bundle.getString returns null for a missing key, so a bundle without this key leaves
            // flowIdentifier null, with the same result as having no arguments.
            flowIdentifier = arguments.getString("flowIdentifier");
            String tabPosition = getArguments().getString("depositsTabPosition");
            if(arguments.containsKey("transferType")) {
                String transferType = getArguments().getString("transferType");
            }
            if(arguments.containsKey("loantype")) {
                String loantype = getArguments().getString("loantype");
            }
            String param2 = getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_inner_account, container, false);

        // The cast to AppCompatActivity assumes the host activity is one; with any other host
        // activity the cast throws a ClassCastException.
        toolbar = rootView.findViewById(R.id.toolbar);

        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

        addPayeeFab = (FloatingActionButton)rootView.findViewById(R.id.fab);
        addPayeeButton = (Button) rootView.findViewById(R.id.btnAddPayee);
        searchView = (SearchView) rootView.findViewById(R.id.search_view);

        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.tabs);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        infoButton = rootView.findViewById(R.id.imgInfo);
        // Info button clicks go to this fragment's onClick, which picks a help text by flow.
        infoButton.setOnClickListener(AccountsFragment2.this);

        // Each of these helper listeners is given this fragment so it can reach the public view
        // fields; what each one does lives in its own class.
        searchView.setOnQueryTextListener(new SearchCloseListener(AccountsFragment2.this));

        searchView.setOnSearchClickListener(new ClearClickListener(AccountsFragment2.this));

        searchView.setOnCloseListener(new SearchQueryListener(AccountsFragment2.this));

        // Registered before the adapter is set, so it also hears page changes caused by the
        // adapter setup and the tab clicks wired up later.
        viewPager.addOnPageChangeListener(new PageChangeHandler(AccountsFragment2.this));

        final TabsPagerAdapter adapter;


        // Sets the toolbar title and control visibility by flow. Only the two funds-style
        // identifiers leave the FAB and add-payee button at their layout state. "To" and the funds
        // flows show the search box. Null or unknown identifiers get the "Loans" title.
        if (flowIdentifier != null && flowIdentifier.equals("Accounts")) {

            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("All Operative Accounts");

            addPayeeFab.hide();
            addPayeeButton.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);


        } else if (flowIdentifier != null && flowIdentifier.equals("From")) {


            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("From Account");

            addPayeeFab.hide();
            addPayeeButton.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);

        } else if (flowIdentifier != null && flowIdentifier.equals("To")) {


            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("To Account");

            addPayeeFab.hide();
            addPayeeButton.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);


        } else if (flowIdentifier != null && flowIdentifier.equals("Deposits")) {

            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Deposits");

            addPayeeFab.hide();
            addPayeeButton.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);


        } else if (flowIdentifier != null && (flowIdentifier.equals("Funds") || flowIdentifier.equals("burdwandashboardfunds"))) {

            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Manage Payee");

            // The FAB and button are not hidden here, so adding a payee is possible only in these
            // two flows.
            searchView.setVisibility(View.VISIBLE);


        } else {

            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Loans");

            addPayeeFab.hide();
            addPayeeButton.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);

        }

        // Deposits has just two tabs, fixed and recurring, so fixed mode spreads them over the
        // full width.
        if (flowIdentifier != null && flowIdentifier.equals("Deposits")) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }


        // Maps the current pager page to a payee type and opens AddPayeeFragment in the activity's
        // accountsContainer. Pages 0 and 1 share one type, page 2 sends "OTHER" and page 3 sends
        // "MMID"; any other index opens nothing. The FAB is hidden outside the funds flows.
        addPayeeFab.setOnClickListener
                (new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Bundle myArgs = new Bundle();
                int defaultTabIndex = AddPayeeFragment.DEFAULT_VALUE;
                myArgs.putString("flowIdentifier", "AddPayee");

                // Example: with the pager on page 2, the bundle becomes flowIdentifier "AddPayee",
                // PayeeType "OTHER", IsFav "N". Each new payee starts as not a favourite.
                if (viewPager != null && viewPager.getCurrentItem() == 0) {
                    myArgs.putString("PayeeType", "KDCC");
                    myArgs.putString("IsFav", "N");
                    UiHelper.addFragment(((AppCompatActivity) getActivity()).getSupportFragmentManager(), new AddPayeeFragment(), R.id.accountsContainer, myArgs);
                } else if (viewPager != null && viewPager.getCurrentItem() == 1) {
                    myArgs.putString("PayeeType", "KDCC");
                    myArgs.putString("IsFav", "N");
                    UiHelper.addFragment(((AppCompatActivity) getActivity()).getSupportFragmentManager(), new AddPayeeFragment(), R.id.accountsContainer, myArgs);
                } else if (viewPager != null && viewPager.getCurrentItem() == 2) {
                    myArgs.putString("PayeeType", "OTHER");
                    myArgs.putString("IsFav", "N");
                    UiHelper.addFragment(((AppCompatActivity) getActivity()).getSupportFragmentManager(), new AddPayeeFragment(), R.id.accountsContainer, myArgs);
                } else if (viewPager != null && viewPager.getCurrentItem() == 3) {
                    myArgs.putString("PayeeType", "MMID");
                    myArgs.putString("IsFav", "N");
                    UiHelper.addFragment(((AppCompatActivity) getActivity()).getSupportFragmentManager(), new AddPayeeFragment(), R.id.accountsContainer, myArgs);
                }
            }
        });




        // Same page-to-payee-type mapping as the FAB, so the two controls start the same add flow;
        // a change to one mapping must be made in both.
        addPayeeButton.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Bundle myArgs = new Bundle();
                        int defaultTabIndex = AddPayeeFragment.DEFAULT_VALUE;

                        myArgs.putString("flowIdentifier", "AddPayee");

                        if (viewPager != null && viewPager.getCurrentItem() == 0) {
                            myArgs.putString("PayeeType", "KDCC");
                            myArgs.putString("IsFav", "N");
                            UiHelper.addFragment(((AppCompatActivity) getActivity()).getSupportFragmentManager(), new AddPayeeFragment(), R.id.accountsContainer, myArgs);
                        } else if (viewPager != null && viewPager.getCurrentItem() == 1) {
                            myArgs.putString("PayeeType", "KDCC");
                            myArgs.putString("IsFav", "N");
                            UiHelper.addFragment(((AppCompatActivity) getActivity()).getSupportFragmentManager(), new AddPayeeFragment(), R.id.accountsContainer, myArgs);
                        } else if (viewPager != null && viewPager.getCurrentItem() == 2) {
                            myArgs.putString("PayeeType", "OTHER");
                            myArgs.putString("IsFav", "N");
                            UiHelper.addFragment(((AppCompatActivity) getActivity()).getSupportFragmentManager(), new AddPayeeFragment(), R.id.accountsContainer, myArgs);
                        } else if (viewPager != null && viewPager.getCurrentItem() == 3) {
                            myArgs.putString("PayeeType", "MMID");
                            myArgs.putString("IsFav", "N");
                            UiHelper.addFragment(((AppCompatActivity) getActivity()).getSupportFragmentManager(), new AddPayeeFragment(), R.id.accountsContainer, myArgs);
                        }



                    }
                });


        // Setting up the contents in the viewpager

        ViewPager pager = viewPager;

        // This local copy shadows the field with the same value, so the branches below read the
        // flow as it was when onCreate ran.
        final String flowIdentifier = this.flowIdentifier;

        adapter = new TabsPagerAdapter(getChildFragmentManager(), 0);


        // Tabs are built in this order: savings (type "SBA"), current ("CAA") and, only when
        // odccEnable is set, OD/CC ("ODACCA"). That gives 2 or 3 tabs, and an offscreen limit of 2
        // keeps all of them alive.
        if (flowIdentifier != null && flowIdentifier.equals("Accounts")) {

            infoButton.setVisibility(View.GONE);

            String title = this.getString(R.string.str_savings_account);
            ArrayList<AccountModel> accounts = UserModel.getInstance().getAccountsByType("SBA");
            adapter.addFragment(new AccountsFragment(title, "Accounts", accounts), "Savings Account");

            title = this.getString(R.string.str_current_account);
            accounts = UserModel.getInstance().getAccountsByType("CAA");
            adapter.addFragment(new AccountsFragment(title, "Accounts", accounts), "Current Account");

            // A flag on the AppConfig singleton; the tab-mode block near the end also reads it to
            // fix the tab width when this tab is absent.
            if(AppConfig.getInstance().odccEnable) {
                title = this.getString(R.string.str_odcc_account);
                accounts = UserModel.getInstance().getAccountsByType("ODACCA");
                adapter.addFragment(new AccountsFragment(title, "Accounts", accounts), "OD/CC Account");
            }

            pager.setAdapter(adapter);
            pager.setOffscreenPageLimit(2);


        } else if (flowIdentifier != null && flowIdentifier.equals("From")) {

            // Same three account groups as the Accounts flow, but each page gets "From" as its
            // flow so it acts as a source-account picker. The info button stays visible here, and
            // onClick gives it the from-account help text.
            String title = this.getString(R.string.str_savings_account);
            ArrayList<AccountModel> accounts = UserModel.getInstance().getAccountsByType("SBA");
            adapter.addFragment(new AccountsFragment(title, "From", accounts), "Savings Account");

            title = this.getString(R.string.str_current_account);
            accounts = UserModel.getInstance().getAccountsByType("CAA");
            adapter.addFragment(new AccountsFragment(title, "From", accounts), "Current Account");

            if(AppConfig.getInstance().odccEnable) {
                title = this.getString(R.string.str_odcc_account);
                accounts = UserModel.getInstance().getAccountsByType("ODACCA");
                adapter.addFragment(new AccountsFragment(title, "From", accounts), "OD/CC Account");
            }

            pager.setAdapter(adapter);
            pager.setOffscreenPageLimit(2);

        } else if (flowIdentifier != null && flowIdentifier.equals("To")) {

            // The favourites tab gets only beneficiaries whose favourite flag is exactly "Y"; a
            // null flag counts as not a favourite.
            String title = this.getString(R.string.str_hdr_favourite_payee);
            ArrayList<Beneficiary> beneficiaries = UserModel.getInstance().beneficiaries;

            ArrayList<Beneficiary> favpayees = new ArrayList<>();
            for (Beneficiary beneficiary : beneficiaries) {
                if(beneficiary.getIsFavourite() != null && beneficiary.getIsFavourite().equals("Y")) {
                    favpayees.add(beneficiary);
                }
            }

            adapter.addFragment(new FavouritePayeeFragment(title, favpayees, "To"), this.getString(R.string.str_hdr_favourite_payee));

            final UserModel model = UserModel.getInstance();
            // filteredAccounts is a list on the UserModel singleton that other code can also read.
            // It is cleared first so that rebuilding this view does not add the same accounts
            // twice. It is then filled in this order: savings, current, optional OD/CC, optional
            // recurring deposits, optional loans.
            model.filteredAccounts.clear();
            model.filteredAccounts.addAll(model.getAccountsByType("SBA"));
            model.filteredAccounts.addAll(model.getAccountsByType("CAA"));
            if(AppConfig.getInstance().odccEnable) {
                model.filteredAccounts.addAll(model.getAccountsByType("ODACCA"));
            }
            if (AppConfig.getInstance().rdPayment) {
                model.filteredAccounts.addAll(model.filterAccountsBySubType("Recurring Deposit", "TDA"));
            }
            if(AppConfig.getInstance().loanPayment) {
                model.filteredAccounts.addAll(model.getAccountsByType("LAA"));
            }
            ArrayList<AccountModel> filteredAccounts = model.filteredAccounts;
            // The second tab lists the user's own accounts as transfer targets, built from the
            // list filled above.
            adapter.addFragment(new FavouritePayeeListFragment2(filteredAccounts), this.getString(R.string.str_hdr_within_account));


            String bankstring = this.getString(R.string.str_hdr_jnk_bank);
            ArrayList<Beneficiary> bank = UserModel.getInstance().filterBeneficiariesByType("VSB");
            adapter.addFragment(new FavouritePayeeFragment2(bankstring, bank, "To"), this.getString(R.string.str_hdr_jnk_bank));

            bankstring = this.getString(R.string.str_hdr_other_bank);
            ArrayList<Beneficiary> accountbanks = UserModel.getInstance().filterBeneficiariesByType("ACCOUNT");
            adapter.addFragment(new FavouritePayeeListFragment(bankstring, accountbanks, "To"), this.getString(R.string.str_other_bank));

            // Pages in order: favourites, own accounts, two bank beneficiary groups and, with
            // mmidEnable, a MOBILE group. The offscreen limit is the tab count minus one (5 tabs →
            // 4, 4 tabs → 3), so every page is created and kept alive.
            if (AppConfig.getInstance().mmidEnable) {
                String mmidTitle = this.getString(R.string.str_mmid);
                ArrayList<Beneficiary> mobiles = UserModel.getInstance().filterBeneficiariesByType("MOBILE");
                adapter.addFragment(new FavouritePayeeFragment3(mmidTitle, mobiles, "To"), this.getString(R.string.str_mmid));
                pager.setAdapter(adapter);
                pager.setOffscreenPageLimit(4);
            } else {
                pager.setAdapter(adapter);
                pager.setOffscreenPageLimit(3);
            }
        } else if (flowIdentifier != null && flowIdentifier.equals("Funds")) {

            // Funds pages in order: favourites (0), one bank type (1), ACCOUNT beneficiaries (2)
            // and, with mmidEnable, MOBILE beneficiaries (3). These positions are the indexes at
            // the end of the tags used by notifyBeneficiaryAdded and updateBeneficiaryTabs.
            String title = this.getString(R.string.str_hdr_favourite_payee);
            final ArrayList<Beneficiary> favpayees = UserModel.getInstance().getFavouriteBeneficiaries();
            adapter.addFragment(new FavouritePayeeFragment(title, favpayees, "Funds"), this.getString(R.string.str_hdr_favourite_payee));

            final String bankstring = this.getString(R.string.str_hdr_jnk_bank);
            final ArrayList<Beneficiary> bank = UserModel.getInstance().filterBeneficiariesByType("VSB");
            adapter.addFragment(new FavouritePayeeFragment2(bankstring, bank, "Funds"), this.getString(R.string.str_hdr_jnk_bank));

            String otherBankTitle = this.getString(R.string.str_hdr_other_bank);
            final ArrayList<Beneficiary> accountbanks = UserModel.getInstance().filterBeneficiariesByType("ACCOUNT");
            adapter.addFragment(new FavouritePayeeListFragment(otherBankTitle, accountbanks, "Funds"), this.getString(R.string.str_other_bank));

            if (AppConfig.getInstance().mmidEnable) {
                String mmidTitle = this.getString(R.string.str_mmid);
                ArrayList<Beneficiary> mobiles = UserModel.getInstance().filterBeneficiariesByType("MOBILE");
                adapter.addFragment(new FavouritePayeeFragment3(mmidTitle, mobiles, "Funds"), this.getString(R.string.str_mmid));
                pager.setAdapter(adapter);
                // 4 tabs with limit 3, or 3 tabs with limit 2, so every page stays created and the
                // tag lookups can find it.
                pager.setOffscreenPageLimit(3);
            } else {
                pager.setAdapter(adapter);
                pager.setOffscreenPageLimit(2);
            }
        } else if (flowIdentifier != null && flowIdentifier.equals("burdwandashboardfunds")) {

            // Same four-page layout as Funds, but the bank tab filters on a different type code,
            // and the MOBILE tab is added whatever mmidEnable says.
            String favoriteTitle = this.getString(R.string.str_hdr_favourite_payee);
            ArrayList<Beneficiary> favorites = UserModel.getInstance().getFavouriteBeneficiaries();
            adapter.addFragment(new FavouritePayeeFragment(favoriteTitle, favorites, "burdwandashboardfunds"),
                    this.getString(R.string.str_hdr_favourite_payee));

            String favoriteBankString = this.getString(R.string.str_hdr_jnk_bank);
            final ArrayList<Beneficiary> jointbank = UserModel.getInstance().filterBeneficiariesByType("KOL");
            adapter.addFragment(new FavouritePayeeFragment2(favoriteBankString, jointbank, "burdwandashboardfunds"),
                    this.getString(R.string.str_hdr_jnk_bank));

            String otherBankTitle = this.getString(R.string.str_hdr_other_bank);
            final ArrayList<Beneficiary> accountbank = UserModel.getInstance().filterBeneficiariesByType("ACCOUNT");
            adapter.addFragment(new FavouritePayeeListFragment(otherBankTitle, accountbank, "burdwandashboardfunds"),
                    this.getString(R.string.str_other_bank));

            String sysMmidSTring = this.getString(R.string.str_mmid);
            final ArrayList<Beneficiary> sysMmidUsers = UserModel.getInstance().filterBeneficiariesByType("MOBILE");
            adapter.addFragment(new FavouritePayeeFragment3(sysMmidSTring, sysMmidUsers, "burdwandashboardfunds"),
                    this.getString(R.string.str_mmid));
            // Four tabs with limit 3 keep every page in memory.
            pager.setAdapter(adapter);
            pager.setOffscreenPageLimit(3);
        } else if (flowIdentifier != null && flowIdentifier.equals("Deposits")) {

            // Two deposit tabs, both filtered from term-deposit accounts ("TDA") by sub-type. One
            // neighbour page is enough to keep both alive.
            infoButton.setVisibility(View.GONE);
            String title = this.getResources().getString(R.string.str_fd_tab_title);
            ArrayList<AccountModel> deposits = UserModel.getInstance().filterAccountsBySubType("Fixed/Other Deposit", "TDA");
            adapter.addFragment(new AccountsFragment(title, "Deposits", deposits), this.getResources().getString(R.string.str_fd_tab_title));

            title = this.getResources().getString(R.string.str_rd_tab_title);
            deposits = UserModel.getInstance().filterAccountsBySubType("Recurring Deposit", "TDA");
            adapter.addFragment(new AccountsFragment(title, "Deposits", deposits), this.getResources().getString(R.string.str_rd_tab_title));

            pager.setAdapter(adapter);
            pager.setOffscreenPageLimit(1);
        } else if (flowIdentifier != null && flowIdentifier.equals("Loan")) {

            // Builds four loan tabs from loan accounts ("LAA") by sub-type. Each page receives the
            // resource title, but the title variable is then reassigned, so the tab labels are the
            // fixed English strings. Example: the first page shows str_home_loan inside, while its
            // tab reads "Home Loan".
            infoButton.setVisibility(View.GONE);
            String title = this.getString(R.string.str_home_loan);
            final ArrayList<AccountModel> loans = UserModel.getInstance().filterAccountsBySubType("HOME", "LAA");
            final AccountsFragment accounts = new AccountsFragment(title, "Loan", loans);
            title = "Home Loan";
            adapter.addFragment(accounts, title);

            title = this.getString(R.string.str_vehicle_loan);
            final ArrayList<AccountModel> vehicleloan = UserModel.getInstance().filterAccountsBySubType("VEHICLE", "LAA");
            final AccountsFragment transportloan = new AccountsFragment(title, "Loan", vehicleloan);
            title = "Vehicle Loan";
            adapter.addFragment(transportloan, title);

            title = this.getString(R.string.str_personal_loan);
            final ArrayList<AccountModel> personalloan = UserModel.getInstance().filterAccountsBySubType("PERSONAL", "LAA");
            final AccountsFragment personal = new AccountsFragment(title, "Loan", personalloan);
            title = "Personal Loan";
            adapter.addFragment(personal, title);

            title = this.getString(R.string.str_other_loan);
            final ArrayList<AccountModel> otherloan = UserModel.getInstance().filterAccountsBySubType("OTHERS", "LAA");
            final AccountsFragment others = new AccountsFragment(title, "Loan", otherloan);
            title = "Other Loan";

            // Four tabs with an offscreen limit of 3 keep every loan page alive.
            adapter.addFragment(others, title);
            pager.setAdapter(adapter);
            pager.setOffscreenPageLimit(3);
        } else {

            // Also reached when flowIdentifier is null or unknown. It builds three loan tabs
            // labelled "HOME", "Transport" and "PERSONAL", with no "other" tab, and a limit of 2
            // that keeps all three alive.
            infoButton.setVisibility(View.GONE);
            final String homeTitle = this.getString(R.string.str_home_loan);
            ArrayList<AccountModel> loans = UserModel.getInstance().filterAccountsBySubType("HOME", "LAA");
            adapter.addFragment(new AccountsFragment(homeTitle, "Loan", loans), "HOME");

            final String vehicleTitle = this.getString(R.string.str_vehicle_loan);
            loans = UserModel.getInstance().filterAccountsBySubType("VEHICLE", "LAA");
            adapter.addFragment(new AccountsFragment(vehicleTitle, "Loan", loans), "Transport");

            final String personalTitle = this.getString(R.string.str_personal_loan);
            loans = UserModel.getInstance().filterAccountsBySubType("PERSONAL", "LAA");
            adapter.addFragment(new AccountsFragment(personalTitle, "Loan", loans), "PERSONAL");
            pager.setAdapter(adapter);
            pager.setOffscreenPageLimit(2);
        }

        // Without OD/CC, the From and Accounts flows have only two tabs. The value 1 is
        // TabLayout.MODE_FIXED, so those two tabs share the width, as Deposits does above.
        if (!AppConfig.getInstance().odccEnable) {
            String flow = this.flowIdentifier;
            if (flow != null && flow.equals("From")) {
                tabLayout.setTabMode(1);
            } else {
                flow = this.flowIdentifier;
                if (flow != null && flow.equals("Accounts")) {
                    tabLayout.setTabMode(1);
                }
            }
        }

        // Must run after setAdapter, because the tabs are built from the adapter's pages and
        // titles at this point.
        tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }

    //
    //
    // LISTENERS ----------------------------
    //
    //
    @Override
    public final void onClick(View view){
        // Chooses the help text by flow: "From", "To" and "Funds" each have their own string.
        // Every other flow shows an empty tooltip; the Accounts, Deposits and loan flows hide this
        // button anyway.
        if (view.getId() == R.id.imgInfo) {
            FragmentActivity context = getActivity();

            String helpText = "";
            String flow = this.flowIdentifier;
            if (flow != null && flow.equals("From")) {
                helpText = getResources().getString(R.string.from_account_help_text);
            } else {
                String otherFlow = this.flowIdentifier;
                if (otherFlow != null) {
                    if (otherFlow.equals("To")) {
                        helpText = getResources().getString(R.string.to_account_help_text);
                    } else if (this.flowIdentifier.equals("Funds")) {
                        helpText = getResources().getString(R.string.manage_payee_help_text);
                    }
                }
            }
            // The tooltip is anchored to the info button so it appears next to it.
            AppUtils.showTooltip(context, helpText, this.infoButton);
        }
    }

    // Page fragments are looked up by the tags the pager adapter assigns to them.
    public final void notifyBeneficiaryAdded(Beneficiary beneficiary) {
        // Despite its name, this calls removeBeneficiary on a page's adapter. The transaction type
        // picks the page: two bank codes go to page 1, "ACCOUNT" to page 2. A null or unmatched
        // type changes nothing in this chain.
        String transactionType = beneficiary.getTransactionType();
        if (transactionType != null && (transactionType.equals("KOL") || transactionType.equalsIgnoreCase("UBI"))) {
            ((FavouritePayeeFragment2) getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:1")).adapter.removeBeneficiary(beneficiary);
        } else if (transactionType != null && transactionType.equals("ACCOUNT")) {
            ((FavouritePayeeListFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:2")).adapter.removeBeneficiary(beneficiary);
        }

        // Checked on its own rather than as part of the chain above. "MOBILE" goes to page 3,
        // which must already exist: findFragmentByTag returns null otherwise, and the cast call
        // then throws.
        if (transactionType != null && transactionType.equals("MOBILE")) {
            ((FavouritePayeeFragment3) getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:3")).adapter.removeBeneficiary(beneficiary);
        }
    }

    /**
     * Routes on the type argument, not the beneficiary's own transaction type. For each ACCOUNT,
     * MOBILE and bank-code case, page 0 gets updateList when isFavourite is false and
     * addFavouritePayee when it is true, and the matching type page then gets the new flag.
     * Example: type "ACCOUNT" with isFavourite true adds to favourites and calls
     * updateFavouriteFlag(beneficiary, true) on page 2.
     */
    public final void updateBeneficiaryTabs(Beneficiary beneficiary, String type, boolean isFavourite) {
        String transactionType = beneficiary.getTransactionType();
        // This first test singles out one bank code, whose type page is page 1 and is handled in
        // the outer else at the end.
        if (!type.equals("KOL")) {
            if (type.equals("ACCOUNT")) {
                if (!isFavourite) {
                    Fragment myFragment = getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:0");
                    FavouritePayeeFragment items = (FavouritePayeeFragment) myFragment;
                    items.updateList(beneficiary);
                    ((FavouritePayeeListFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:2")).updateFavouriteFlag(beneficiary, isFavourite);
                } else {
                    Fragment myFragment2 = getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:0");
                    FavouritePayeeFragment items2 = (FavouritePayeeFragment) myFragment2;
                    items2.addFavouritePayee(beneficiary);
                    ((FavouritePayeeListFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:2")).updateFavouriteFlag(beneficiary, isFavourite);
                }

            } else if (type.equals("MOBILE")) {
                // Same pattern as ACCOUNT, but the type page is page 3 and its method is
                // updateFavouriteState.
                if (!isFavourite) {
                    Fragment myFragment3 = getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:0");
                    FavouritePayeeFragment items3 = (FavouritePayeeFragment) myFragment3;
                    items3.updateList(beneficiary);
                    ((FavouritePayeeFragment3) getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:3")).updateFavouriteState(beneficiary, isFavourite);
                } else {
                    Fragment myFragment4 = getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:0");
                    FavouritePayeeFragment items4 = (FavouritePayeeFragment) myFragment4;
                    items4.addFavouritePayee(beneficiary);
                    ((FavouritePayeeFragment3) getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:3")).updateFavouriteState(beneficiary, isFavourite);
                }

            } else {
                ((FavouritePayeeFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:0")).updateList(beneficiary);
                // Fallback for any other type argument. Page 0 always gets updateList whatever
                // isFavourite is. The beneficiary's own transaction type then picks which type
                // page receives the flag; a null or unmatched type updates no type page.
                if (transactionType != null && (transactionType.equals("KOL") || transactionType.equalsIgnoreCase("UBI"))) {
                    ((FavouritePayeeFragment2) getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:1")).updateFavouriteStatus(beneficiary, isFavourite);
                } else if (transactionType != null && transactionType.equals("ACCOUNT")) {
                    ((FavouritePayeeListFragment) getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:2")).updateFavouriteFlag(beneficiary, isFavourite);
                } else if (transactionType != null && transactionType.equals("MOBILE")) {
                    ((FavouritePayeeFragment3) getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:3")).updateFavouriteState(beneficiary, isFavourite);
                }
            }
        } else {
            // The bank-code case: favourites on page 0 are updated the same way as above, and page
            // 1 gets updateFavouriteStatus with the new flag.
            if (!isFavourite) {
                Fragment myFragment3 = getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:0");
                FavouritePayeeFragment items3 = (FavouritePayeeFragment) myFragment3;
                items3.updateList(beneficiary);
                ((FavouritePayeeFragment2) getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:1")).updateFavouriteStatus(beneficiary, isFavourite);
            } else {
                Fragment myFragment4 = getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:0");
                FavouritePayeeFragment items4 = (FavouritePayeeFragment) myFragment4;
                items4.addFavouritePayee(beneficiary);
                ((FavouritePayeeFragment2) getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:1")).updateFavouriteStatus(beneficiary, isFavourite);
            }

        }
    }

    /**
     * Touches only the favourites page at position 0, through updateList. No type page is changed,
     * and page 0 must already be created for the lookup to succeed.
     */
    public final void addFavouriteBeneficiary(Beneficiary beneficiary) {
        Fragment myFragment3 = getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:0");
        ((FavouritePayeeFragment) myFragment3).updateList(beneficiary);

    }

}
