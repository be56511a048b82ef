/*
 * Runs the logged-in home screen: account cards in a pager, pages of shortcut icons, banner images
 * and a hand-built side menu, with taps handed off to other screens. Network data comes through
 * executeRequest, which gives each call a string tag; onResponse reads the tag of the client's
 * last request to pick a branch. Several branches start the next call, so the account fetch from
 * onCreate leads to banner images, then notifications, then the locally built shortcut pages. A
 * static flag and a broadcast receiver tie the screen to the session timeout service, which is
 * started here and stopped on logout or destroy. Profile photos go from the camera or gallery
 * through a crop screen, and the chosen path is kept in secure preferences.
 */
package com.misanor.kdcc.dashboard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.misanor.kdcc.NotificationActivity;
import com.misanor.kdcc.WebLoadActivity;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.bbps.OmniBBPSActivity;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.deltabbps.DeltaBBPSActivity;
import com.misanor.kdcc.fundTransfer.FundTransferActivity;
import com.misanor.kdcc.fundTransfer.StatementDetailsActivity;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.fundTransfer.model.FundTransferModel;
import com.misanor.kdcc.kdccbbps.KDCCBBPSActivity;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.misanor.kdcc.navigation.model.NotificationDetailsModel;
import com.misanor.kdcc.nli.fragment.BranchListFragment;
import com.misanor.kdcc.nli.fragment.ContactUsFragment;
import com.misanor.kdcc.nli.fragment.FeedbackFragment;
import com.misanor.kdcc.nli.fragment.ProductsFragment;
import com.misanor.kdcc.registration.LoginActivity;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.AutoScrollViewPager;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.CropImageActivity;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;

import app.ui2.FaqFragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.dashboard.listeners.AccountBalanceClickListener;
import app.dashboard.listeners.BurdwanErrorDialogListener;
import app.dashboard.listeners.BurdwanOpenAccountInfoListener;
import app.dashboard.listeners.BurdwanPinDialogListener;
import app.dashboard.listeners.BurdwanSettingsRedirectListener;
import app.dashboard.listeners.BurdwanToggleBalanceListener;
import app.dashboard.listeners.DepositsTabClickListener;
import app.dashboard.listeners.DepositsTabClickListener2;
import app.dashboard.listeners.NavigationMenuClickListener;
import app.dashboard.listeners.QuickActionClickListener;

import app.dashboard.NavigationPagerAdapter;
import app.dashboard.FadeScalePageTransformer;
import app.dashboard.CardPagerAdapter;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.image.SecurePrefs;

import app.payee2.PayeeDetailsFragment;
import app.payee2.AddPayeeFragment;

import app.nav.UiHelper;

import app.bbps.request.BillRequestBuilder;

import app.obdeno.CryptoUtils;
import json.JsonMapper;
import beneficiary.BeneficiaryRequest;
import items.BannerModel;
import items.NavItem;

/**
 * One object takes every callback the screen needs: shortcut taps from the icon pager, drawer menu
 * picks, view clicks, network replies and errors, and dialog answers. That lets the request, reply
 * and dialog flows below share fields such as the current card, the progress dialog and the photo
 * path without passing them around.
 */
public class BurdwanDashboardNavigationActivity extends AppCompatActivity implements NavigationPagerAdapter.DashboardListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject>, ErrorDialogListener {
    public static final String TAG = BurdwanDashboardNavigationActivity.class.getName();
    /**
     * Static, so it outlives a single instance: it turns true once onCreate registers the receiver
     * and starts the timeout service, and false again only in unregisterSessionReceiver. A second
     * instance created while it is true skips registration and the service restart, and
     * clearActivityReference reads it to decide whether the application's top-activity reference
     * may be dropped.
     */
    public static boolean sessionReceiverRegistered = false;

    /**
     * Replaced on every executeRequest call. onResponse chooses its branch from the tag of this
     * client's last request, not from the reply itself, which is why the calls in this class are
     * started one after another from inside earlier replies.
     */
    public NetworkClient volleyRequester;
    /**
     * Set to this in onCreate and handed to dialogs and card listeners as their callback target;
     * it is null before that assignment.
     */
    public BurdwanDashboardNavigationActivity activity;
    /**
     * A single shared dialog: executeRequest replaces it for each call, and onResponse,
     * onErrorResponse and dismissProgressDialog close whichever one is current.
     */
    public ProgressDialog progressDialog;

    /**
     * Formatted strings from the most recent balance reply; the raw numbers are kept on the
     * account model instead.
     */
    public String availableBalance;
    public String ledgerBalance;
    public String selectedAmount;

    public DrawerLayout drawerLayout;
    public View rootLayout;
    public ViewPager accountPager;
    public TextView lastLoginText;
    public TextView customerNameText;
    public TextView lastSyncText;
    public ImageView profileImage;
    public Uri photoUri;
    public String photoPath;
    public ImageView navProfileImage;
    public ImageView balEnquiryIcon;
    public ImageView favIcon;
    public ImageView notifyIcon;
    public LinearLayout settingsLayout;
    public LinearLayout navIcon;
    public LinearLayout navTitle;
    public LinearLayout navArrow;
    /**
     * Ids handed out to menu rows by buildSection. Entries are appended on every rebuild, and the
     * row click handlers walk the list to reset every row to the idle colour before highlighting
     * the tapped one.
     */
    public ArrayList<Integer> itemIds;

    public WormDotsIndicator accountDots;
    public View accountView;
    /**
     * Backs the account card pager. It starts with one masked placeholder card so the pager has a
     * page before the account reply arrives; the FetchAllAccountsService branch appends real
     * accounts and removes the older entries.
     */
    public ArrayList<AccountModel> accountModels;
    /**
     * Shown state of the current card's balance, copied from its account by the eye toggle.
     */
    public boolean balanceVisible;
    public ConstraintLayout fingerprintView;
    public SwitchCompat fingerprintSwitch;
    /**
     * Remembered by setBiometric so that the disable reply can pass it to updateFingerprintState,
     * which shows its result dialog only when this is true.
     */
    public boolean biometricEnabled;
    public ArrayList<String> bannerImages;

    public AutoScrollViewPager bannerPager;
    public WormDotsIndicator bannerDots;

    public ViewPager dashIconPager;
    public WormDotsIndicator dashIconDots;
    public MovableFloatingActionButton chatbotButton;

    public ArrayList<BannerModel> bannerModels;

    /**
     * Starting id given to openSection for submenu rows. openSection counts up on its own
     * parameter, so this field stays 1 and each submenu's rows get ids 1, 2, 3 and so on.
     */
    public int id = 1;
    /**
     * Next id for main menu rows. buildSection pre-increments it, so starting from 1 the nine
     * items get ids 2 to 10; the click handlers subtract one to get the section number, and
     * openSection sets it back to 1 before each rebuild so the same ids come out again.
     */
    public int viewIdCounter = 1;
    public boolean bannersLoaded;
    public ArrayList<NavItem> navItems;

    public ArrayList<String> depositItems;
    public ArrayList<String> transferItems;
    public ArrayList<String> serviceItems;
    public ArrayList<String> loanItems;
    public ArrayList<NotificationDetailsModel> notifications;

    public LinearLayout contactUsLayout;
    public LinearLayout locateUsLayout;
    public LinearLayout productsLayout;

    /**
     * Chooses between the active and the plain bell icon. onResume sets it to false before
     * refetching notifications, and nothing in the class sets it to true, so a new instance shows
     * the outline icon in onCreate.
     */
    public Boolean hasUnreadNotifications = false;
    /**
     * Turned on after the banner image reply. onResume refreshes notifications only after that, so
     * the first onResume, which runs while the account call is still out, does not send a request
     * whose tag would displace the pending one.
     */
    public Boolean dataLoaded = false;

    // Logs the user out when the session timeout service reports that the timer ran out
    public BroadcastReceiver sessionTimeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent broadcastIntent) {
            try {
                // Broadcasts without extras are ignored.
                Bundle extras = broadcastIntent.getExtras();
                if (extras == null) {
                    return;
                }
                // A RESULT value of TRH unregisters this receiver first, so the timeout dialog is
                // raised once, and then shows it over whichever activity the application records
                // as top. The dialog reports back with the SessionLogout tag, which
                // onErrorDialogAccepted handles by finishing the screens.
                String timeUp = extras.getString("RESULT");
                if (timeUp != null) {
                    if (timeUp.equals("TRH")) {
                        unregisterSessionReceiver();
                        AppUtils.showNoInternetDialog(JnkApplication.getInstance().topActivity,
                                activity, getResources().getString(R.string.title_session_timeout), Constants.ErroDialogTag.SessionLogout,
                                getResources().getString(R.string.str_okay), "");
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Wires the views, starts the session timer, shows placeholder content and sends the first
        // request. The account reply then drives the rest of the loading chain, so anything that
        // must exist before a reply arrives has to be set up in this method.
        super.onCreate(savedInstanceState);

        AppUtils.preventScreenshots(this);
        AppUtils.showDeveloperModeAlert(this);
        setContentView(R.layout.activity_dash_navigation_bur);
        AppUtils.disableAutofill(this);
        accountDots = findViewById(R.id.worm_dots_indicator);

        SecurePrefs.getInstance().getSecureValue("IFE");

        accountPager = findViewById(R.id.view_pager);
        dashIconPager = findViewById(R.id.view_pager_dash_icon);
        dashIconDots = findViewById(R.id.worm_dots_indicator_dash_icon);
        chatbotButton = findViewById(R.id.chatbot);
        //Chatbot

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Opens the in-app web screen with a fixed page and title; no request of this class is
        // involved.
        chatbotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BurdwanDashboardNavigationActivity.this, WebLoadActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("WEBURL",  "https://chatbot.example/bank/home.html");
                bundle.putString("activityTitle", "Chatbot");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        // When no receiver is registered, any running timeout service is stopped first, so the
        // start below begins a fresh timer. Stopping a service that is not running has no effect.
        try {
            if (!sessionReceiverRegistered) {
                Context receiverContext = getApplicationContext();
                Intent intentReceiver = new Intent(receiverContext, SessionTimeOutService.class);
                stopService(intentReceiver);
            }
        } catch (Exception e) {
            e.getMessage();
        }

        // Registration, service start and the flag are done together, so a later instance sees the
        // flag and leaves the running timer alone.
        if (!sessionReceiverRegistered) {
            // The plain registration below API 33, and the platform call with the not-exported flag
            // from API 33 on, so there only this app's broadcasts reach it.
            if (Build.VERSION.SDK_INT < 33) {

                registerReceiver(sessionTimeoutReceiver, new IntentFilter("com.infrasofttech.VeerashaivaSahakariBank"));
            } else {

                registerReceiver(sessionTimeoutReceiver, new IntentFilter("com.infrasofttech.VeerashaivaSahakariBank"), Context.RECEIVER_NOT_EXPORTED);
            }

            // The service is started only after the receiver exists, so a timeout broadcast cannot
            // arrive before something is listening for it.
            Context applicationContext = getApplicationContext();
            Intent intentService = new Intent(applicationContext, SessionTimeOutService.class);
            startService(intentService);
            sessionReceiverRegistered = true;
        }
        rootLayout = findViewById(R.id.cldashActivity);

        lastLoginText = findViewById(R.id.tvLastLogin);
        customerNameText = findViewById(R.id.tvCustomerName);
        profileImage = findViewById(R.id.imageView_dp);
        ImageButton helpIcon=findViewById(R.id.ib_help);
        bannerDots = findViewById(R.id.login_worm_dots_indicator);
        bannerPager=findViewById(R.id.login_view_pager);
        notifyIcon = findViewById(R.id.action_notify);
        // In a fresh instance the field is still false here, so the outline icon is the one set.
        if (hasUnreadNotifications)
            notifyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification_active));
        else
            notifyIcon.setImageDrawable(getResources().getDrawable(R.drawable.outline_notifications_24px));
        favIcon = findViewById(R.id.action_fav);
        contactUsLayout=findViewById(R.id.contact_us_layout);
        locateUsLayout=findViewById(R.id.locate_us_layout);
        productsLayout=findViewById(R.id.products_layout);
        settingsLayout=findViewById(R.id.settings_layout);
        favIcon.setOnClickListener(this);
        notifyIcon.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
        locateUsLayout.setOnClickListener(this);
        productsLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        profileImage.setOnClickListener(this);

        accountModels = new ArrayList<>();
        activity = this;

        String customer = SecurePrefs.getInstance().getSecureValue("VFKS");
        String lastLogin = SecurePrefs.getInstance().getQrwt();

        customerNameText.setText(customer);
        // getQrwt must return a value here, since replace is called on it. Commas are removed for
        // this label, while the drawer header below shows the text with its commas.
        lastLoginText.setText(String.format(getResources().getString(R.string.str_last_login), (lastLogin.replace(",", ""))));
        // Placeholder card with masked fields and the INR currency code, so the pager and its dots
        // have one page to show. The account reply counts it as stale and removes it once real
        // accounts are added.
        AccountModel accountModel= new AccountModel();
        accountModel.setAccNum("XXXXX");
        accountModel.setAccType("XXXXX");
        accountModel.setBalance("XXXX");
        accountModel.setCurrencyCode("INR");

        accountModels.add(accountModel);
        CardPagerAdapter adapterOne = new CardPagerAdapter(BurdwanDashboardNavigationActivity.this, accountModels, 0);
        accountPager.setAdapter(adapterOne);
        accountPager.setPageTransformer(false, new FadeScalePageTransformer());
        accountDots.setViewPager(accountPager);


        // Starts the request chain: the account reply requests banner images, that reply requests
        // notifications, and the notification reply builds the shortcut pages with loadBanners.
        fetchAccounts();

        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.getMenu();
        navIcon=findViewById(R.id.nav_icon);
        navTitle=findViewById(R.id.nav_title);
        navArrow=findViewById(R.id.nav_arrow);
        itemIds=new ArrayList<>();
        navItems=new ArrayList<>();
        // The order of this list fixes the section numbers openSection switches on: the item at
        // position i becomes section i + 1, so Home is 1, Deposits 2 and Back 9. Items given an
        // arrow drawable are the ones whose sections open a submenu.
        navItems.add(new NavItem(R.drawable.ic_nav_home,"Home",null));
        navItems.add(new NavItem(R.drawable.ic_nav_deposits, "Deposits", R.drawable.ic_arrowright));
        navItems.add(new NavItem(R.drawable.ic_nav_loans, "Loans", R.drawable.ic_arrowright));
        navItems.add(new NavItem(R.drawable.ic_nav_card, "Cards", null));
        navItems.add(new NavItem(R.drawable.ic_nav_bccb_pay, "Bank Pay", R.drawable.ic_arrowright));
        navItems.add(new NavItem(R.drawable.ic_loginbhimupi, getResources().getString(R.string.str_bhimUpi), null));
        navItems.add(new NavItem(R.drawable.ic_nav_bill_pay, "Bill Pay", null));
        navItems.add(new NavItem(R.drawable.ic_nav_service_request, "Service Request", R.drawable.ic_arrowright));
        navItems.add(new NavItem(R.drawable.ic_back_arrow, "Back", null));

        // Submenu labels. openSection turns each string into a row in the order listed, and the
        // click listener for that section receives the tapped TextView.
        depositItems=new ArrayList<>();
        depositItems.add("All");
        depositItems.add("Fixed Deposit");
        depositItems.add("Recurring Deposit");
        depositItems.add("Others");

        transferItems=new ArrayList<>();
        transferItems.add("MMID Generation");
        transferItems.add("Add New Payee");
        transferItems.add("Fund Transfer");
        transferItems.add("Quick Pay");

        loanItems=new ArrayList<>();
        loanItems.add("Home Loan");
        loanItems.add("Vehicle Loan");
        loanItems.add("Personal Loan");
        loanItems.add("Other Loan");

        serviceItems=new ArrayList<>();
        serviceItems.add("Cheque Book Services");
        serviceItems.add("Request for Nominee Updation");
        serviceItems.add("Positive Pay");
        serviceItems.add("Form 15-G/H");
        serviceItems.add("Interest Certificate");
        serviceItems.add("Standard Instructions");
        serviceItems.add("View/Cancel SI");
        // First build of the main menu with the counter at 1, giving row ids 2 to 10.
        buildSection(navIcon,navTitle,navArrow);

        // syncState runs before the stock indicator is turned off; the custom menu icon then needs
        // its own click listener, which opens or closes the drawer from the left.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_menu, getTheme()));
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle drawer toggle click
                if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });

        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps the drawer menu icons in their own colours.
        navigationView.setItemIconTintList(null);
        View header = navigationView.getHeaderView(0);
        // The logout row and version label are looked up in the activity layout, not in the drawer
        // header; tapping the row asks for confirmation before any logout request is sent.
        ConstraintLayout logoutView = findViewById(R.id.logout_view);
        TextView version =findViewById(R.id.tv_version);
        version.setText(String.format(getResources().getString(R.string.str_version), "2.0.6"));
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogout();
            }
        });

        fingerprintView = findViewById(R.id.fingerprint_view);
        fingerprintSwitch = findViewById(R.id.switch_fingerprint);
        // The fingerprint row stays hidden until updateFingerprintState makes it visible in
        // response to a reply or a dialog answer.
        fingerprintView.setVisibility(View.GONE);

        LinearLayout linearLayout = header.findViewById(R.id.navLayout);
        navProfileImage = header.findViewById(R.id.dp_circular_view);
        lastSyncText = header.findViewById(R.id.tv_last_sync);
        TextView userName =  header.findViewById(R.id.tv_name);
        userName.setText(customer);
        lastSyncText.setText(String.format(getResources().getString(R.string.str_last_login), (lastLogin)));

        navProfileImage.setOnClickListener(this);

        // The stored photo path is decoded for both profile views; BitmapFactory.decodeFile
        // returns null for an unreadable file, which leaves the views empty. photoPath is seeded
        // with the same path.
        if (SecurePrefs.getInstance().getXwe() != null) {
            navProfileImage.setImageBitmap(BitmapFactory.decodeFile(SecurePrefs.getInstance().getXwe()));
            profileImage.setImageBitmap(BitmapFactory.decodeFile(SecurePrefs.getInstance().getXwe()));
            photoPath = SecurePrefs.getInstance().getXwe();

        } else {
            navProfileImage.setImageResource(R.drawable.ic_account_circle);
            profileImage.setImageResource(R.drawable.ic_account_circle);

        }

        // ViewPager calls onPageScrolled on every frame of a swipe, so the current card's
        // listeners are rebound repeatedly. The current card's view must carry the tag "account"
        // plus its index for the lookups below to find it.
        accountPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // accountView and balEnquiryIcon are fields because the balance reply branch later
                // reads accountView to reach the eye icon of the card shown.
                accountView = accountPager.findViewWithTag("account" + accountPager.getCurrentItem());
                balEnquiryIcon = accountView.findViewById(R.id.ivBalEnquiry);
                TextView balType = accountView.findViewById(R.id.tv_bal_type);
                AccountModel account = accountModels.get(accountPager.getCurrentItem());
                if (account != null) {
                    customerNameText.setText(account.getCustomerName());
                }
                // Accounts of type ODA or CCA show the ledger balance label and all others the
                // available balance label; for example, a CCA card reads as ledger balance.
                if (account != null && account.getAccTypeCode() != null
                        && (account.getAccTypeCode().equalsIgnoreCase("ODA") || account.getAccTypeCode().equalsIgnoreCase("CCA"))) {

                    balType.setText(getString(R.string.ledger_balance));
                } else {
                    balType.setText(getString(R.string.available_balance));
                }

                ImageView viewPassword = accountView.findViewById(R.id.bal_visibility);
                LinearLayout amount = accountView.findViewById(R.id.llcontainer);

                // Each listener gets the activity, so taps on the balance icon, the amount area or
                // the eye icon act on the card at the pager's current position.
                balEnquiryIcon.setOnClickListener(new AccountBalanceClickListener(activity));
                amount.setOnClickListener(new BurdwanOpenAccountInfoListener(activity));
                TextView balance=accountView.findViewById(R.id.tvAccountBalance);
                viewPassword.setOnClickListener(new BurdwanToggleBalanceListener(activity, viewPassword));
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Static helper that sends the disable request with the device id. Its reply, under the
     * disableService tag, clears all secure preferences on success and shows a dialog tagged
     * DeregisterService, whose acceptance closes the task.
     */
    public static void disableServices(BurdwanDashboardNavigationActivity activity, String deviceId) {
        String faceMobile = SecurePrefs.getInstance().getSecureValue("FKDC");
        BillRequestBuilder requestBuilder = new BillRequestBuilder(activity, BaseRequest.SubAction.DisableServices, BaseRequest.Action.DisableServices);
        JSONObject jsonRequest = requestBuilder.buildCredentialsRequest(
                faceMobile, deviceId);
        activity.executeRequest(activity, jsonRequest, activity.getString(R.string.please_wait), "disableService");
    }

    // Position of the account with the given number, or 0 when it is not in the list
    public static int findAccountIndex(BurdwanDashboardNavigationActivity activity, String accNum, ArrayList list) {
        int index = 0;
        // The comparison ignores case: in a list holding accounts A1, B2 and C3, looking up "b2"
        // returns 1. A number not in the list returns 0, the same answer as a match at the first
        // position, so a caller cannot tell the two apart.
        for (int i = 0; i < list.size(); i++) {
            if (((AccountModel) list.get(i)).getAccNum().equalsIgnoreCase(accNum)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Called from the menu row handlers with the row id minus one. Sections 2, 3, 5 and 8 fill
     * linearLayout with one row per label and give them ids counting up from id; the caller then
     * puts linearLayout into the title column. The other sections reset the counter and rebuild
     * the main menu.
     */
    public final void openSection(int sectionId, LinearLayout linearLayout, int id, LinearLayout icon, LinearLayout title, LinearLayout arrow)
    {
        switch (sectionId) {
            case 1:
                viewIdCounter = 1;
                buildSection(icon, title, arrow);
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                break;
            case 2:
                // Each row gets its own id, counting up from the id passed in; purple marks the
                // title column as showing a submenu.
                for (int i = 0; i < depositItems.size(); i++) {
                    final View view = getLayoutInflater().inflate(R.layout.textitemwhite, null);
                    TextView textView = view.findViewById(R.id.txt);
                    textView.setId(id);
                    textView.setText(depositItems.get(i));

                    title.setBackgroundColor(getResources().getColor(R.color.purple_500));

                    linearLayout.addView(view);
                    textView.setOnClickListener(new DepositsTabClickListener2(this, textView, icon, title, arrow));
                    id += 1;

                }
                break;
            case 3:
                for (int i = 0; i < loanItems.size(); i++) {
                    final View view = getLayoutInflater().inflate(R.layout.textitemwhite, null);
                    TextView textView = view.findViewById(R.id.txt);
                    textView.setId(id);
                    textView.setText(loanItems.get(i));
                    title.setBackgroundColor(getResources().getColor(R.color.purple_500));
                    linearLayout.addView(view);
                    textView.setOnClickListener(new DepositsTabClickListener(this, textView, icon, title, arrow));
                    id += 1;
                }
                break;
            // Cards and BHIM UPI rebuild the main menu and show a coming-soon toast instead of
            // opening anything.
            case 4:
                viewIdCounter = 1;
                buildSection(icon, title, arrow);
                AppUtils.showToast(this, getString(R.string.str_coming_soon));
                break;
            case 5:
                for (int i = 0; i < transferItems.size(); i++) {
                    final View view = getLayoutInflater().inflate(R.layout.textitemwhite, null);
                    TextView textView = view.findViewById(R.id.txt);
                    textView.setId(id);
                    textView.setText(transferItems.get(i));
                    title.setBackgroundColor(getResources().getColor(R.color.purple_500));

                    linearLayout.addView(view);
                    textView.setOnClickListener(new QuickActionClickListener(this, textView, icon, title, arrow));
                    id += 1;
                }
                break;
            case 6:
                viewIdCounter = 1;
                buildSection(icon, title, arrow);
                AppUtils.showToast(this, getString(R.string.str_coming_soon));
                break;
            // Bill Pay launches a screen only while the drawer is open; the screen follows the
            // configured biller type, D, H or I, and any other value shows the coming-soon toast.
            case 7:
                viewIdCounter = 1;
                buildSection(icon, title, arrow);
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                    String faceBillerTye = AppConfig.getInstance().billdeskEnable;
                    Intent accountIntent;
                    switch (faceBillerTye) {
                        case "D":
                            accountIntent = new Intent(this, DeltaBBPSActivity.class);
                            startActivity(accountIntent);
                            break;
                        case "H":
                            accountIntent = new Intent(this, OmniBBPSActivity.class);
                            startActivity(accountIntent);
                            break;
                        case "I":
                            accountIntent = new Intent(this, KDCCBBPSActivity.class);
                            startActivity(accountIntent);
                            break;
                        default:
                            AppUtils.showToast(this, getString(R.string.str_coming_soon));
                            break;
                    }
                }
                break;
            case 8:
                for (int i = 0; i < serviceItems.size(); i++) {
                    final View view = getLayoutInflater().inflate(R.layout.textitemwhite, null);
                    TextView textView = view.findViewById(R.id.txt);
                    textView.setId(id);
                    textView.setText(serviceItems.get(i));
                    title.setBackgroundColor(getResources().getColor(R.color.purple_500));
                    linearLayout.addView(view);
                    textView.setOnClickListener(new NavigationMenuClickListener(this, textView, icon, title, arrow));
                    id += 1;
                }
                break;
            case 9:
                viewIdCounter = 1;
                buildSection(icon, title,arrow);
                break;
        }
    }

    /**
     * The reply to this request, under BalanceEnquiryService, writes to the account at the pager's
     * current position rather than to the account passed here, so the pager has to stay on that
     * card until the reply arrives.
     */
    public final void fetchBalance(String accountHolder)

    {
        final BillRequestBuilder requestBuilder = new BillRequestBuilder(this, BaseRequest.SubAction.BalanceEnquiryService, BaseRequest.Action.BalanceEnquiryService);
        JSONObject jsonRequest = requestBuilder.buildAccountRequest(SecurePrefs.getInstance().getSecureValue("FKDC"), accountHolder);
        executeRequest(this, jsonRequest, getString(R.string.please_wait), "BalanceEnquiryService");
    }

    /**
     * Without the camera permission it asks for it under request code 101, and
     * onRequestPermissionsResult calls this method again once it is granted. With permission,
     * nothing happens if no app can take a picture or the file cannot be created.
     */
    public final void openCamera() {
        if (CryptoUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraIntent.resolveActivity(this.getPackageManager()) != null) {
                // createImageFile also sets photoPath, which the result for request code 2 reads
                // to find the captured picture.
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // no file, so the camera is not started
                }
                if (photoFile != null) {
                    // The camera app receives a content URI from the FileProvider, whose authority
                    // must match the provider declared for this package, and writes the full-size
                    // image into the file.
                    Uri photoURI = FileProvider.getUriForFile(this.getApplicationContext(), "com.infrasofttech.VeerashaivaSahakariBank.provider", photoFile);

                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(cameraIntent, 2);
                }
            }
        } else {

            requestPermissions(new String[]{Manifest.permission.CAMERA}, 101);

        }
    }

    /**
     * Drops the application's top-activity reference only if it points at this screen and the
     * session receiver is already released. In onPause the flag is normally still true, so the
     * reference stays; in onDestroy it runs after unregisterSessionReceiver has cleared the flag.
     */
    public final void clearActivityReference() {
        if (this.equals(JnkApplication.getInstance().topActivity) && sessionReceiverRegistered == false)
            JnkApplication.getInstance().topActivity = null;
    }

    public final File createImageFile() throws IOException {
        // The name is JPEG_, a time stamp in yyyyMMdd_HHmmss form and an underscore;
        // Locale.ENGLISH keeps the digits ASCII, and createTempFile adds a unique number before
        // .jpg.
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + "_";
        File storageDir = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // If getExternalFilesDir returns null, File.createTempFile falls back to the default
        // temporary directory.
        File photo = File.createTempFile(imageFileName, ".jpg", storageDir);
        photoPath = photo.getAbsolutePath();
        return photo;
    }

    /**
     * Builds the shortcut icon pages from a fixed JSON literal rather than a network reply: two
     * pages, the first with eight titles and the second with five. SneakyThrows lets a
     * JSONException escape unchecked. Taps on the pages come back through onDashboardItemClick.
     */
    @SneakyThrows
    public final void loadBanners() {
        String json="{\"status\":\"00\",\"msg\":\"SUCCESS\",\"response\":null,\"responseCode\":null,\"responseParameter\":{\"bannerList\":[{\"title1\":\"Accounts\", \"title2\":\"Fund Transfer\", \"title3\":\"Deposits\", \"title4\":\"Mobile Recharge\", \"title5\":\"BHIM UPI\", \"title6\":\"mPassbook\", \"title7\":\"Quick Pay\", \"title8\":\"Bill Payments\"},{\"title1\":\"Manage Payee\", \"title2\":\"MMID Generation\", \"title3\":\"Positive Pay\", \"title4\":\"Debit Cards\", \"title5\":\"Loans\"}]}}";
        JSONObject response=new JSONObject(json);
        if (response.has("status") && response.getString("status").equals("00")) {
            if (response.has("responseParameter")) {
                JSONObject responseParam = response.getJSONObject("responseParameter");

                bannerModels=new ArrayList<>();
                if (responseParam.has("bannerList")) {
                    JSONArray bannerArray = responseParam.getJSONArray("bannerList");
                    if (bannerArray.length() > 0) {
                        for (int i = 0; i < bannerArray.length(); i++) {
                            JSONObject account = bannerArray.getJSONObject(i);

                            // Each array element is mapped as a whole into a BannerModel, one
                            // model per pager page.
                            BannerModel banner = new JsonMapper().fromJson(bannerArray.getString(i), BannerModel.class);

                            bannerModels.add(banner);
                        }
                    }

                    // The adapter is created anew on each call and this activity is set as its
                    // listener, so every notification reply, including those started from
                    // onResume, rebuilds the shortcut pages.
                    NavigationPagerAdapter adapterTwo = new NavigationPagerAdapter(bannerModels);
                    adapterTwo.listener = BurdwanDashboardNavigationActivity.this;
                    dashIconPager.setAdapter(adapterTwo);
                    dashIconPager.setPageTransformer(false, new FadeScalePageTransformer());
                    dashIconDots.setViewPager(dashIconPager);
                }
            }
        }
    }

    /**
     * An enable value of Y in any case selects the enable tag and anything else the disable tag;
     * for example, setBiometric("N", true) sends a disable request whose success later shows the
     * result dialog.
     */
    public final void setBiometric(String enable, boolean isFingerPrint) {
        biometricEnabled = isFingerPrint;
        String service = enable.equalsIgnoreCase("Y") ? "EnableBiometricService" : "DisableBiometricService";

        BillRequestBuilder requestBuilder = new BillRequestBuilder(this, BaseRequest.SubAction.EnableDisableBiometric, BaseRequest.Action.EnableDisableBiometric);
        JSONObject jsonRequest = requestBuilder.buildBiometricRequest(enable);
        executeRequest(this, jsonRequest, getString(R.string.please_wait), service);

    }


    /**
     * Below API 33 the storage read permission is needed and is requested under code 102, which
     * brings the result back here; from API 33 on the picker is opened without asking.
     */
    public final void openGallery() {
        if (Build.VERSION.SDK_INT < 33) {
            if (CryptoUtils.hasPermission(BurdwanDashboardNavigationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                pickImageFromGallery();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
            }
        } else {
            pickImageFromGallery();
        }
    }

    /**
     * Reads two values from secure preferences and sends the account request. It is also what the
     * retry button of the permission sheet calls.
     */
    public final void fetchAccounts() {
        String faceMobile = SecurePrefs.getInstance().getSecureValue("FKDC");
        String thabFe = SecurePrefs.getInstance().getSecureValue("THMD");
        BillRequestBuilder requestBuilder = new BillRequestBuilder(this, BaseRequest.SubAction.FetchAllAccountsService, BaseRequest.Action.FetchAllAccountsService);
        JSONObject jsonRequest = requestBuilder.buildCustomerRequest(
                faceMobile, thabFe);
        executeRequest(this, jsonRequest, getString(R.string.please_wait), "FetchAllAccountsService");
    }

    /**
     * Builds the request by hand: a BaseRequest serialised through JsonMapper, then an inputParam
     * holding the mobile number and language, and a top-level entityId. The caller passes the
     * literal "na" as the mobile number.
     */
    public final void fetchBannerImages(String Mobile) {
        BaseRequest.SubAction subAction = BaseRequest.SubAction.GetBannerImages;
        BaseRequest.Action action = BaseRequest.Action.GetBannerImages;
        JSONObject jsonObj = null;
        JsonMapper mapper = new JsonMapper();
        try {
            jsonObj = new JSONObject(mapper.toJson(new BaseRequest(subAction, action)));
        } catch (JSONException e) {
            jsonObj = null;
        }

        JSONObject inputParam = new JSONObject();
        try {
            inputParam.put("mobileNo", Mobile);
            inputParam.put("language", "en_US");
            jsonObj.put("inputParam", inputParam);
            jsonObj.put("entityId","VSB");
        } catch (JSONException e) {
            // request is sent with whatever could be filled in
        }
        executeRequest(this, jsonObj, getString(R.string.please_wait), "GetBannerImages");
    }

    /**
     * Navigation for Manage Payee happens in the ViewBeneficiary reply, which opens the accounts
     * screen for result 225 on success and on failure alike.
     */
    public final void fetchBeneficiaries()
    {
        String faceMobile = SecurePrefs.getInstance().getSecureValue("FKDC");
        BeneficiaryRequest requestBuilder = new BeneficiaryRequest(this, BaseRequest.SubAction.ViewBeneficiary, BaseRequest.Action.ViewBeneficiary);
        JSONObject jsonRequest = requestBuilder.buildMobileRequest(faceMobile);
        executeRequest(this, jsonRequest, getString(R.string.please_wait), "ViewBeneficiary");
    }


    /**
     * Stores the state under a secure key and picks one of three cases: NotAvailable hides the
     * row, No shows it with the switch off and the cancel message, and any other value shows it
     * with the success message. This method leaves the switch untouched in that last case, so the
     * enable reply sets it afterwards.
     */
    public final void updateFingerprintState(String fingerPrintState, boolean isFingerPrint) {
        String message = "";
        SecurePrefs.getInstance().putSecureValue("IFE", fingerPrintState);
        if (fingerPrintState.equalsIgnoreCase("NotAvailable")) {
            fingerprintView.setVisibility(View.GONE);
        } else if (fingerPrintState.equalsIgnoreCase("No")) {
            fingerprintView.setVisibility(View.VISIBLE);
            fingerprintSwitch.setChecked(false);
            message = getString(R.string.fingerprint_cancel);

        } else {
            fingerprintView.setVisibility(View.VISIBLE);
            message = getString(R.string.fingerprint_succes);
        }
        // The dialog appears only when the caller asks for it; for example, the
        // FingerPrintAuthentication answer passes false and records No silently.
        if (isFingerPrint)
            AppUtils.showNoInternetDialog(this, this.activity, message, Constants.ErroDialogTag.FingerPrintSuccess, getString(R.string.btn_ok), "");
    }

    /**
     * The title is compared case-insensitively against every name in turn with separate if
     * statements, not else-if, so each check runs on every tap; a title matching none of them does
     * nothing.
     */
    public final void onDashboardItemClick(String title) {
        if (title.equalsIgnoreCase("Accounts")) {
            Intent intent = new Intent(this, AllAcountsActivity.class);
            intent.putExtra("flowIdentifier", "Accounts");
            startActivity(intent);
        }
        // Only sends the beneficiary request; the screen opens from the reply.
        if (title.equalsIgnoreCase("Manage Payee")) {
            fetchBeneficiaries();
        }
        if (title.equalsIgnoreCase("Fund Transfer")) {
            Intent intent = new Intent(this, FundTransferActivity.class);
            intent.putExtra("flowIdentifier", TAG);
            startActivity(intent);
        }
        if (title.equalsIgnoreCase("MMID Generation")) {
            Intent intent = new Intent(this, AllAcountsActivity.class);
            intent.putExtra("flowIdentifier", "Accounts");
            startActivity(intent);
        }
        // Deposits and Loan open the accounts screen with tab position 0 only when the feature
        // flag is on, and show the coming-soon toast otherwise.
        if (title.equalsIgnoreCase("Deposits")) {
            if (AppConfig.getInstance().depositEnable) {
                Intent intent = new Intent(this, AllAcountsActivity.class);
                intent.putExtra("flowIdentifier", "Deposits");
                intent.putExtra("depositsTabPosition", "0");
                startActivity(intent);
            } else {
                AppUtils.showToast(this, getString(R.string.str_coming_soon));
            }
        }
        // The icon listeners pass "Loan" for the icon titled "Loans".
        if (title.equalsIgnoreCase("Loan")) {
            if (AppConfig.getInstance().loanEnable) {
                Intent intent = new Intent(this, AllAcountsActivity.class);
                intent.putExtra("flowIdentifier", "Loan");
                intent.putExtra("depositsTabPosition", "0");
                startActivity(intent);
            } else {
                AppUtils.showToast(this, getString(R.string.str_coming_soon));
            }
        }
        if (title.equalsIgnoreCase("PositivePay")) {
            Intent intent = new Intent(this, NavigationDetailsActivity.class);
            intent.putExtra("flowIdentifier", "PositivePay");
            startActivity(intent);
        }
        // Mobile Recharge does something only when the biller type is H; with any other type the
        // tap has no effect.
        if (title.equalsIgnoreCase("Mobile Recharge")) {
            if (AppConfig.getInstance().billdeskEnable.equals("H")) {
                Intent intent = new Intent(this, OmniBBPSActivity.class);
                intent.putExtra("catname", "Mobile Prepaid");
                startActivity(intent);
            }
        }
        if (title.equalsIgnoreCase("Debit Cards")) {
            AppUtils.showToast(this, getString(R.string.str_coming_soon));
        }
        // Passes the account of the card currently shown, so before the account reply arrives this
        // is the masked placeholder.
        if (title.equalsIgnoreCase("mPassbook")) {
            AccountModel account = accountModels.get(accountPager.getCurrentItem());
            Intent intent = new Intent(this, StatementDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("STATEMENT_MODEL", account);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (title.equalsIgnoreCase("Quick Pay")) {
            Intent intent = new Intent(this, FundTransferActivity.class);
            intent.putExtra("flowIdentifier", "instaPay");
            startActivity(intent);
        }
        // Same biller-type choice as the menu, but an unknown type does nothing here instead of
        // showing a toast.
        if (title.equalsIgnoreCase("Bill Payments")) {
            switch (AppConfig.getInstance().billdeskEnable) {
                case "D":
                    startActivity(new Intent(this, DeltaBBPSActivity.class));
                    break;
                case "H":
                    startActivity(new Intent(this, OmniBBPSActivity.class));
                    break;
                case "I":
                    startActivity(new Intent(this, KDCCBBPSActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every request of this class answers here; the branch is picked by the tag of the client's
     * last request. JSON and number-format errors end the handling silently, so the chain of
     * follow-up requests stops at that point.
     */
    @Override
    public final void onResponse(JSONObject response) {
        if (progressDialog != null) progressDialog.dismiss();
        response.toString();
        try {
            // Whatever the status, this branch ends by requesting notifications and marking the
            // data as loaded.
            if ((volleyRequester.getLastRequest().getTag().toString().equalsIgnoreCase("GetBannerImages"))) {

                if (response.has("status") && response.getString("status").equals("00")) {
                    response.toString();
                    if (response.has("responseParameter")) {
                        JSONObject responseParam = response.getJSONObject("responseParameter");
                        bannerImages = new ArrayList<>();
                        if (responseParam.has("bannerList")) {
                            JSONArray bannerArray = responseParam.getJSONArray("bannerList");
                            // With a non-empty list, only entries holding imagePath become pages,
                            // and a list without any adds one empty entry so the pager still has a
                            // page; auto-scroll is started either way. For example, three entries
                            // of which two have a path give two pages cycling every 10000 ms.
                            if (bannerArray.length() > 0) {
                                for (int i = 0; i < bannerArray.length(); i++) {
                                    JSONObject bannerObject = bannerArray.getJSONObject(i);
                                    if (bannerObject.has("imagePath")) {
                                        bannerImages.add(bannerObject.getString("imagePath"));
                                    }
                                }
                                if (bannerImages != null && bannerImages.size() == 0)
                                    bannerImages.add("");
                                CardPagerAdapter adapterOne = new CardPagerAdapter(BurdwanDashboardNavigationActivity.this, bannerImages,1);
                                bannerPager.setAdapter(adapterOne);
                                bannerPager.setPageTransformer(false, new FadeScalePageTransformer());
                                bannerPager.scheduleNextScroll();
                                bannerPager.setInterval(10000L);
                                bannerPager.setCycle(true);
                                bannerDots.setViewPager(bannerPager);
                            } else {
                                // An empty list gives one empty page and no auto-scroll.
                                bannerImages.add("");
                                CardPagerAdapter adapterOne = new CardPagerAdapter(BurdwanDashboardNavigationActivity.this, bannerImages,1);
                                bannerPager.setAdapter(adapterOne);
                                bannerPager.setPageTransformer(false, new FadeScalePageTransformer());
                                bannerDots.setViewPager(bannerPager);

                            }
                        }
                    }
                } else {

                    String msg = "";
                    msg = (response.getString("msg"));

                    AppUtils.showSnackbar(rootLayout, JnkApplication.getAppContext(), msg);
                }
                fetchNotifications();
                dataLoaded=true;

            }
            else if ((volleyRequester.getLastRequest().getTag().toString().equalsIgnoreCase("Logout"))) {

                // Receiver, timer service, cached key and user model are cleared before the login
                // screen starts, and finishAffinity closes this screen together with the screens
                // below it in the task.
                unregisterSessionReceiver();
                Constants.setCachedKey(null);

                UserModel.getInstance().clearInstance();
                Intent logout = new Intent(BurdwanDashboardNavigationActivity.this, LoginActivity.class);
                startActivity(logout);
                finishAffinity();
                finish();


                if (response.has("status") && response.getString("status").equals("00")) {
                    String msg = "";
                    msg = (response.getString("msg"));
                    if (msg != null && msg.equals("Success")) {
                        AppUtils.showSnackbar(rootLayout, BurdwanDashboardNavigationActivity.this, msg);

                    } else {
                        AppUtils.showSnackbar(rootLayout, BurdwanDashboardNavigationActivity.this, msg);
                    }
                } else if (response.has("status") && response.getString("status").equals("01")) {

                    String msg = "";
                    msg = (response.getString("msg"));
                    AppUtils.showSnackbar(rootLayout, BurdwanDashboardNavigationActivity.this, msg);

                } else {

                    String msg = "";
                    msg = (response.getString("msg"));

                    AppUtils.showSnackbar(rootLayout, JnkApplication.getAppContext(), msg);
                }

            } else if ((volleyRequester.getLastRequest().getTag().toString().equalsIgnoreCase("BalanceEnquiryService"))) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    if (response.has("responseParameter")) {
                        JSONObject responseParam = response.getJSONObject("responseParameter");
                        if (progressDialog != null) progressDialog.dismiss();

                        // getString throws when the field is missing, which sends control to the
                        // JSONException handler. A non-numeric value throws NumberFormatException,
                        // which that handler also catches.
                        String balance_Amount = responseParam.getString("availableBalance");
                        String ledgerBalance = responseParam.getString("ledgerBalance");

                        if (balance_Amount != null) {
                            availableBalance = AppUtils.formatCurrency(Double.parseDouble(balance_Amount));
                        }

                        if (ledgerBalance != null && !ledgerBalance.isEmpty()) {
                            this.ledgerBalance = AppUtils.formatCurrency(Double.parseDouble(ledgerBalance));
                        }

                        // The account at the pager's current index receives the result, which is
                        // why fetchBalance needs the pager to stay put. An empty ledger value
                        // keeps the account's earlier ledger balance.
                        AccountModel account = accountModels.get(accountPager.getCurrentItem());
                        if (account != null) {
                            account.setBalance(balance_Amount);
                            account.setBalanceUpdateRequired(false);
                            account.setBalanceVisible(false);
                            account.setLedgerBalance(ledgerBalance != null && !ledgerBalance.isEmpty() ? ledgerBalance : account.getLedgerBalance());

                        }
                        // The card is found by its "account" plus index tag, while the eye icon
                        // comes from accountView, the view recorded by the last scroll callback.
                        View pageView = accountPager.findViewWithTag("account" + accountPager.getCurrentItem());
                        TextView accountAmount = pageView.findViewById(R.id.tvAccountBalance);
                        TextView balType = pageView.findViewById(R.id.tv_bal_type);

                        ImageView viewPassword = accountView.findViewById(R.id.bal_visibility);

                        viewPassword.setImageResource(R.drawable.ic_eye_hide);
                        if (account != null && account.getAccTypeCode() != null
                                && (account.getAccTypeCode().equalsIgnoreCase("ODA") || account.getAccTypeCode().equalsIgnoreCase("CCA"))) {

                            accountAmount.setText(this.ledgerBalance = AppUtils.formatCurrency(Double.parseDouble(account.getLedgerBalance())));
                        } else {


                            accountAmount.setText(availableBalance);
                        }
                        accountAmount.setText("XXXXXX");
                        viewPassword.setImageResource(R.drawable.ic_eye_show);
                    }
                } else {

                    // On failure the current card's amount is masked as XXXX at 25sp and a dialog
                    // tagged BalEnq shows the server message.
                    String msg = "";
                    msg = (response.getString("msg"));

                    TextView accountAmount = accountView.findViewById(R.id.tvAccountBalance);
                    accountAmount.setText("XXXX");
                    accountAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
                    AppUtils.showNoInternetDialog(this, this.activity, msg, Constants.ErroDialogTag.BalEnq, getResources().getString(R.string.str_okay), "");

                }

            } else if ((volleyRequester.getLastRequest().getTag().toString().equalsIgnoreCase("FetchAllAccountsService"))) {
                if (response.has("responseParameter")) {
                    if (progressDialog != null) progressDialog.dismiss();
                    if (response.has("status") && response.getString("status").equals("00")) {
                        JSONObject responseParam = response.getJSONObject("responseParameter");
                        if (responseParam.length() > 0) {
                            JSONArray accArray = responseParam.getJSONArray("accountList");
                            // The stored account list is cleared only when the reply carries at
                            // least one account, so an empty list keeps the accounts already in
                            // the user model.
                            if (accArray.length() > 0) {
                                UserModel.getInstance().getAccounts().clear();
                                for (int i = 0; i < accArray.length(); i++) {
                                    AccountModel accountModel = new JsonMapper().fromJson(accArray.getString(i), AccountModel.class);
                                    UserModel.getInstance().getAccounts().add(accountModel);
                                }
                            }

                            // The cheque book limit is stored through setPendingRequestId.
                            String maxCheque = responseParam.optString("MAX_NO_OF_CHEQUE_BOOKS");
                            UserModel.getInstance().setPendingRequestId(maxCheque);
                            responseParam.optString("FinancialYear");
                        }
                    } else {
                        // Status 01 opens the sheet offering a retry or logout; other failures
                        // show the message in a snackbar. Both paths fall through to rebuild the
                        // cards from what the user model holds.
                        if (response.has("status") && response.getString("status").equals("01")) {
                            String msg = response.getString("msg");

                            showPermissionSheet(msg);
                        } else {
                            String msg = "";
                            msg = (response.getString("msg"));

                            AppUtils.showSnackbar(rootLayout, JnkApplication.getAppContext(), msg);
                        }


                    }

                    // Cards are added by type in a fixed order: SBA, then CAA, then CCA and ODA
                    // only when odccEnable is set. For example, with the placeholder alone
                    // staleCount is 1; three accounts added make the size 4, the first entry is
                    // removed and three cards remain. If nothing is added the placeholder stays.
                    int staleCount = accountModels.size();
                    accountModels.addAll(UserModel.getInstance().getAccountsByType("SBA"));
                    accountModels.addAll(UserModel.getInstance().getAccountsByType("CAA"));
                    if (AppConfig.getInstance().odccEnable) {
                        accountModels.addAll(UserModel.getInstance().getAccountsByType("CCA"));
                        accountModels.addAll(UserModel.getInstance().getAccountsByType("ODA"));
                    }
                    // drop the placeholder card, or the cards of an earlier reply, once real
                    // accounts are there
                    if (accountModels != null && accountModels.size() > staleCount)
                        accountModels.subList(0, staleCount).clear();
                    // The list cannot be empty here, since either new accounts were added or the
                    // older entries were kept.
                    if (accountModels != null && accountModels.get(0).getCustomerName() != null)
                        customerNameText.setText(accountModels.get(0).getCustomerName());
                    CardPagerAdapter adapterOne = new CardPagerAdapter(BurdwanDashboardNavigationActivity.this, accountModels,0);
                    accountPager.setAdapter(adapterOne);
                    accountPager.setPageTransformer(false, new FadeScalePageTransformer());
                    accountDots.setViewPager(accountPager);
                    // Next step of the chain; the banner reply then requests notifications.
                    fetchBannerImages("na");
                }
            } else if ((volleyRequester.getLastRequest().getTag().toString().equalsIgnoreCase("NotificationService"))) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONObject responseParam = response.getJSONObject("responseParameter");
                    if (responseParam.length() > 0) {
                        // Only the first element of result is parsed and stored after
                        // clearPending, so the list passed to the notification screen holds at
                        // most one entry.
                        JSONArray notiArray = responseParam.getJSONArray("result");
                        notifications=new ArrayList<>();
                        if (notiArray.length() > 0) {
                            if (notiArray.length() > 0) {
                                NotificationDetailsModel notifyData = new JsonMapper().fromJson(notiArray.getJSONObject(0).toString(), NotificationDetailsModel.class);
                                notifyData.clearPending();
                                notifications.add(notifyData);
                            }
                        } else {
                            // The bell icon is changed only when the list is empty;
                            // invalidateOptionsMenu makes the action bar rebuild its menu.
                            if (hasUnreadNotifications) {
                                notifyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification_active));
                            }
                            else {
                                notifyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification));
                            }
                            invalidateOptionsMenu();
                        }
                    }
                    // A status of 00 without responseParameter throws from getJSONObject before
                    // reaching this line, so the shortcut pages are not built on that reply.
                    loadBanners();

                }else{
                    if (response.has("status") && response.getString("status").equals("01")) {
                        String msg = "";
                        msg = (response.getString("msg"));
                        AppUtils.showSnackbar(rootLayout, this, msg);

                    }
                    else {

                        String msg = "";
                        msg = (response.getString("msg"));

                        AppUtils.showSnackbar(rootLayout, JnkApplication.getAppContext(), msg);
                    }
                    loadBanners();
                }
            } else if ((volleyRequester.getLastRequest().getTag().toString().equalsIgnoreCase("disableService"))) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    // All stored preferences go here, including the keys read by the requests of
                    // this class.
                    SecurePrefs.getInstance().clearAll();

                    String msg = "";
                    msg = (response.getString("msg"));
                    AppUtils.showNoInternetDialog(this, this.activity, msg, Constants.ErroDialogTag.DeregisterService, "OK", "");

                } else if (response.has("status") && response.getString("status").equals("01")) {
                    String msg = "";
                    msg = (response.getString("msg"));
                    AppUtils.showSnackbar(rootLayout, this, msg);

                } else {
                    String msg = "";
                    msg = (response.getString("msg"));
                    AppUtils.showSnackbar(rootLayout, JnkApplication.getAppContext(), msg);
                }

            } else if (volleyRequester.getLastRequest().getTag().toString().equalsIgnoreCase("EnableBiometricService")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    updateFingerprintState("Yes", true);
                    fingerprintSwitch.setChecked(true);
                } else {
                    String msg = "";
                    msg = (response.getString("msg"));

                    AppUtils.showSnackbar(rootLayout, JnkApplication.getAppContext(), msg);
                    fingerprintSwitch.setChecked(false);
                }
            } else if (volleyRequester.getLastRequest().getTag().toString().equalsIgnoreCase("DisableBiometricService")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    updateFingerprintState("No", biometricEnabled);
                    fingerprintSwitch.setChecked(false);
                } else {
                    String msg = "";
                    msg = (response.getString("msg"));

                    AppUtils.showSnackbar(rootLayout, JnkApplication.getAppContext(), msg);
                    fingerprintSwitch.setChecked(true);
                }
            } else if (volleyRequester.getLastRequest().getTag().toString().equalsIgnoreCase("ViewBeneficiary")) {
                if (response.has("responseParameter")) {
                    dismissProgressDialog();

                    // The stored beneficiary list is replaced only when the reply lists at least
                    // one.
                    if (response.has("status") && response.getString("status").equals("00")) {
                        JSONObject responseParam = response.getJSONObject("responseParameter");
                        if (responseParam.length() > 0) {

                            JSONArray accArray = responseParam.getJSONArray("beneficiaries");
                            if (accArray.length() > 0) {
                                UserModel.getInstance().getBeneficiaries().clear();
                                for (int i = 0; i < accArray.length(); i++) {
                                    Beneficiary accountModel = new JsonMapper().fromJson(accArray.getString(i), Beneficiary.class);
                                    UserModel.getInstance().getBeneficiaries().add(accountModel);
                                }
                            }
                            // The application's current activity is set to this screen before the
                            // accounts screen starts, and request code 225 brings the chosen payee
                            // flow back to onActivityResult.
                            UserModel.getInstance().clearFirstLaunch();

                            Intent intent = new Intent(this, AllAcountsActivity.class);
                            intent.putExtra("flowIdentifier", "burdwandashboardfunds");
                            JnkApplication.getInstance().setCurrentActivity(BurdwanDashboardNavigationActivity.this);
                            startActivityForResult(intent, 225);
                        }
                    } else {
                        // On failure the beneficiary list is emptied and the accounts screen opens
                        // anyway, with the same flow identifier.
                        UserModel.getInstance().getBeneficiaries().clear();
                        response.getString("msg");
                        Intent intent = new Intent(this, AllAcountsActivity.class);
                        intent.putExtra("flowIdentifier", "burdwandashboardfunds");
                        JnkApplication.getInstance().setCurrentActivity(BurdwanDashboardNavigationActivity.this);
                        startActivityForResult(intent, 225);

                    }
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.getMessage();
        }
    }

    /**
     * The remove option appears only while a stored photo path exists. The tapped entry is
     * identified by comparing its text with the string resources, so the remove branch is the one
     * reached when neither camera nor gallery text matches.
     */
    public final void showPhotoOptions() {

        final CharSequence[] items;
        if (SecurePrefs.getInstance().getXwe() != null)
            items = new CharSequence[]{getString(R.string.txt_take_photo), getString(R.string.txt_choose_from_gallery), getString(R.string.txt_remove_photo)};
        else
            items = new CharSequence[]{getString(R.string.txt_take_photo), getString(R.string.txt_choose_from_gallery)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog);
        builder.setTitle(getResources()
                .getString(R.string.title_add_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getString(R.string.txt_take_photo))) {
                    openCamera();
                } else if (items[item].equals(getString(R.string.txt_choose_from_gallery))) {
                    openGallery();
                } else {
                    profileImage.setImageResource(R.drawable.ic_account_circle);
                    navProfileImage.setImageResource(R.drawable.ic_account_circle);
                    AppUtils.showSnackbar(profileImage, getApplicationContext(), getString(R.string.msg_profile_pic_removed));
                    // Clearing the stored path and photoPath makes the next launch and the next
                    // options dialog fall back to the default avatar and the two-item list.
                    SecurePrefs.getInstance().saveXwe(null);
                    photoPath = null;

                }

            }
        });
        // The cancel button just dismisses the dialog.
        builder.setNegativeButton(getString(R.string.btn_cancel), new BurdwanDashboardDialogListener());
        builder.show();
    }

    /**
     * Clears the three columns and builds one row per menu item: an icon view, a title view and an
     * empty holder for a submenu. The icon row and title row of one item share the same id from
     * viewIdCounter, and both click handlers turn that id into a section number for openSection.
     */
    public final void buildSection(LinearLayout icon, LinearLayout title, LinearLayout arrow) {
        icon.removeAllViews();
        title.removeAllViews();
        arrow.removeAllViews();
        title.setBackgroundColor(getResources().getColor(R.color.light_blue));
        for (int i = 0; i < navItems.size(); i++) {
            LinearLayout linearLayout=new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // Pre-increment: with the counter at 1 the first item gets 2, so the handlers' id
            // minus one gives section 1 for Home.
            linearLayout.setId(++viewIdCounter);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            itemIds.add(viewIdCounter);
            View iconView=getLayoutInflater().inflate(R.layout.imageitem,null);
            ImageView img=iconView.findViewById(R.id.img);
            ConstraintLayout imgConst=iconView.findViewById(R.id.imgcon);
            img.setId(viewIdCounter);
            imgConst.setId(viewIdCounter);
            icon.addView(iconView);
            View textView=getLayoutInflater().inflate(R.layout.textitemblue, null);
            TextView txt=textView.findViewById(R.id.txt);
            ConstraintLayout titleConst=textView.findViewById(R.id.titlecon);
            ImageView arw=textView.findViewById(R.id.arrow);
            titleConst.setId(viewIdCounter);
            txt.setId(viewIdCounter);
            if(navItems.get(i).iconResId!=null){
                img.setImageDrawable(getResources().getDrawable(navItems.get(i).iconResId));
            }
            txt.setText(navItems.get(i).title);
            if(navItems.get(i).arrowResId!=null){
                arw.setImageDrawable(getResources().getDrawable(navItems.get(i).arrowResId));

            }
            title.addView(textView);

            // A tap resets every recorded row to light blue, highlights the tapped one, clears the
            // title column, lets openSection fill the holder and then puts the holder back into
            // the title column. For example, tapping Deposits with id 3 opens section 2 and lists
            // its four rows.
            imgConst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < itemIds.size()-1; j++) {
                        ConstraintLayout ilayout = icon.findViewById(itemIds.get(j));
                        ilayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
                    }
                    if (img.getId()==imgConst.getId())
                        imgConst.setBackgroundColor(getResources().getColor(R.color.purple_500));
                    title.removeAllViews();
                    title.setBackgroundColor(getResources().getColor(R.color.purple_500));
                    linearLayout.removeAllViews();
                    int sectionId = v.getId();
                    openSection(sectionId-1,linearLayout,id,icon,title, arrow);

                    title.addView(linearLayout);
                }
            });
            titleConst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the icon tap, for taps on the title text.
                    for (int j = 0; j < itemIds.size(); j++) {
                        ConstraintLayout ilayout = icon.findViewById(itemIds.get(j));
                        ilayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
                    }
                    if (img.getId()==imgConst.getId())
                        imgConst.setBackgroundColor(getResources().getColor(R.color.purple_500));
                    title.removeAllViews();
                    title.setBackgroundColor(getResources().getColor(R.color.purple_500));
                    linearLayout.removeAllViews();
                    int size = linearLayout.getChildCount();
                    int sectionId = v.getId();
                    openSection(sectionId-1,linearLayout,id,icon,title, arrow);

                    title.addView(linearLayout);
                }
            });
        }
    }

    /**
     * The back key closes the drawer first; only when it is closed does it ask about logging out.
     */
    @Override
    public final void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {

            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // The answer goes to a separate listener object here, while confirmLogout uses this
            // activity, so the back key path does not reach onErrorDialogAccepted directly.
            AppUtils.showNoInternetDialog(this, new BurdwanErrorDialogListener(this), getResources().getString(R.string.str_logout_msg_one), Constants.ErroDialogTag.Logout,
                    getResources().getString(R.string.str_yes), getResources().getString(R.string.str_no));
        }
    }

    /**
     * Handles the positive answer of the dialogs this class opens, told apart by their tag.
     */
    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        // Session timeout closes this screen, the application's recorded top activity, and also
        // its other recorded activity when the top is the accounts screen and that other is the
        // fund transfer screen.
        if (tag == Constants.ErroDialogTag.SessionLogout) {

            BurdwanDashboardNavigationActivity.this.finishAffinity();
            BurdwanDashboardNavigationActivity.this.finish();
            JnkApplication.getInstance().topActivity.finish();
            JnkApplication.getInstance().topActivity.finishAffinity();
            if (JnkApplication.getInstance().topActivity instanceof AllAcountsActivity && JnkApplication.getInstance().activity instanceof FundTransferActivity) {
                JnkApplication.getInstance().activity.finish();
                JnkApplication.getInstance().activity.finishAffinity();
            }
        } else if (tag == Constants.ErroDialogTag.Logout) {
            // Only sends the logout request; the local cleanup and the return to login happen in
            // the Logout reply branch.
            final BillRequestBuilder requestBuilder = new BillRequestBuilder(this, BaseRequest.SubAction.Logout, BaseRequest.Action.Logout);
            JSONObject jsonRequest = requestBuilder.buildMobileRequest(SecurePrefs.getInstance().getSecureValue("FKDC"));
            executeRequest(this, jsonRequest, getString(R.string.please_wait), "Logout");


        } else if (tag == Constants.ErroDialogTag.DeregisterService) {
            BurdwanDashboardNavigationActivity.this.finishAffinity();
            BurdwanDashboardNavigationActivity.this.finish();
        } else if (Constants.ErroDialogTag.FingerPrintAuthentication.equals(tag)) {
            updateFingerprintState("No", false);
        } else if (Constants.ErroDialogTag.FingerPrintDialog.equals(tag)) {
            setBiometric("N",true);
        }
    }

    /**
     * Only closes the progress dialog. No message is shown and no follow-up request is sent, so a
     * failed call stops the loading chain at that step.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        if (progressDialog != null) progressDialog.dismiss();
        error.getMessage();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_menu_bur, menu);
        return true;
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Logout asks for confirmation first. The assistant item opens the dialer with a fixed number,
     * and ACTION_DIAL needs no call permission.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_logout:
                confirmLogout();
                break;
            case R.id.action_personal_assistant:
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100000"));
                startActivity(dialIntent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps each drawer item to a screen; several open the login screen with a fragment tag as
     * flowIdentifier. The drawer is closed after any choice, and returning true marks the item as
     * handled.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            // already on the home screen
        } else if (id == R.id.nav_deregister) {
            // The de-register prompt uses the NetworkError tag, and its answer goes to a separate
            // listener object.
            AppUtils.showNoInternetDialog(this, new BurdwanPinDialogListener(this), "Do you really want to De-register?", Constants.ErroDialogTag.NetworkError,
                    "Yes", "No");
        } else if (id == R.id.nav_locateUS) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("flowIdentifier", BranchListFragment.TAG);
            startActivity(intent);
        } else if (id == R.id.nav_complaints) {
            startActivity(new Intent(this, NavigationDetailsActivity.class));
        } else if (id == R.id.nav_feedback) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("flowIdentifier", FeedbackFragment.TAG);
            startActivity(intent);
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(BurdwanDashboardNavigationActivity.this, SettingsActivity.class));

        } else if (id == R.id.nav_contact_us) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("flowIdentifier", ContactUsFragment.TAG);
            startActivity(intent);
        } else if (id == R.id.nav_faq) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("flowIdentifier", FaqFragment.TAG);
            startActivity(intent);
        } else if (id == R.id.nav_whatsnew) {
            Intent intent = new Intent(this, WebLoadActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("WEBURL", getResources().
                    getString(R.string.str_whats_new_redirect_link));
            bundle.putString("activityTitle", getResources().
                    getString(R.string.str_hdr_whats_new));
            bundle.putBoolean("SHOWHELP", true);
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (id == R.id.nav_bill_pay) {
            String billerPay = AppConfig.getInstance().billdeskEnable;
            Intent accountIntent;
            switch (billerPay) {
                case "D":
                    accountIntent = new Intent(BurdwanDashboardNavigationActivity.this, DeltaBBPSActivity.class);
                    startActivity(accountIntent);
                    break;
                case "H":
                    accountIntent = new Intent(BurdwanDashboardNavigationActivity.this, OmniBBPSActivity.class);
                    startActivity(accountIntent);
                    break;
                case "I":
                    accountIntent = new Intent(BurdwanDashboardNavigationActivity.this, KDCCBBPSActivity.class);
                    startActivity(accountIntent);
                    break;
                default:
                    break;
            }

        }
        // The drawer is closed for every item, including Home, which opens nothing.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        drawerLayout.closeDrawer(GravityCompat.START);


        return true;
    }

    /**
     * The receiver is released before the reference check, so the flag is already false and
     * clearActivityReference can drop the application's pointer to this screen.
     */
    @Override
    public final void onDestroy() {
        unregisterSessionReceiver();
        clearActivityReference();
        super.onDestroy();
    }

    /**
     * While the session receiver is registered, the flag keeps the top-activity reference through
     * a pause.
     */
    @Override
    public final void onPause() {
        clearActivityReference();
        super.onPause();
    }

    /**
     * Click handler shared by the header, drawer and shortcut views that register this activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Passes the notification list, which is null until the first notification reply and
            // holds at most one entry.
            case R.id.action_notify:
                Intent intent = new Intent(this, NotificationActivity.class);
                intent.putExtra("notificationDetails", notifications);
                startActivity(intent);
                break;
            case R.id.action_fav:
                AppUtils.showToast(this, getString(R.string.str_coming_soon));
                break;
            case R.id.imageView_dp:
                // Tapping the avatar counts as activity and restarts the session timer before the
                // options dialog opens.
                SessionTimeOutService.restartTimer();

                showPhotoOptions();
                break;
            case R.id.layoutDeposits:
                if (!AppConfig.getInstance().depositEnable) {
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                } else {
                    intent = new Intent(this, AllAcountsActivity.class);
                    intent.putExtra("flowIdentifier", "Deposits");
                    intent.putExtra("depositsTabPosition", "0");
                    startActivity(intent);
                }
                break;
            case R.id.layoutLoans:
                if (!AppConfig.getInstance().loanEnable) {
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                } else {
                    intent = new Intent(this, AllAcountsActivity.class);
                    intent.putExtra("flowIdentifier", "Loan");
                    startActivity(intent);
                }
                break;

            case R.id.locate_us_layout:
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("flowIdentifier", BranchListFragment.TAG);
                startActivity(intent);
                break;

            case R.id.contact_us_layout:
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("flowIdentifier", ContactUsFragment.TAG);
                startActivity(intent);
                break;
            case R.id.products_layout:
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("flowIdentifier", ProductsFragment.TAG);
                startActivity(intent);
                break;
            case R.id.settings_layout:
                startActivity(new Intent(BurdwanDashboardNavigationActivity.this, SettingsActivity.class));
                break;
            case R.id.dp_circular_view: {
                DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
                drawerLayout.closeDrawer(GravityCompat.START);
                showPhotoOptions();
                break;
            }
            case R.id.layoutServices:
                startActivity(new Intent(BurdwanDashboardNavigationActivity.this, NavigationDetailsActivity.class));
                break;
            case R.id.layoutBillPay:
                String billerPay = AppConfig.getInstance().billdeskEnable;
                Intent accountIntent;
                switch (billerPay) {
                    case "D":
                        accountIntent = new Intent(BurdwanDashboardNavigationActivity.this, DeltaBBPSActivity.class);
                        startActivity(accountIntent);
                        break;
                    case "H":
                        accountIntent = new Intent(BurdwanDashboardNavigationActivity.this, OmniBBPSActivity.class);
                        startActivity(accountIntent);
                        break;
                    case "I":
                        accountIntent = new Intent(BurdwanDashboardNavigationActivity.this, KDCCBBPSActivity.class);
                        startActivity(accountIntent);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.layoutFundTransfer:
                intent = new Intent(BurdwanDashboardNavigationActivity.this, FundTransferActivity.class);
                intent.putExtra("flowIdentifier", TAG);
                startActivity(intent);
                break;
            case R.id.layoutQuickPay:
                intent = new Intent(BurdwanDashboardNavigationActivity.this, FundTransferActivity.class);
                intent.putExtra("flowIdentifier", "instaPay");
                startActivity(intent);
                break;
            // With biller type H this opens mobile prepaid recharge; otherwise it opens the
            // what's-new web page.
            case R.id.layoutWhatsNew:
                if(AppConfig.getInstance().billdeskEnable.equals("H"))
                {
                    Intent recharge=new Intent(BurdwanDashboardNavigationActivity.this, OmniBBPSActivity.class);
                    recharge.putExtra("catname","Mobile Prepaid");
                    startActivity(recharge);
                }
                else {
                    intent = new Intent(this, WebLoadActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("WEBURL", getResources().
                            getString(R.string.str_whats_new_redirect_link));
                    bundle.putString("activityTitle", getResources().
                            getString(R.string.str_hdr_whats_new));
                    bundle.putBoolean("SHOWHELP", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * Handles the payee flow and the photo flow. Request code 1 is the gallery pick, 2 the camera,
     * 3 the crop screen and 225 the payee screen.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        final String imageFileName = photoPath;
        // A result code of 0 (RESULT_CANCELED) clears photoPath for every request code, the payee
        // flow included.
        if (resultCode != 0) {
            switch (requestCode) {
                // The accounts screen returns a flow name; AddPayee shows the add-payee fragment,
                // and PayeeDetails adds the payee, MMID and IFSC to the bundle before showing the
                // details fragment, both in fundsContainer.
                case 225:
                    if (data != null) {
                        String flowType = data.getStringExtra("flowIdentifier");
                        String type = data.getStringExtra("PayeeType");
                        String fav = data.getStringExtra("IsFav");
                        String mmId = data.getStringExtra("beneMmid");
                        String ifsc = data.getStringExtra("ifsc");
                        Beneficiary account = data.getParcelableExtra("ACCOUNT DETAILS");
                        Bundle bundle = new Bundle();

                        bundle.putString("flowIdentifier", flowType);
                        bundle.putString("PayeeType", type);
                        bundle.putString("IsFav", fav);

                        if(flowType != null && flowType.equals("AddPayee"))
                        {
                            UiHelper.addFragment(getSupportFragmentManager(), new AddPayeeFragment(), R.id.fundsContainer, bundle);
                            break;
                        }
                        if(flowType != null && flowType.equals("PayeeDetails"))
                        {
                            bundle.putParcelable("ACCOUNT DETAILS", account);
                            bundle.putString("beneMmid", mmId);
                            bundle.putString("ifsc", ifsc);
                            UiHelper.addFragment(getSupportFragmentManager(), new PayeeDetailsFragment(), R.id.fundsContainer, bundle);
                        }
                    }
                    break;
                // The crop result is read from photoPath, decoded into both avatars and saved as
                // the stored photo.
                case 3:
                    if (resultCode == RESULT_OK) {
                        profileImage.setImageBitmap(BitmapFactory.decodeFile(imageFileName));
                        navProfileImage.setImageBitmap(BitmapFactory.decodeFile(this.photoPath));
                        SecurePrefs.getInstance().saveXwe(this.photoPath);
                        AppUtils.showSnackbar(profileImage, JnkApplication.instance, getString(R.string.msg_profile_pic_updated));
                    } else {
                        AppUtils.showSnackbar(profileImage, JnkApplication.instance, getString(R.string.msg_unable_to_crop));
                    }
                    break;
                // The camera has written into the file at photoPath; a FileProvider URI for it is
                // handed to the crop screen, which answers with request code 3.
                case 2:
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            File photoFile = new File(photoPath);
                            Uri photoURI = FileProvider.getUriForFile(JnkApplication.instance, "com.infrasofttech.VeerashaivaSahakariBank.provider", photoFile);

                            Intent intent = new Intent(this, CropImageActivity.class);
                            intent.putExtra("imageUri", photoURI.toString());
                            startActivityForResult(intent, 3);
                        } catch (Exception e) {
                            // cropping is skipped when the photo cannot be shared
                        }
                    }
                    break;
                // The picked image's file path is looked up through the media DATA column and
                // falls back to the URI path when the query returns no cursor. The cursor is
                // closed in finally even if reading it fails.
                case 1:
                    if (resultCode == RESULT_OK) {
                        if (data != null && data.getData() != null) {
                            photoUri = data.getData();

                            String realPath = "";
                            if (photoUri != null) {
                                Cursor cursor = null;
                                try {
                                    String[] proj = {MediaStore.Images.Media.DATA};

                                    // Get the content resolver
                                    ContentResolver resolver = getContentResolver();

                                    // Query the content resolver for the image file path
                                    cursor = resolver.query(photoUri, proj, null, null, null);

                                    if (cursor != null) {
                                        // getColumnIndexOrThrow throws when the provider has no
                                        // DATA column, and moveToFirst leaves the cursor
                                        // unpositioned for an empty result.
                                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                        cursor.moveToFirst();
                                        realPath = cursor.getString(columnIndex);
                                    } else {
                                        realPath = photoUri.getPath();
                                    }
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            }
                            // createImageFile below overwrites photoPath with the new empty file,
                            // so result 3 loads the cropped output from that file, not from the
                            // gallery path.
                            photoPath = realPath;

                            try {
                                // The crop screen gets both the new file as imageUri and the
                                // gallery image as galleryUri.
                                File photoFile = createImageFile();
                                Uri photouri = FileProvider.getUriForFile(JnkApplication.instance, "com.infrasofttech.VeerashaivaSahakariBank.provider", photoFile);

                                Intent intent = new Intent(BurdwanDashboardNavigationActivity.this, CropImageActivity.class);
                                intent.putExtra("imageUri", photouri.toString());
                                intent.putExtra("galleryUri", photoUri.toString());
                                startActivityForResult(intent, 3);
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            photoPath = null;
        }
    }

    /**
     * The user model singleton and the cached key are saved so that a recreated activity can put
     * them back in onRestoreInstanceState.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("KEY_USER_MODEL", UserModel.getInstance());
        outState.putString("KEY_SESSION_ID", Constants.cachedFkdcKey);
    }


    /**
     * Restores each saved value only if it is present, copying the user model into the existing
     * singleton instead of replacing it.
     */
    @Override
    public final void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        if (state != null) {
            if (state.getParcelable("KEY_USER_MODEL") != null)
                UserModel.getInstance().copyFrom((UserModel) state.getParcelable("KEY_USER_MODEL"));
            if (state.getString("KEY_SESSION_ID") != null) {
                state.getString("KEY_SESSION_ID");
                Constants.cachedFkdcKey = state.getString("KEY_SESSION_ID");
            }
        }
    }

    /**
     * Each return to the dashboard clears any pending transfer and sets the first-launch flag
     * again.
     */
    @Override
    public final void onResume() {
        super.onResume();

        FundTransferModel.getInstance().pendingTransfer = null;
        UserModel.getInstance().isFirstLaunch = true;

        // The timeout receiver and the SessionLogout answer use this reference to reach the screen
        // on top.
        JnkApplication.getInstance().topActivity = this;
        // After the first load, returning here refreshes notifications, and that reply also
        // rebuilds the shortcut pages.
        if(dataLoaded) {

            hasUnreadNotifications = false;
            fetchNotifications();
        }
    }


    /**
     * This activity is the dialog's listener, so Yes reaches onErrorDialogAccepted with the Logout
     * tag and sends the logout request.
     */
    public final void confirmLogout() {
        AppUtils.showNoInternetDialog(this, this.activity, getResources().getString(R.string.str_logout_msg_one), Constants.ErroDialogTag.Logout,
                getResources().getString(R.string.str_yes), getResources().getString(R.string.str_no));
    }

    /**
     * Checks isShowing as well as null, unlike the plain dismiss calls in onResponse.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The reply comes back under NotificationService, and that branch ends by calling loadBanners.
     */
    public final void fetchNotifications(){
        final BillRequestBuilder requestBuilder = new BillRequestBuilder(this, BaseRequest.SubAction.FetchAppNotifications, BaseRequest.Action.FetchAppNotifications);
        String tagValue = SecurePrefs.getInstance().getSecureValue("FKDC");

        // A fresh inputParam replaces the builder's and is then put into its request body;
        // entityId goes both inside inputParam and at the top level.
        JSONObject inputParam = requestBuilder.inputParam = new JSONObject();
        try {
            inputParam.put("language", "en_US");
            requestBuilder.inputParam.put("mobileNo", tagValue);
            requestBuilder.inputParam.put("entityId", "VSB");
            requestBuilder.inputParam.put("requestType", "inbox");
            requestBuilder.requestBody.put("inputParam", requestBuilder.inputParam);
            requestBuilder.requestBody.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }


        executeRequest(this, requestBuilder.requestBody, getString(R.string.please_wait), "NotificationService");
    }

    /**
     * ACTION_PICK for any image type wrapped in a chooser, answered under request code 1.
     */
    public final void pickImageFromGallery() {
        Intent pickPhoto = new Intent();
        pickPhoto.setType("image/*");
        pickPhoto.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(pickPhoto, "Select Picture"), 1);
    }

    /**
     * Guarded by the static flag, so the work runs once even though the timeout receiver, the
     * logout reply and onDestroy all call it. It unregisters the receiver, stops the timeout
     * service and cancels its timer.
     */
    public final void unregisterSessionReceiver(){
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, which the catch below absorbs.
            if (sessionReceiverRegistered) {
                unregisterReceiver(sessionTimeoutReceiver);
                sessionReceiverRegistered = false;
                Context stopSessionContext = getApplicationContext();
                Intent stopIntentService = new Intent(stopSessionContext, SessionTimeOutService.class);
                stopService(stopIntentService);
                SessionTimeOutService.cancelTimer();
            }
        }catch (IllegalArgumentException e){
            // receiver was not registered
        }
    }

    /**
     * Reuses the permission layout to report a failed account fetch: the server message is the
     * explanation, the grant button becomes Retry and the not-now text becomes logout.
     */
    public final void showPermissionSheet(String msg) {
        View view = getLayoutInflater().inflate(R.layout.fragment_permission_dialog, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        TextView explanation =  view.findViewById(R.id.tvPermissionExplanation);
        Button grantPermissionButton =  view.findViewById(R.id.btnGrant);
        TextView notNow =  view.findViewById(R.id.tvNotNow);

        explanation.setText(msg);
        grantPermissionButton.setText(getString(R.string.str_retry));
        notNow.setText(getString(R.string.menu_logout));

        // Retry sends the account request again, so a successful answer continues the loading
        // chain as usual.
        grantPermissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                fetchAccounts();

            }
        });

        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                // Only the logged-in flag is cleared here. Unlike the Logout answer, no server
                // call is made; the session receiver is released when this screen is destroyed.
                SecurePrefs.getInstance().putFlag(false);
                Intent logout = new Intent(BurdwanDashboardNavigationActivity.this, LoginActivity.class);
                startActivity(logout);
                finish();
            }
        });

        bottomSheetDialog.setContentView(view);
        // The sheet cannot be dismissed by tapping outside or pressing back, so one of the two
        // choices must be taken.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
    }

    // Sends the request with a blocking progress dialog; the tag tells onResponse which call answered
    public final void executeRequest(Context context, JSONObject jsonObject, String message, String tag) {


        // Offline, no request is sent and no reply will come, so the chain of follow-up requests
        // stops with a toast.
        if (AppUtils.isNetworkConnected(context)) {
            if (context instanceof Activity)
                if (!((Activity) context).isFinishing()) {
                    progressDialog = ProgressDialog.show(context, "", message, true);
                    progressDialog.setCancelable(false);
                }
            // The client is a shared instance; keeping it here lets onResponse read the tag of the
            // last request it sent. This activity is passed as the reply, error and third
            // listener, together with the root view.
            volleyRequester = NetworkClient.getInstance(context);
            volleyRequester.sendRequest(tag, jsonObject, this, this, this, rootLayout);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            AppUtils.showToast(this, getString(R.string.no_network));
        }
    }

    /**
     * Android calls this for touches and key presses, so any interaction restarts the session
     * timer.
     */
    @Override
    public final void onUserInteraction() {
        SessionTimeOutService.restartTimer();
    }

    /**
     * Grants count only if no result is denied; an empty result array, which Android returns when
     * the request is interrupted, goes to the settings dialog like a denial. Code 101 retries the
     * camera and 102 the gallery.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean permissionsGranted = false;
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    permissionsGranted = false;
                    break;
                } else {
                    permissionsGranted = true;
                }
            }
            if (permissionsGranted) {
                switch (requestCode) {
                    case 101:
                        openCamera();
                        break;
                    case 102:
                        openGallery();
                        break;
                    default:
                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            } else {
                // The settings dialog is shown through the application instance and answered by a
                // redirect listener.
                AppUtils.showNoInternetDialog(JnkApplication.instance, new BurdwanSettingsRedirectListener(this), "Please go to app settings and allow storage permissions", Constants.ErroDialogTag.NetworkError,
                        "Allow", "Exit");
            }
        } else {
            AppUtils.showNoInternetDialog(JnkApplication.instance, new BurdwanSettingsRedirectListener(this), "Please go to app settings and allow storage permissions", Constants.ErroDialogTag.NetworkError,
                    "Allow", "Exit");
        }
    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
        // nothing to do when a dialog is cancelled
    }

    /**
     * A static nested class holds no reference to the activity; the cancel button only closes the
     * dialog.
     */
    public static final class BurdwanDashboardDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

}
