/*
 * Runs the post-login dashboard: onCreate wires the tiles, drawer, biometric switch and card
 * pager, shows one placeholder card, and asks the server for the customer's accounts straight
 * away. Each server call leaves through sendRequest, whose callback records the request tag in
 * replyTag just before onResponse branches on it, so one handler serves logout, balance, account
 * list, deregistration and biometric replies. Confirmation dialogs report back through
 * onErrorDialogAccepted and onErrorDialogCancelled, keyed by Constants.ErroDialogTag, which is how
 * logout, session expiry, deregistration and disabling biometrics reach their next step. The
 * profile photo moves through request codes 2 or 1 and then 3 in onActivityResult, with photoPath
 * carried between the steps. State outside the activity is shared through the static
 * sessionServiceRunning flag, JnkApplication.topActivity, the UserModel singleton and SecurePrefs.
 */
package com.misanor.kdcc.dashboard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.provider.MediaStore;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.misanor.kdcc.WebLoadActivity;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.bbps.OmniBBPSActivity;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.debitcard.DebitCardControlActivity;
import com.misanor.kdcc.deltabbps.DeltaBBPSActivity;
import com.misanor.kdcc.fundTransfer.FundTransferActivity;
import com.misanor.kdcc.fundTransfer.model.FundTransferModel;
import com.misanor.kdcc.kdccbbps.KDCCBBPSActivity;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.misanor.kdcc.nli.fragment.BranchListFragment;
import com.misanor.kdcc.nli.fragment.ContactUsFragment;
import com.misanor.kdcc.nli.fragment.FeedbackFragment;
import com.misanor.kdcc.registration.LoginActivity;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.CropImageActivity;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.bbps.request.BillRequestBuilder;
import app.dashboard.CardPagerAdapter;
import app.dashboard.FadeScalePageTransformer;
import app.dashboard.listeners.AppSettingsListener;
import app.dashboard.listeners.BalanceRefreshListener;
import app.dashboard.listeners.BalanceToggleListener;
import app.dashboard.listeners.DashBoardErrorDialogListener;
import app.dashboard.listeners.FirstTabAccountInfoListener;
import app.dashboard.listeners.PinDialogListener;
import app.dashboard.listeners.SecondTabAccountInfoListener;
import app.image.SecurePrefs;
import app.ui2.FaqFragment;
import app.obdeno.CryptoUtils;
import json.JsonMapper;
import androidx.core.content.PermissionChecker;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dashboard screen shown after login. It holds the account card pager, the feature tiles, the
 * navigation drawer, the profile photo flow, the biometric opt-in and the session-timeout
 * receiver. Every network call goes through sendRequest with this activity as listener. Responses
 * are told apart by the tag their request was sent with, so the tag strings passed to sendRequest
 * must match the names checked in onResponse.
 */
public class DashBoardNavigationActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, Response.Listener, Response.ErrorListener, ErrorDialogListener {

    /**
     * Besides naming the class, this value is sent as flowIdentifier when the fund transfer tile
     * opens FundTransferActivity.
     */
    public static final String LOG_TAG = DashBoardNavigationActivity.class.getName();
    public View rootView;
    public NetworkClient apiClient;
    /** The tag of the request whose reply onResponse is handling. */
    public String replyTag;
    /**
     * Backing list for the card pager: page i shows accounts.get(i). It starts with one
     * placeholder and is rebuilt in place from the account-list reply. Both onPageScrolled and the
     * balance reply index it with viewPager.getCurrentItem(), so it must not be empty while the
     * pager is showing.
     */
    public ArrayList<AccountModel> accounts;
    public TextView viewAccountsText, lastLoginText, customerNameText;
    public TextView userNameText, lastSyncText;
    public ImageView profileImage;
    public ImageButton helpButton;
    public LinearLayout fundTransferLayout, depositsLayout, loansLayout, servicesLayout,
            whatsNewLayout, billPayLayout,billPayBbpsLayout ,quickPayLayout, mobileRechargeLayout;
    public LinearLayout debitCardLayout;
    //Fingerprint
    public FingerprintManager fingerprintManager;
    public KeyguardManager keyguardManager;
    public ConstraintLayout fingerprintView;
    public SwitchCompat fingerprintSwitch;
    /**
     * Holds the value read from SecurePrefs under the key "IFE"; onCreate maps "Yes", "No", null
     * and any other value to a switch state or a hidden row.
     */
    public String fingerprintStatus;
    /**
     * Decides what a tap on the switch means: false starts the device checks and the enrolment
     * sheet, true asks whether to disable. It is set by onCreate from the stored status and by
     * updateFingerprintStatus, not by the switch itself.
     */
    public boolean fingerprintEnabled = true;
    /**
     * photoPath is the file the photo flow is working on. createImageFile sets it to each new
     * temporary file, the gallery branch briefly holds the picked image's path in it, the cropper
     * result decodes and saves it, and a cancelled result or removing the photo sets it to null.
     * availableBalance and ledgerBalance hold the last formatted figures from a balance reply.
     */
    public String photoPath, availableBalance, ledgerBalance, lastLoginDate;;
    public View currentAccountView;
    public Uri galleryUri;
    /**
     * Set to this in onCreate and passed as the ErrorDialogListener to most dialogs, so their
     * buttons come back to onErrorDialogAccepted and onErrorDialogCancelled in this class.
     */
    public DashBoardNavigationActivity activityRef;
    public ViewPager viewPager;
    public Button miniStatementButton, accountDetailButton;
    public ImageView balanceVisibilityIcon;
    public DrawerLayout drawerLayout;
    public KeyStore keyStore;
    public Cipher cipher;
    /**
     * Static, so every instance in the process shares it. It is true while this class has the
     * timeout receiver registered and SessionTimeOutService started; onCreate skips both when it
     * is already true, stopSessionTimeout resets it, and clearActivityRef keeps topActivity while
     * it is true.
     */
    public static boolean sessionServiceRunning = false;
    public WormDotsIndicator dotsIndicator;
    /**
     * Read while the instance is built, before onCreate runs. maxCount parses it with
     * Integer.parseInt, so a null or non-numeric stored value throws NumberFormatException and the
     * activity cannot be created.
     */
    public String sessionAccountNumber = SecurePrefs.getInstance().getTpinLength();
    public int maxCount = Integer.parseInt(sessionAccountNumber);
    public ProgressDialog progressDialog;
    public ImageView profileImageDrawer;
    /**
     * authCancelledByUser makes showAuthResult treat a success as incomplete after
     * cancelAuthentication; authErrorShown limits the five-failure error dialog to one per
     * activity instance; biometricPendingState carries the showStatus choice from updateBiometric
     * to the DisableBiometricService reply.
     */
    public boolean authCancelledByUser, authErrorShown, biometricPendingState;
    /**
     * The enrolment bottom sheet built by showFingerprintSheet. FingerprintCallback dismisses it
     * and anchors its snackbars to its window, so authentication must only start once this has
     * been set.
     */
    public BottomSheetDialog _fpDialog ;
    public String financialYear;

    //Session Timeout
    public BroadcastReceiver sessionTimeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                Bundle bundle = intent.getExtras();
                // With no extras there is nothing to check. When RESULT is absent, getString
                // returns null, result.equals throws NullPointerException and the catch below
                // swallows it, so such a broadcast is ignored too.
                if (bundle == null) return;
                String result = bundle.getString("RESULT");

                if (result.equals("TRH")) {
                    // Stopping first unregisters this receiver and cancels the service timer, so a
                    // repeated broadcast cannot raise a second dialog. The dialog opens on
                    // JnkApplication's topActivity, which may be another screen, and its
                    // SessionLogout tag comes back to onErrorDialogAccepted here because
                    // activityRef is the listener.
                    stopSessionTimeout();
                    AppUtils.showNoInternetDialog(JnkApplication.getInstance().topActivity, activityRef,
                            getResources().getString(R.string.title_session_timeout), Constants.ErroDialogTag.SessionLogout,
                            getResources().getString(R.string.str_okay), "");


                }
            } catch (Exception e) {
                // Ignored
            }

        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        AppUtils.preventScreenshots(this);
        AppUtils.showDeveloperModeAlert(this);

        setContentView(R.layout.activity_dash_navigation);
        AppUtils.disableAutofill(this);
        dotsIndicator = findViewById(R.id.worm_dots_indicator);

        fingerprintStatus = SecurePrefs.getInstance().getSecureValue("IFE");

        viewPager = findViewById(R.id.view_pager);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        try {
            // When the static flag says no session is running, any service still started is
            // stopped first, so the startService below begins a fresh one; a failure here is
            // ignored.
            if (!sessionServiceRunning) {
                stopService(new Intent(getApplicationContext(), SessionTimeOutService.class));
            }
        } catch (Exception e) {
            // Ignored
        }

        // Registering and starting happen together, and only while the flag is false, so a
        // dashboard created while another instance holds the receiver does not register a second
        // one. From SDK 33 the three-argument form is used, with RECEIVER_NOT_EXPORTED so the
        // receiver takes broadcasts from this app only.
        if (!sessionServiceRunning) {
            if (Build.VERSION.SDK_INT < 33) {
                registerReceiver(sessionTimeoutReceiver, new IntentFilter("com.infrasofttech.VeerashaivaSahakariBank"));
            } else {
                registerReceiver(sessionTimeoutReceiver, new IntentFilter("com.infrasofttech.VeerashaivaSahakariBank"), RECEIVER_NOT_EXPORTED);
            }
            startService(new Intent(getApplicationContext(), SessionTimeOutService.class));
            sessionServiceRunning = true;
        }

        rootView = findViewById(R.id.cldashActivity);

        viewAccountsText = findViewById(R.id.tvViewAccounts);
        lastLoginText = findViewById(R.id.tvLastLogin);
        customerNameText = findViewById(R.id.tvCustomerName);
        profileImage = findViewById(R.id.imageView_dp);
        helpButton = findViewById(R.id.ib_help);

        loansLayout = findViewById(R.id.layoutLoans);
        fundTransferLayout = findViewById(R.id.layoutFundTransfer);
        depositsLayout = findViewById(R.id.layoutDeposits);
        servicesLayout = findViewById(R.id.layoutServices);
        whatsNewLayout = findViewById(R.id.layoutWhatsNew);
        debitCardLayout = findViewById(R.id.layoutDebitcard);
        TextView tvWhatsNew = findViewById(R.id.tvwhatsnew);
        // The debit card tile is shown only when AppConfig.debitCardControl is on; its click
        // listener is attached below in either case.
        if (AppConfig.getInstance().debitCardControl) {
            debitCardLayout.setVisibility(View.VISIBLE);
        } else {
            debitCardLayout.setVisibility(View.GONE);
        }

        billPayLayout = findViewById(R.id.layoutBillPay);
        billPayBbpsLayout = findViewById(R.id.lilbbps);
        mobileRechargeLayout = findViewById(R.id.layout_mobilerecharge);
        quickPayLayout = findViewById(R.id.layoutQuickPay);
        whatsNewLayout.setVisibility(View.VISIBLE);


        // billdeskEnable picks the bill payment setup. "N" hides the bill pay area and leaves
        // layoutBillPay without a click listener. Any other value shows it, and "H" also shows and
        // wires the mobile recharge tile. The value is compared with equals, so AppConfig must
        // hold a non-null string here.
        if (!AppConfig.getInstance().billdeskEnable.equals("N")) {
            billPayBbpsLayout.setVisibility(View.VISIBLE);
            billPayLayout.setOnClickListener(this);
            if (AppConfig.getInstance().billdeskEnable.equals("H")){
                mobileRechargeLayout.setVisibility(View.VISIBLE);
                mobileRechargeLayout.setOnClickListener(this);
            }else {
                mobileRechargeLayout.setVisibility(View.GONE);
            }
        } else {
            billPayBbpsLayout.setVisibility(View.GONE);
        }

        fundTransferLayout.setOnClickListener(this);
        loansLayout.setOnClickListener(this);
        depositsLayout.setOnClickListener(this);
        servicesLayout.setOnClickListener(this);
        whatsNewLayout.setOnClickListener(this);
        debitCardLayout.setOnClickListener(this);
        quickPayLayout.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        viewAccountsText.setOnClickListener(this);
        accounts = new ArrayList<>();
        activityRef = this;

        String customerName = SecurePrefs.getInstance().getSecureValue("VFKS");
        String lastLogin = SecurePrefs.getInstance().getQrwt();

        customerNameText.setText(customerName);
        lastLoginText.setText(String.format(getResources().getString(R.string.str_last_login), lastLogin));

        // Placeholder account until the real list is fetched
        AccountModel dummyAccount = new AccountModel();
        dummyAccount.setAccNum("XXXXX");
        dummyAccount.setAccType("XXXXX");
        dummyAccount.setBalance("XXXX");
        dummyAccount.setCurrencyCode("INR");
        accounts.add(dummyAccount);


        // The pager starts on the placeholder so it has a page to show and index 0 exists for
        // onPageScrolled; the account-list reply later replaces both the list contents and this
        // adapter.
        CardPagerAdapter adapter = new CardPagerAdapter(this, accounts, 0);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(false, new FadeScalePageTransformer());
        dotsIndicator.setViewPager(viewPager);

        // Sent before the drawer and biometric row are set up. The reply arrives later through
        // onResponse, so everything below runs with the placeholder still in place.
        fetchAllAccounts();


        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView =  findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        menu.findItem(R.id.nav_complaints).setVisible(false);

        menu.findItem(R.id.nav_whatsnew).setVisible(false);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The built-in hamburger indicator is turned off and replaced by ic_menu, so the toolbar
        // click listener below has to open and close the drawer itself.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_menu, getTheme()));
        toggle.setToolbarNavigationClickListener(view -> {
            if (drawerLayout.isDrawerVisible(GravityCompat.START))
                drawerLayout.closeDrawer(GravityCompat.START);
            else
                drawerLayout.openDrawer(GravityCompat.START);
        });

        navigationView.setNavigationItemSelectedListener(this);
        // Disable icon colouring
        navigationView.setItemIconTintList(null);

        View headerView = navigationView.getHeaderView(0);
        ConstraintLayout logoutView = findViewById(R.id.logout_view);
        TextView textBoxVersion = findViewById(R.id.tv_version);
        // The drawer footer's version text comes from this fixed string, not from the package
        // info.
        String version = "2.0.6";
        textBoxVersion.setText(String.format(getResources().getString(R.string.str_version), version));

        // The drawer footer leads to the same logout confirmation as the toolbar menu.
        logoutView.setOnClickListener(v -> confirmLogout());

        fingerprintView = findViewById(R.id.fingerprint_view);
        fingerprintSwitch = findViewById(R.id.switch_fingerprint);

        // When biometrics are enabled in AppConfig, the stored status decides the row. Null means
        // no choice has been stored yet, so the device checks run at once and may open the
        // enrolment sheet. "Yes" and "No" set the switch. Any other stored value, such as the
        // "NotAvailable" written by updateFingerprintStatus, hides the row, and so does an
        // exception while reading.
        if (AppConfig.getInstance().biometricEnable) {
            fingerprintView.setVisibility(View.VISIBLE);

            try {
                fingerprintStatus = SecurePrefs.getInstance().getSecureValue("IFE");
                if (fingerprintStatus == null) {
                    checkFingerprintAvailability();
                } else if (fingerprintStatus.equalsIgnoreCase("Yes")) {
                    fingerprintView.setVisibility(View.VISIBLE);
                    fingerprintEnabled = true;
                    fingerprintSwitch.setChecked(true);
                } else if (fingerprintStatus.equalsIgnoreCase("No")) {
                    fingerprintView.setVisibility(View.VISIBLE);
                    fingerprintEnabled = false;
                    fingerprintSwitch.setChecked(false);
                } else {
                    fingerprintEnabled = false;
                    fingerprintView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                fingerprintView.setVisibility(View.GONE);
            }

            // The switch click is handled by hand. Turning on runs the device checks and the
            // enrolment sheet. Turning off asks for confirmation: "No" puts the switch back, and
            // after "Yes" the server reply in onResponse sets the final checked state.
            fingerprintSwitch.setOnClickListener(v -> {
                if (!fingerprintEnabled) {
                    checkFingerprintAvailability();
                } else {
                    getString(R.string.str_confirmation);
                    AppUtils.showErrorDialog(DashBoardNavigationActivity.this,
                            activityRef, Constants.ErroDialogTag.FingerPrintDialog, getString(R.string.do_you_want_to_disable_biometric_fingerprint_for_login_mobile_app),
                            getString(R.string.btn_yes), getString(R.string.btn_no));
                }
            });
        } else {
            fingerprintView.setVisibility(View.GONE);
        }
        LinearLayout navLayout = headerView.findViewById(R.id.navLayout);
        profileImageDrawer = headerView.findViewById(R.id.dp_circular_view);
        lastSyncText = headerView.findViewById(R.id.tv_last_sync);
        userNameText = headerView.findViewById(R.id.tv_name);
        TextView headerCkyc = headerView.findViewById(R.id.tv_ckyc);


        userNameText.setText(customerName);
        lastSyncText.setText(String.format(getResources().getString(R.string.str_last_login), lastLogin));
        profileImageDrawer.setOnClickListener(this);
        // The same stored photo path feeds the drawer avatar here and the dashboard avatar below.
        // BitmapFactory.decodeFile returns null when the file can no longer be decoded, which
        // leaves the view with no image rather than the default icon.
        if(SecurePrefs.getInstance().getXwe()!=null) {
            profileImageDrawer.setImageBitmap(BitmapFactory.decodeFile(SecurePrefs.getInstance().getXwe()));
        }else {
            profileImageDrawer.setImageResource(R.drawable.ic_account_circle);
        }

        // Show the saved profile photo, or the default icon
        if(SecurePrefs.getInstance().getXwe()!=null){
            profileImage.setImageBitmap(BitmapFactory.decodeFile(SecurePrefs.getInstance().getXwe()));
            // Only this dashboard branch copies the saved path into photoPath.
            photoPath = SecurePrefs.getInstance().getXwe();
        }else {
            profileImage.setImageResource(R.drawable.ic_account_circle);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll step. It finds the page view by the tag "account" plus the
                // current index, so the adapter's pages must carry that tag; if the view is not
                // found, currentAccountView is null and the calls below throw. The fields set here
                // are the ones the balance reply later reads.
                currentAccountView = viewPager.findViewWithTag("account" + viewPager.getCurrentItem());
                balanceVisibilityIcon = (ImageView) currentAccountView.findViewById(R.id.ivBalEnquiry);
                miniStatementButton = currentAccountView.findViewById(R.id.btnMiniStatement);
                accountDetailButton = currentAccountView.findViewById(R.id.btnAccountDetail);
                TextView balanceTypeTextView = currentAccountView.findViewById(R.id.tv_bal_type);
                AccountModel model = accounts.get(viewPager.getCurrentItem());

                if (model != null) {
                    customerNameText.setText(model.getCustomerName());
                }

                // The codes "ODA" and "CCA" are labelled with the ledger balance and every other
                // type with the available balance. This matches the figure the balance reply
                // chooses for each type.
                if (model != null && model.getAccTypeCode() != null &&
                        (model.getAccTypeCode().equalsIgnoreCase("ODA") || model.getAccTypeCode().equalsIgnoreCase("CCA"))) {
                    balanceTypeTextView.setText(getString(R.string.ledger_balance));
                } else {
                    balanceTypeTextView.setText(getString(R.string.available_balance));
                }

                // New listeners are attached on each scroll callback so the buttons of the centred
                // card act for that card. Each listener gets this activity, and the eye toggle
                // also gets its icon.
                miniStatementButton.setOnClickListener(new FirstTabAccountInfoListener(DashBoardNavigationActivity.this));
                accountDetailButton.setOnClickListener(new SecondTabAccountInfoListener(DashBoardNavigationActivity.this));
                ImageView bal_visibility = (ImageView) currentAccountView.findViewById(R.id.bal_visibility);
                balanceVisibilityIcon.setOnClickListener(new BalanceRefreshListener(DashBoardNavigationActivity.this));
                TextView balanceTextView = currentAccountView.findViewById(R.id.tvAccountBalance);
                bal_visibility.setOnClickListener(new BalanceToggleListener(DashBoardNavigationActivity.this, bal_visibility));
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
     * Does anything only while the static flag is true, so a second call does nothing. The order
     * is: unregister the receiver, clear the flag, stop the service, cancel its timer.
     * unregisterReceiver throws IllegalArgumentException when this instance never registered the
     * receiver, for example when another dashboard instance did, and then the flag and the service
     * are left as they were.
     */
    public final void stopSessionTimeout() {
        try {
            if (sessionServiceRunning) {
                unregisterReceiver(sessionTimeoutReceiver);
                sessionServiceRunning = false;
                stopService(new Intent(getApplicationContext(), SessionTimeOutService.class));
                SessionTimeOutService.cancelTimer();
            }
        } catch (IllegalArgumentException e) {
            // Receiver was not registered
        }
    }

    /**
     * Accepting reaches onErrorDialogAccepted with the Logout tag, which sends the logout request.
     * Declining has no handler in onErrorDialogCancelled, so nothing changes.
     */
    public final void confirmLogout() {

        AppUtils.showNoInternetDialog(this, activityRef,
                getResources().getString(R.string.str_logout_msg_one), Constants.ErroDialogTag.Logout,
                getResources().getString(R.string.str_yes), getResources().getString(R.string.str_no));

    }

    /**
     * Back never leaves the screen directly. It closes an open drawer, and otherwise asks the
     * logout question; here DashBoardErrorDialogListener, not this activity, receives the answer.
     */
    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AppUtils.showNoInternetDialog(this, new DashBoardErrorDialogListener(this),
                    getResources().getString(R.string.str_logout_msg_one), Constants.ErroDialogTag.Logout,
                    getResources().getString(R.string.str_yes), getResources().getString(R.string.str_no));
        }
    }

    /**
     * The session receiver and service are stopped when the dashboard is destroyed, and then
     * topActivity is cleared if it still points here.
     */
    @Override
    public final void onDestroy() {
        stopSessionTimeout();
        clearActivityRef();
        super.onDestroy();
    }

    /**
     * Pausing also tries to clear topActivity, but clearActivityRef only does so once no session
     * is running; onResume sets it again.
     */
    @Override
    public final void onPause() {
        clearActivityRef();
        super.onPause();
    }

    /**
     * Clears the application's topActivity only when it is this instance and the session flag is
     * false. While a session runs, the reference is kept, and the timeout receiver opens its
     * dialog on it.
     */
    public final void clearActivityRef() {
        if (this.equals(JnkApplication.getInstance().topActivity)) {
            if (!sessionServiceRunning)
                JnkApplication.getInstance().topActivity = null;
        }
    }

    /**
     * Puts the UserModel singleton and the cached session key into the bundle so
     * onRestoreInstanceState can reinstate them when the activity is recreated.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the user's current state
        outState.putParcelable("KEY_USER_MODEL", UserModel.getInstance());
        outState.putString("KEY_SESSION_ID", Constants.cachedFkdcKey);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Each value is restored only when present, so a missing entry leaves the current
        // singleton or key untouched.
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            if (savedInstanceState.getParcelable("KEY_USER_MODEL") != null)
                UserModel.getInstance().copyFrom((UserModel) savedInstanceState.getParcelable("KEY_USER_MODEL"));
            if (savedInstanceState.getString("KEY_SESSION_ID") != null) {
                Constants.cachedFkdcKey = savedInstanceState.getString("KEY_SESSION_ID");
            }
        }
    }

    @Override
    public final void onResume() {
        // Each return to the dashboard drops any pending transfer, sets UserModel.isFirstLaunch
        // again and makes this the application's topActivity.
        super.onResume();
        FundTransferModel.getInstance().pendingTransfer=null;
        UserModel.getInstance().isFirstLaunch = true;
        JnkApplication.getInstance().topActivity = this;
    }

    // Toolbar menu code
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar_menu, menu);

        return true;
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    /**
     * The result of super is returned for every item, including the ones handled here.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_notify:
                AppUtils.showToast(this, getString(R.string.str_coming_soon));
                break;
            case R.id.action_help:
                AppUtils.showTooltip(this, getResources().getString(R.string.dashboard_help_text), helpButton);
                break;
            case R.id.action_logout:
                confirmLogout();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    // Toolbar menu code


    // Navigation drawer callback
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {

        // Most drawer items open another screen. The locate, contact, feedback and FAQ items reuse
        // LoginActivity with flowIdentifier set to the fragment's TAG. Whatever was picked,
        // including nav_home, which does nothing else, the drawer is closed and true is returned.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
        } else if (id == R.id.nav_locateUS) {
            Intent locate_us = new Intent(this, LoginActivity.class);
            locate_us.putExtra("flowIdentifier", BranchListFragment.TAG);
            startActivity(locate_us);

        } else if (id == R.id.nav_complaints) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(SecurePrefs.getInstance().getSecureValue("kcsu")));
            startActivity(intent);
        } else if (id == R.id.nav_contact_us) {
            Intent contact_us = new Intent(this, LoginActivity.class);
            contact_us.putExtra("flowIdentifier", ContactUsFragment.TAG);
            startActivity(contact_us);
        } else if (id == R.id.nav_feedback) {
            Intent feedback_us = new Intent(this, LoginActivity.class);
            feedback_us.putExtra("flowIdentifier", FeedbackFragment.TAG);
            startActivity(feedback_us);
        } else if (id == R.id.nav_faq) {
            Intent FAQ = new Intent(this, LoginActivity.class);
            FAQ.putExtra("flowIdentifier", FaqFragment.TAG);
            startActivity(FAQ);
        } else if (id == R.id.nav_deregister) {
            // Deregistration asks first. The answer goes to PinDialogListener, not to this
            // activity, and the dialog carries the NetworkError tag.
            AppUtils.showNoInternetDialog(DashBoardNavigationActivity.this, new PinDialogListener(DashBoardNavigationActivity.this), "Do you really want to De-register?", Constants.ErroDialogTag.NetworkError, "Yes", "No");
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_whatsnew) {
            Intent whatsNewIntent = new Intent(this, WebLoadActivity.class);
            Bundle extras = new Bundle();
            extras.putString("WEBURL", getResources().getString(R.string.str_whats_new_redirect_link));
            extras.putString("activityTitle", getResources().getString(R.string.str_hdr_whats_new));
            extras.putBoolean("SHOWHELP", true);
            whatsNewIntent.putExtras(extras);
            startActivity(whatsNewIntent);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Tiles, avatars and the accounts link all arrive here and are told apart by view id. Only
        // the dashboard avatar restarts the session timer directly; the drawer avatar closes the
        // drawer before showing the same photo options.
        switch (v.getId()) {
            case R.id.imageView_dp:
                SessionTimeOutService.restartTimer();
                showPhotoOptions();
                break;
            case R.id.dp_circular_view:
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                showPhotoOptions();
                break;
            case R.id.tvViewAccounts:
                Intent myIntent = new Intent(this, AllAcountsActivity.class);
                myIntent.putExtra("flowIdentifier", "Accounts");
                startActivity(myIntent);
                break;

            case R.id.layoutFundTransfer:
                Intent ftIntent = new Intent(this, FundTransferActivity.class);
                ftIntent.putExtra("flowIdentifier", LOG_TAG);
                startActivity(ftIntent);
                break;

            case R.id.layoutLoans:
                // Loans and deposits open the shared accounts screen filtered by flowIdentifier
                // when AppConfig enables them, and otherwise show a coming-soon toast.
                if (AppConfig.getInstance().loanEnable) {
                    Intent loansIntent = new Intent(this, AllAcountsActivity.class);
                    loansIntent.putExtra("flowIdentifier", "Loan");
                    startActivity(loansIntent);
                } else {
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                }
                break;

            case R.id.layoutDeposits:
                if (AppConfig.getInstance().depositEnable) {
                    Intent depositsIntent = new Intent(this, AllAcountsActivity.class);
                    depositsIntent.putExtra("flowIdentifier", "Deposits");
                    startActivity(depositsIntent);
                } else {
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                }
                break;

            case R.id.layoutServices:
                Intent servicesIntent = new Intent(this, NavigationDetailsActivity.class);
                startActivity(servicesIntent);
                break;

            case R.id.layoutDebitcard:

                startActivity(new Intent(this, DebitCardControlActivity.class));
                break;

            case R.id.layoutWhatsNew:
                Intent intent = new Intent(this, WebLoadActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("WEBURL", SecurePrefs.getInstance().getSecureValue("abc"));
                mBundle.putString("activityTitle", getResources().getString(R.string.str_hdr_whats_new));
                mBundle.putBoolean("SHOWHELP", true);
                intent.putExtras(mBundle);
                startActivity(intent);
                break;
            case R.id.layoutQuickPay:
             AppUtils.showToast(this, "Coming soon");
                break;

            case R.id.layoutBillPay:

                // Bill pay is only reachable when billdeskEnable is not "N". Of the remaining
                // values, "D", "H" and "I" each open their own bill payment screen; any other
                // value makes the tap do nothing.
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

                }
                break;

            case R.id.layout_mobilerecharge:
                // Mobile recharge opens the "H" bill screen preset to the "Mobile Prepaid"
                // category; the check repeats the onCreate condition under which the tile was
                // wired.
                if(AppConfig.getInstance().billdeskEnable.equals("H")) {
                    Intent mobileIntent = new Intent(this, OmniBBPSActivity.class);
                    mobileIntent.putExtra("catname", "Mobile Prepaid");
                    startActivity(mobileIntent);
                }

               break;
        }
    }

    public final void openGallery() {

        // Below SDK 33 the picker opens only after READ_EXTERNAL_STORAGE is granted. Otherwise the
        // permission is requested with code 102, and onRequestPermissionsResult calls this method
        // again on a grant. From SDK 33 the picker opens without asking.
        if (Build.VERSION.SDK_INT < 33) {
            if (CryptoUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                pickImage();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
            }
        } else {
            pickImage();
        }

    }

    public final void openCamera() {
        // Needs the CAMERA permission, which is requested with code 101 and retried from
        // onRequestPermissionsResult. The camera app writes into a fresh file from createImageFile
        // and reports back with request code 2. When no camera activity resolves, or the file
        // cannot be created, nothing happens and no message is shown.
        if (CryptoUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (intent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();

                } catch (IOException ex) {
                    // Error occurred while creating the File
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The authority string must be the one declared for the app's FileProvider, or
                    // getUriForFile throws; onActivityResult uses the same string.
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                            "com.infrasofttech.VeerashaivaSahakariBank.provider", photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intent, 2);
                }
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 101);
        }
    }

    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path for the cropper and the profile photo
        photoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public final void onUserInteraction() {
        // Every touch or key press on this screen restarts the session timeout kept by
        // SessionTimeOutService.
        SessionTimeOutService.restartTimer();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 2 is the camera, 1 the gallery picker and 3 the cropper, which both of
        // the others lead to. A cancelled result for any code clears photoPath and skips all other
        // handling, so a cancel at the cropper leaves the avatars unchanged without a message.
        // Unknown codes go to super.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {

                // Camera
                case 2:
                    if (resultCode == RESULT_OK) {
                        try {
                            // photoPath still names the file createImageFile made before the
                            // camera launched; it goes to the cropper as a content URI under
                            // request code 3.
                            File file = new File(photoPath);
                            Uri uri = FileProvider.getUriForFile(JnkApplication.instance, "com.infrasofttech.VeerashaivaSahakariBank.provider", file);
                            Intent intent = new Intent(DashBoardNavigationActivity.this, CropImageActivity.class);
                            intent.putExtra("imageUri", uri.toString());
                            startActivityForResult(intent, 3);
                        } catch (Exception e) {
                            // Photo could not be handed to the cropper
                        }
                    }
                    break;

                // Gallery
                case 1:

                    if (resultCode == RESULT_OK) {
                        if (data != null && data.getData() != null) {
                            galleryUri = data.getData();
                            Cursor cursor = null;
                            try {
                                // Asks the media provider for the file path of the picked image.
                                // With a cursor, the DATA column of the first row is taken;
                                // without one, the URI's own path is used. The cursor is closed in
                                // finally in both cases.
                                String[] proj = {MediaStore.Images.Media.DATA};
                                cursor = getContentResolver().query(galleryUri, proj, null, null, null);
                                if (cursor != null) {
                                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                    cursor.moveToFirst();
                                    photoPath = cursor.getString(column_index);
                                } else {
                                    photoPath = galleryUri.getPath();
                                }
                            } finally {
                                if (cursor != null)
                                    cursor.close();
                            }

                            try {
                                // A new empty file is created as the cropper's target, replacing
                                // the picked path in photoPath; the cropper gets the target as
                                // imageUri and the picked image as galleryUri.
                                File file = createImageFile();
                                Uri uri = FileProvider.getUriForFile(JnkApplication.instance, "com.infrasofttech.VeerashaivaSahakariBank.provider", file);
                                Intent intent = new Intent(DashBoardNavigationActivity.this, CropImageActivity.class);
                                intent.putExtra("imageUri", uri.toString());
                                intent.putExtra("galleryUri", galleryUri.toString());
                                startActivityForResult(intent, 3);
                            } catch (Exception e) {
                                // Image could not be handed to the cropper
                            }
                        }
                    }
                    break;

                // Cropper
                case 3:
                    if (resultCode == RESULT_OK) {
                        // After a good crop, photoPath names the cropped file. Both avatars are
                        // decoded from it and the path is saved so onCreate can show it next time.
                        // A result that is neither OK nor cancelled only shows the crop-failure
                        // message.
                        profileImage.setImageBitmap(BitmapFactory.decodeFile(photoPath));
                        profileImageDrawer.setImageBitmap(BitmapFactory.decodeFile(photoPath));
                        SecurePrefs.getInstance().saveXwe(photoPath);
                        AppUtils.showSnackbar(profileImage, JnkApplication.instance,
                                getString(R.string.msg_profile_pic_updated));
                    } else {
                        AppUtils.showSnackbar(profileImage, JnkApplication.instance,
                                getString(R.string.msg_unable_to_crop));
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

    public final void pickImage() {

        Intent intent = new Intent();
        // ACTION_PICK for any image type, wrapped in a chooser; the choice comes back with request
        // code 1.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // A grant needs every entry in grantResults to be granted; then 101 retries the camera and
        // 102 the gallery. Any denial, or an empty result array, opens the dialog that points to
        // the app settings through AppSettingsListener.
        if (grantResults.length > 0) {
            boolean permissionGranted = true;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    permissionGranted = false;
                    break;
                }
            }
            /* when permission is granted*/
            if (permissionGranted) {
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
                AppUtils.showNoInternetDialog(JnkApplication.instance,
                        new AppSettingsListener(this), "Please go to app settings and allow storage permissions", Constants.ErroDialogTag.NetworkError,
                        "Allow", "Exit");
            }
        } else {

            AppUtils.showNoInternetDialog(JnkApplication.instance,
                    new AppSettingsListener(this), "Please go to app settings and allow storage permissions", Constants.ErroDialogTag.NetworkError,
                    "Allow", "Exit");
        }

    }

    // request balance enquiry
    public final void requestBalanceEnquiry(String accountNumber) {

        // The balance request carries the value stored under "FKDC" and the given account number.
        // Its reply, matched by the "BalanceEnquiryService" tag, updates the card at the pager's
        // current position when the reply arrives.
        JSONObject requestData = new BillRequestBuilder(this,
                BaseRequest.SubAction.BalanceEnquiryService, BaseRequest.Action.BalanceEnquiryService)
                .buildAccountRequest(SecurePrefs.getInstance().getSecureValue("FKDC"), accountNumber);
        sendRequest(this, requestData, getString(R.string.please_wait), "BalanceEnquiryService");
    }


    public static void disableServices(DashBoardNavigationActivity dashBoardNavigationActivity, String pin) {
        // Static helper that sends the deregistration request with the given PIN for the passed
        // activity. Its reply is handled under the "disableService" tag, and status "00" clears
        // SecurePrefs.
        JSONObject requestData = new BillRequestBuilder(dashBoardNavigationActivity,
                BaseRequest.SubAction.DisableServices, BaseRequest.Action.DisableServices)
                .buildCredentialsRequest(SecurePrefs.getInstance().getSecureValue("FKDC"),pin);
        dashBoardNavigationActivity.sendRequest(dashBoardNavigationActivity, requestData,
                dashBoardNavigationActivity.getString(R.string.please_wait), "disableService");
    }

    //update Biomertic
    public final void updateBiometric(String type, boolean stateUpdated) {
        // stateUpdated is kept in biometricPendingState and becomes the showStatus argument when a
        // disable reply succeeds. It is true after the switch confirmation, so a dialog appears,
        // and false from the sheet's No or Cancel, so none does. "Y" in any case selects the
        // enable tag and every other type the disable tag, while one EnableDisableBiometric
        // request carries the type either way.
        biometricPendingState = stateUpdated;
        String apiTag = "";
        if(type.equalsIgnoreCase("Y")){
            apiTag = "EnableBiometricService";
        }else {
            apiTag = "DisableBiometricService";
        }
        JSONObject requestData = new BillRequestBuilder(this,
                BaseRequest.SubAction.EnableDisableBiometric, BaseRequest.Action.EnableDisableBiometric)
                .buildBiometricRequest(type);

        sendRequest(this, requestData, getString(R.string.please_wait), apiTag);
    }

    //update biometric status
    public final void updateFingerprintStatus(String status, boolean showStatus) {
        String title = "";
        // Stores the status under "IFE" first, then updates the row. "NotAvailable" hides it and
        // turns the feature off, "No" unchecks the switch, and any other value, such as "Yes",
        // marks it enabled without touching the switch, which the callers set. With showStatus
        // true, a dialog tagged FingerPrintSuccess shows the matching title; for "NotAvailable"
        // that title is the empty string.
        SecurePrefs.getInstance().putSecureValue("IFE", status);
        if (status.equalsIgnoreCase("NotAvailable")) {
            fingerprintView.setVisibility(View.GONE);
            fingerprintEnabled = false;
        } else if (status.equalsIgnoreCase("No")) {
            fingerprintView.setVisibility(View.VISIBLE);
            fingerprintSwitch.setChecked(false);
            fingerprintEnabled = false;
            title = getString(R.string.fingerprint_cancel);

        } else {
            fingerprintView.setVisibility(View.VISIBLE);
            fingerprintEnabled = true;
            title = getString(R.string.fingerprint_succes);
        }

        if (showStatus)
            AppUtils.showNoInternetDialog(this, activityRef, title, Constants.ErroDialogTag.FingerPrintSuccess,
                    getString(R.string.btn_ok), "");
    }

    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag selectedTag) {
        // Routes the positive button of dialogs that use this activity as listener. SessionLogout
        // closes this task and the current topActivity, plus JnkApplication.activity when the top
        // is the accounts screen above a fund transfer. Logout sends the logout request,
        // DeregisterService closes the task, FingerPrintAuthentication stores "No" without a
        // dialog, and FingerPrintDialog starts disabling biometrics with a status dialog.
        if (selectedTag == Constants.ErroDialogTag.SessionLogout) {
            finishAffinity();
            finish();
            JnkApplication.getInstance().topActivity.finish();
            JnkApplication.getInstance().topActivity.finishAffinity();

            if(JnkApplication.getInstance().topActivity instanceof AllAcountsActivity && JnkApplication.getInstance().activity instanceof FundTransferActivity){
                JnkApplication.getInstance().activity.finish();
                JnkApplication.getInstance().activity.finishAffinity();
            }
        } else if (selectedTag == Constants.ErroDialogTag.Logout) {
            JSONObject requestData = new BillRequestBuilder(this, BaseRequest.SubAction.Logout,
                    BaseRequest.Action.Logout).buildMobileRequest(SecurePrefs.getInstance().getSecureValue("FKDC"));
            sendRequest(this, requestData, getString(R.string.please_wait), "Logout");

        } else if (selectedTag == Constants.ErroDialogTag.DeregisterService) {
            finishAffinity();
            finish();
        } else if (Constants.ErroDialogTag.FingerPrintAuthentication.equals(selectedTag)) {
            updateFingerprintStatus("No", false);
        } else if (Constants.ErroDialogTag.FingerPrintDialog.equals(selectedTag)){
            updateBiometric("N", true);
        }
    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag selectedTag) {
        // Only the disable confirmation needs undoing. The tap on the switch has already unchecked
        // it, so declining checks it again.
        if (Constants.ErroDialogTag.FingerPrintDialog.equals(selectedTag)) {
            fingerprintSwitch.setChecked(true);
        }
    }

    // Handles logout, balance enquiry, account list, deregistration and biometric responses
    @Override
    public final void onResponse(Object response) {
        // progressDialog may be null: sendRequest creates it only for a live
        // activity.
        JSONObject jsonObject = (JSONObject) response;
        if (progressDialog != null) progressDialog.dismiss();

        // Most branches treat status "00" as success and otherwise show the server's msg. A tag
        // with no branch, such as an unexpected type, is dropped without effect.
        try {
            if (replyTag.equalsIgnoreCase("Logout")) {

                // Local session state is torn down and LoginActivity started before the status is
                // read, so the user is logged out on the device whatever the server answers. The
                // snackbars below are shown on this finishing activity's root view.
                stopSessionTimeout();
                Constants.cachedFkdcKey = null;
                UserModel.getInstance().instance = null;
                Intent myIntent = new Intent(this, LoginActivity.class);
                startActivity(myIntent);
                finishAffinity();
                finish();

                // Statuses "00", "01" and any other all end with msg in a snackbar; only the
                // context passed to showSnackbar differs.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    String msg = jsonObject.getString("msg");
                    if (msg != null && msg.equals("Success")) {
                        AppUtils.showSnackbar(rootView, this, msg);
                    } else {
                        AppUtils.showSnackbar(rootView, this, msg);
                    }
                } else if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                    String msg = jsonObject.getString("msg");
                    AppUtils.showSnackbar(rootView, this, msg);
                } else {
                    String msg = jsonObject.getString("msg");
                    AppUtils.showSnackbar(rootView, JnkApplication.instance, msg);
                }
            } else if (replyTag.equalsIgnoreCase("BalanceEnquiryService")) {
                // A "00" reply without responseParameter changes nothing. getString throws
                // JSONException when either balance key is missing, and the catch at the end then
                // drops the reply.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    if (jsonObject.has("responseParameter")) {
                        JSONObject responseParameter = jsonObject.getJSONObject("responseParameter");
                        if (progressDialog != null) progressDialog.dismiss();
                        String availBalance = responseParameter.getString("availableBalance");
                        String ledgBalance = responseParameter.getString("ledgerBalance");

                        String availBalanceFormatted = null;
                        String ledBalanceFormatted = null;
                        if (availBalance != null) {
                            // A non-numeric balance throws NumberFormatException, which the
                            // catch at the end of this method handles.
                            availBalanceFormatted = AppUtils.formatCurrency(Double.parseDouble(availBalance));
                            this.availableBalance = availBalanceFormatted;
                        }
                        // An empty ledger balance is skipped, so ledgerBalance and the model keep
                        // their previous values.
                        if (ledgBalance != null && !ledgBalance.isEmpty()) {
                            ledBalanceFormatted = AppUtils.formatCurrency(Double.parseDouble(ledgBalance));
                            this.ledgerBalance = ledBalanceFormatted;
                        }

                        // Example: availableBalance "1500.75" is stored raw in the model,
                        // formatted by AppUtils.formatCurrency into availableBalance, and shown on
                        // the card unless its type is ODA or CCA. The model is also marked as
                        // visible and as no longer needing a refresh.
                        AccountModel model = accounts.get(viewPager.getCurrentItem());
                        if (model != null) {
                            model.setBalance(availBalance);
                            model.setBalanceUpdateRequired(false);
                            model.setBalanceVisible(true);
                            model.setLedgerBalance(ledgBalance != null && !ledgBalance.isEmpty() ? ledgBalance : model.getLedgerBalance());
                        }

                        View accountView = viewPager.findViewWithTag("account" + viewPager.getCurrentItem());

                        TextView balanceTextView = (TextView) accountView.findViewById(R.id.tvAccountBalance);
                        TextView tvBalTypeTextView = (TextView) accountView.findViewById(R.id.tv_bal_type);

                        // The eye icon comes from currentAccountView, the page found by the last
                        // onPageScrolled, while the balance text comes from the page looked up
                        // just above. It switches to the hide icon because the balance is now
                        // shown.
                        ImageView bal_visibility = (ImageView) currentAccountView.findViewById(R.id.bal_visibility);


                        bal_visibility.setImageResource(R.drawable.ic_eye_hide);

                        // ODA and CCA cards show the model's ledger balance, formatted from its
                        // raw value, matching the label set in onPageScrolled; other cards show
                        // the available balance.
                        if (model != null && model.getAccTypeCode() != null && (model.getAccTypeCode().equalsIgnoreCase("ODA") || model.getAccTypeCode().equalsIgnoreCase("CCA"))) {
                            ledgerBalance = AppUtils.formatCurrency(Double.parseDouble(model.getLedgerBalance()));
                            balanceTextView.setText(ledgerBalance);
                        } else {
                            balanceTextView.setText(availableBalance);
                        }

                    }
                } else {
                    // On a failed reply the card shows "XXXX" at 25sp and a dialog with the server
                    // message, tagged BalEnq; onErrorDialogAccepted has no branch for that tag.
                    String msg = jsonObject.getString("msg");
                    TextView balanceTextView = (TextView) currentAccountView.findViewById(R.id.tvAccountBalance);
                    balanceTextView.setText("XXXX");
                    balanceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                    AppUtils.showNoInternetDialog(this, activityRef, msg, Constants.ErroDialogTag.BalEnq,
                            getResources().getString(R.string.str_okay), "");
                }
            } else if (replyTag.equalsIgnoreCase("FetchAllAccountsService")) {
                // Without responseParameter nothing changes. With it, the pager is rebuilt below
                // whatever the status, from whatever UserModel then holds, so a non-"00" reply
                // shows the accounts kept from an earlier reply, if there are any.
                if (jsonObject.has("responseParameter")) {
                    if (progressDialog != null) progressDialog.dismiss();
                    if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                        JSONObject responseParameter = jsonObject.getJSONObject("responseParameter");
                        if (responseParameter.length() > 0) {
                            JSONArray accountList = responseParameter.getJSONArray("accountList");
                            if (accountList.length() > 0) {
                                // UserModel's list is cleared and refilled only when the reply
                                // lists at least one account; an empty accountList keeps the
                                // earlier list.
                                UserModel.getInstance().accounts.clear();
                                for (int i = 0; i < accountList.length(); i++) {
                                    JsonMapper jsonMapper = new JsonMapper();
                                    AccountModel objectData = jsonMapper.fromJson(accountList.getString(i), AccountModel.class);
                                    UserModel.getInstance().accounts.add(objectData);
                                }
                            }

                            // optString returns an empty string for a missing key, so these two
                            // reads never throw; the values go into UserModel.pendingRequestId and
                            // pendingValue.
                            String MAX_NO_OF_CHEQUE_BOOKS = responseParameter.optString("MAX_NO_OF_CHEQUE_BOOKS");
                            UserModel.getInstance().pendingRequestId = MAX_NO_OF_CHEQUE_BOOKS;

                            financialYear = responseParameter.optString("FinancialYear");
                            UserModel.getInstance().pendingValue = financialYear;


                            //OTP_CONF
                            if (responseParameter.has("OTP_CONF")) {
                                // Each of the seven OTP_CONF keys is read with getString and
                                // copied into a UserModel field. One missing key throws
                                // JSONException, and the catch then drops the rest of this reply,
                                // including the pager rebuild.
                                JSONObject jsonOtp = responseParameter.getJSONObject("OTP_CONF");

                                String IMPS_FT_OTP = jsonOtp.getString("IMPS_FT_OTP");
                                String NEFT_FT_OTP = jsonOtp.getString("NEFT_FT_OTP");
                                String INTRA_FT_OTP = jsonOtp.getString("INTRA_FT_OTP");
                                String RTGS_FT_OTP = jsonOtp.getString("RTGS_FT_OTP");
                                String HOTLIST_CARD_OTP = jsonOtp.getString("HOTLIST_CARD_OTP");
                                String OPEN_TD_OTP = jsonOtp.getString("OPEN_TD_OTP");
                                String addBeneficiaryOtp = jsonOtp.getString("ADD_BENEF_OTP");

                                UserModel.getInstance().branchName = IMPS_FT_OTP;
                                UserModel.getInstance().branchCode = NEFT_FT_OTP;
                                UserModel.getInstance().ifscCode = INTRA_FT_OTP;
                                UserModel.getInstance().micrCode = RTGS_FT_OTP;
                                UserModel.getInstance().accountHolderName = HOTLIST_CARD_OTP;
                                UserModel.getInstance().debitCardNumber = OPEN_TD_OTP;
                                UserModel.getInstance().customerAddress = addBeneficiaryOtp;
                            }
                        }
                    } else if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                        // Status "01" here opens a non-cancelable sheet with Retry and logout
                        // choices instead of a snackbar.
                        showPermissionSheet(jsonObject.getString("msg"));
                    } else {
                        String msg = jsonObject.getString("msg");
                        AppUtils.showSnackbar(rootView, JnkApplication.instance, msg);
                    }

                    // Example: on the first reply, accounts holds only the placeholder, so
                    // staleCount is 1. With two SBA accounts and one CAA account in UserModel the
                    // list grows to 4, and the clear below removes index 0, leaving three cards.
                    // Cards are ordered SBA, then CAA, then CCA and ODA when odccEnable is set.
                    int staleCount = accounts.size();
                    accounts.addAll(UserModel.getInstance().getAccountsByType("SBA"));
                    accounts.addAll(UserModel.getInstance().getAccountsByType("CAA"));

                    if (AppConfig.getInstance().odccEnable) {
                        accounts.addAll(UserModel.getInstance().getAccountsByType("CCA"));
                        accounts.addAll(UserModel.getInstance().getAccountsByType("ODA"));
                    }
                    // Drops the placeholder, or the cards of an earlier reply, only when real
                    // accounts were added. With none, they stay, so index 0 below always exists.
                    if (accounts != null && accounts.size() > staleCount) {
                        accounts.subList(0, staleCount).clear();
                    }

                    // The header name is taken from the first card, which is a real account once
                    // any were added.
                    if (accounts != null && accounts.get(0).getCustomerName() != null)
                        customerNameText.setText(accounts.get(0).getCustomerName());
                    // A new adapter is set instead of notifying the old one, and the dots
                    // indicator is bound to the pager again so it counts the new pages.
                    CardPagerAdapter adapter = new CardPagerAdapter(this, accounts, 0);
                    viewPager.setAdapter(adapter);
                    viewPager.setPageTransformer(false, new FadeScalePageTransformer());
                    dotsIndicator.setViewPager(viewPager);
                }
            } else if (replyTag.equalsIgnoreCase("disableService")) {
                // Deregistration success clears SecurePrefs before showing the server message; its
                // DeregisterService tag closes the task in onErrorDialogAccepted.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    SecurePrefs.getInstance().clearAll();
                    String msg = jsonObject.getString("msg");

                    AppUtils.showNoInternetDialog(this, activityRef, msg,
                            Constants.ErroDialogTag.DeregisterService, "OK", "");

                } else if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                    String msg = jsonObject.getString("msg");
                    AppUtils.showSnackbar(rootView, this, msg);
                } else {
                    String msg = jsonObject.getString("msg");
                    AppUtils.showSnackbar(rootView, JnkApplication.instance, msg);
                }
            } else if (replyTag.equalsIgnoreCase("EnableBiometricService")) {
                // Success stores "Yes", shows the success dialog and checks the switch; any other
                // status shows msg and unchecks it.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    updateFingerprintStatus("Yes", true);
                    fingerprintSwitch.setChecked(true);
                } else {
                    String msg = jsonObject.getString("msg");
                    AppUtils.showSnackbar(rootView, JnkApplication.instance, msg);
                    fingerprintSwitch.setChecked(false);
                }
            } else if (replyTag.equalsIgnoreCase("DisableBiometricService")) {
                // Success stores "No", with a dialog only when biometricPendingState is true; any
                // other status shows msg and checks the switch again.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    updateFingerprintStatus("No", biometricPendingState);
                    fingerprintSwitch.setChecked(false);
                } else {
                    String msg = jsonObject.getString("msg");
                    AppUtils.showSnackbar(rootView, JnkApplication.instance, msg);
                    fingerprintSwitch.setChecked(true);
                }
            }

        } catch (JSONException | NumberFormatException ex) {
            // Malformed response is ignored
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {

        // A network error only dismisses the progress dialog. No message appears, onResponse is
        // not reached and replyTag keeps its previous value.
        if (progressDialog != null) progressDialog.dismiss();
    }

    // UTILS
    public static int indexOfAccount(DashBoardNavigationActivity activityRef, String accNum, ArrayList<AccountModel> accounts) {
        // Linear search that compares account numbers ignoring case and returns the first match's
        // index, or 0 when none matches, so a miss looks the same as a match on the first card. An
        // account with a null number throws NullPointerException.
        int retval = 0;

        for (int i = 0; i < accounts.size(); ++i) {
            AccountModel model = accounts.get(i);

            if (accounts.get(i).getAccNum().equalsIgnoreCase(accNum)) {
                retval = i;
                break;
            }
        }

        return retval;
    }

    /**
     * Receives FingerprintManager results for the enrolment sheet and turns them into either an
     * enable request or feedback on the sheet. Each instance owns its CancellationSignal, which
     * showFingerprintSheet passes to authenticate.
     */
    public final class FingerprintCallback extends FingerprintManager.AuthenticationCallback {

        public CancellationSignal cancellationSignal;
        public Context context;
        /**
         * Counts only onAuthenticationFailed calls, one per rejected finger; errors and help
         * messages do not add to it.
         */
        public int failedAttempts = 0;

        public FingerprintCallback(Context context) {
            this.cancellationSignal = new CancellationSignal();
            this.context = context;
        }

        /**
         * Cancels at most once: a signal already cancelled is left alone. Setting
         * authCancelledByUser first makes showAuthResult treat any success that still arrives as
         * incomplete.
         */
        public final void cancelAuthentication() {
            if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
                authCancelledByUser = true;
                cancellationSignal.cancel();
            }
        }

        /**
         * A success with no user cancel dismisses the sheet and sends the enable request, and the
         * switch waits for that reply. Any other call shows the message on the sheet. When the
         * failure count is exactly 5, the sheet closes, authentication is cancelled,
         * fingerprintManager is released and the failure dialog appears.
         */
        public final void showAuthResult(String message,Boolean  isComplete) {

            if(isComplete && !authCancelledByUser) {

                if(_fpDialog.isShowing()) {
                    _fpDialog.dismiss();
                }
                updateBiometric("Y", true);
            } else {

                Snackbar.make(_fpDialog.getWindow().getDecorView(), message,  Snackbar.LENGTH_SHORT).show();
                // Example: the fifth rejected finger brings failedAttempts to 5 and enters this
                // branch. Any later error or help callback, with the count still at 5, enters it
                // again, so authErrorShown keeps the dialog to one showing.
                if(failedAttempts == 5) {
                    if(_fpDialog.isShowing()) {
                        _fpDialog.dismiss();
                    }
                    cancelAuthentication();
                    fingerprintManager = null;
                    if(!authErrorShown) {
                        authErrorShown = true;
                        getString(R.string.title_error);
                        AppUtils.showErrorDialog(JnkApplication.instance, activityRef,
                                Constants.ErroDialogTag.FingerPrintAuthentication,
                                getResources().getString(R.string.fingerprint_authentication_failed),
                                getString(R.string.btn_ok), "");
                    }
                }
            }
        }

        /**
         * System errors and help hints only show their text on the sheet; they do not count toward
         * the five failures.
         */
        @Override
        public final void onAuthenticationError(int errMsgId, CharSequence errString) {

            showAuthResult("Fingerprint Authentication error\n" + errString,Boolean.FALSE);
        }

        @Override
        public final void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

            showAuthResult("Fingerprint Authentication help\n" + helpString,Boolean.FALSE);
        }

        @Override
        public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

            showAuthResult( "Fingerprint Authentication succeeded.",Boolean.TRUE);
        }

        @Override
        public final void onAuthenticationFailed() {
            failedAttempts++;
            showAuthResult("Fingerprint Authentication failed.",Boolean.FALSE);
        }
    }

    public final void checkFingerprintAvailability() {
        // Runs the checks before offering fingerprint login: a fingerprint service, detected
        // hardware, the USE_FINGERPRINT permission, at least one enrolled finger and a secure lock
        // screen. The first failed check, or any exception, stores "NotAvailable" without a dialog
        // and hides the row. Only when every check passes does the enrolment sheet open.
        fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

        try {
            if (null != fingerprintManager) {
                if (!fingerprintManager.isHardwareDetected()) {
                    updateFingerprintStatus("NotAvailable", false);
                } else {
                    // Check for runtime permission
                    if (PermissionChecker.checkSelfPermission(JnkApplication.instance,
                            Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                        updateFingerprintStatus("NotAvailable", false);
                    } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                        updateFingerprintStatus("NotAvailable", false);
                    } else if (!keyguardManager.isKeyguardSecure()) {
                        updateFingerprintStatus("NotAvailable", false);
                    } else {
                        showFingerprintSheet();
                    }
                }

            } else {
                updateFingerprintStatus("NotAvailable", false);
            }

        } catch (Exception ex) {
            updateFingerprintStatus("NotAvailable", false);
        }
    }

    // Bottom sheet asking the user to enable fingerprint login
    public final void showFingerprintSheet() {

        // The sheet has three stages. It opens with Yes and No buttons; Yes swaps them for a
        // Cancel row and starts authentication; No or Cancel dismiss it and send a disable request
        // that shows no status dialog.
        android.view.LayoutInflater factory = getLayoutInflater();
        View view = factory.inflate(R.layout.bottom_fragment_fingerprinit,null);
        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(mParams);
        _fpDialog = new BottomSheetDialog(this, 0);
        _fpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        _fpDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        _fpDialog.setContentView(view);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A peek height far above any screen opens the sheet fully rather than half-way. With
        // touches outside ignored, one of its own buttons has to close it.
        behavior.setPeekHeight((int) 10000);
        _fpDialog.setCanceledOnTouchOutside(false);
        TextView txtFpCancel = view.findViewById(R.id.txtCancel);
        TextView txtFpMessage = view.findViewById(R.id.txtFpMessage);
        TextView txtFpHeader = view.findViewById(R.id.txtFpHeader);
        LinearLayout linCancel = view.findViewById(R.id.linCancel);
        LinearLayout linButtons = view.findViewById(R.id.linButtons);

        if (_fpDialog != null && !_fpDialog.isShowing()) {
            _fpDialog.show();
        }
        Button btnYes = (Button) view.findViewById(R.id.btnFpYes);
        Button btnNo = (Button) view.findViewById(R.id.btnFpNo);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View dialog) {
                linCancel.setVisibility(View.VISIBLE);
                linButtons.setVisibility(View.GONE);
                txtFpMessage.setText(getResources().getString(R.string.place_your_finger_to_fingerprint_sensor_for_authentication));
                txtFpHeader.setText(getResources().getString(R.string.fingerprint_authentication));
                try {
                    // Each Yes tap generates an AES key under the alias "fingerPrintValue" in
                    // AndroidKeyStore, for CBC with PKCS7 padding and usable only after user
                    // authentication. A missing provider, a key-generation failure or a cipher
                    // setup failure is rethrown as RuntimeException out of this click handler.
                    keyStore = KeyStore.getInstance("AndroidKeyStore");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                KeyGenerator keyGenerator;
                try {
                    keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                    throw new RuntimeException("Failed to get KeyGenerator instance", e);
                }


                boolean cipherReady;
                try {
                    keyStore.load(null);
                    KeyGenParameterSpec.Builder specBuilder = new
                            KeyGenParameterSpec.Builder("fingerPrintValue",
                            KeyProperties.PURPOSE_ENCRYPT |
                                    KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC);
                    // cipherReady is set before the key is generated and cleared only when the new
                    // key is already permanently invalidated at cipher initialisation. Then no
                    // authentication starts and the sheet stays on its Cancel row.
                    cipherReady = true;
                    keyGenerator.init(specBuilder
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(
                                    KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build());
                    keyGenerator.generateKey();
                } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                        | CertificateException | IOException exc) {
                    throw new RuntimeException(exc);
                }

                //Prepare Cipher object
                try {
                    cipher = Cipher.getInstance(
                            KeyProperties.KEY_ALGORITHM_AES + "/"
                                    + KeyProperties.BLOCK_MODE_CBC + "/"
                                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                } catch (NoSuchAlgorithmException |
                         NoSuchPaddingException e) {

                    throw new RuntimeException("Failed to get Cipher", e);
                }

                try {
                    keyStore.load(null);
                    SecretKey key = (SecretKey) keyStore.getKey("fingerPrintValue", null);
                    // The key requires user authentication, so this cipher can only be used after
                    // a fingerprint match; wrapping it in the CryptoObject below ties the match to
                    // it.
                    cipher.init(Cipher.ENCRYPT_MODE, key);
                } catch (KeyPermanentlyInvalidatedException e) {
                    // Key no longer usable, skip authentication
                    cipherReady = false;
                } catch (KeyStoreException | CertificateException
                         | UnrecoverableKeyException | IOException
                         | NoSuchAlgorithmException | InvalidKeyException e) {
                    throw new RuntimeException("Failed to init Cipher", e);
                }


                if (cipherReady) {
                    FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);

                    FingerprintCallback fpCallback = new FingerprintCallback(JnkApplication.instance);
                    FingerprintManager fpManager = fingerprintManager;
                    // The permission is checked again here; without it no authentication starts
                    // and the sheet stays on its Cancel row. authCancelledByUser is reset so a
                    // success from this attempt counts, and results go to fpCallback.
                    if (PermissionChecker.checkSelfPermission(fpCallback.context,
                            android.Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                        authCancelledByUser = false;
                        fpManager.authenticate(cryptoObject, fpCallback.cancellationSignal, 0, fpCallback, null);
                    }
                }
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No closes the sheet and records the refusal by sending a disable request with
                // showStatus false, so a successful reply stores "No" without a dialog.
                _fpDialog.dismiss();
                updateBiometric("N", false);
            }
        });

        txtFpCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the sheet, calls cancelAuthentication on a newly made callback,
                // which sets authCancelledByUser, and then sends the same quiet disable request as
                // No.
                _fpDialog.dismiss();
                new FingerprintCallback(JnkApplication.instance).cancelAuthentication();
                updateBiometric("N", false);
            }
        });
    }

    public final void fetchAllAccounts() {
        // The account-list request carries the values stored under "FKDC" and "THMD" and is
        // answered under the "FetchAllAccountsService" tag. It is sent from onCreate and again
        // from the Retry button of showPermissionSheet.
        JSONObject requestData = new BillRequestBuilder(this,
                BaseRequest.SubAction.FetchAllAccountsService, BaseRequest.Action.FetchAllAccountsService)
                .buildCustomerRequest(SecurePrefs.getInstance().getSecureValue("FKDC"), SecurePrefs.getInstance().getSecureValue("THMD"));
        sendRequest(this, requestData, getString(R.string.please_wait), "FetchAllAccountsService");
    }

    public final void showPermissionSheet(String msg){


        // Shown for a status "01" account-list reply, with the server message. The sheet reuses
        // the permission layout: its grant button becomes Retry, which fetches the accounts again,
        // and its not-now text becomes logout. The sheet cannot be cancelled, so the user must
        // pick one of the two.
        View view = getLayoutInflater().inflate(R.layout.fragment_permission_dialog, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this,
                R.style.BottomSheetDialogTheme);
        TextView tvPermissionExplanation = view.findViewById(R.id.tvPermissionExplanation);
        Button btnGrant = view.findViewById(R.id.btnGrant);
        TextView tvNotNow = view.findViewById(R.id.tvNotNow);

        tvPermissionExplanation.setText(msg);
        btnGrant.setText(getString(R.string.str_retry));
        tvNotNow.setText(getString(R.string.menu_logout));

        btnGrant.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            fetchAllAccounts();
        });
        tvNotNow.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();

            // The logout choice clears the SecurePrefs flag, opens LoginActivity and finishes this
            // screen without sending a logout request.
            SecurePrefs.getInstance().putFlag(false);
            Intent intent = new Intent(DashBoardNavigationActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        });

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
    }

    public final void showPhotoOptions() {
        final CharSequence[] items;


        // Take photo and Choose from gallery are always offered, and Remove photo only when a
        // saved photo path exists.
        if(SecurePrefs.getInstance().getXwe()!=null){
             items = new CharSequence[] {getString(R.string.txt_take_photo),
                    getString(R.string.txt_choose_from_gallery), getString(R.string.txt_remove_photo)};
        }else {
             items = new CharSequence[] {getString(R.string.txt_take_photo),
                    getString(R.string.txt_choose_from_gallery)};
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(DashBoardNavigationActivity.this,
                R.style.Theme_AppCompat_DayNight);
        builder.setTitle(getResources().getString(R.string.title_add_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Choices are matched by comparing the tapped text with the same string resources,
                // so any item other than the first two counts as removal. Removal resets both
                // avatars to the default icon and clears the saved path and photoPath.
                if (items[item].equals(getString(R.string.txt_take_photo))) {
                    openCamera();
                } else if (items[item].equals(getString(R.string.txt_choose_from_gallery))) {

                    openGallery();
                } else {
                    profileImage.setImageResource(R.drawable.ic_account_circle);
                    profileImageDrawer.setImageResource(R.drawable.ic_account_circle);
                    AppUtils.showSnackbar(profileImage, getApplicationContext(), getString(R.string.msg_profile_pic_removed));
                    SecurePrefs.getInstance().saveXwe(null);
                    photoPath = null;
                }
            }
        });
        // Cancel just closes the dialog through a listener that does nothing.
        builder.setNegativeButton(getString(R.string.btn_cancel), new NoOpDialogClickListener());
        builder.show();
    }

    public final void sendRequest(Context ctx, JSONObject data, String msg, String type) {
        // Without a network connection no request is sent, so onResponse never runs for it and a
        // toast appears instead. With one, a modal progress dialog is shown only when ctx is an
        // activity that is not finishing, and onResponse or onErrorResponse dismisses it.
        if (AppUtils.isNetworkConnected(ctx)) {
            if (ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
                // A request still waiting (the accounts, when the fingerprint offer is answered)
                // must not leave its dialog up for good.
                if (progressDialog != null) progressDialog.dismiss();
                progressDialog = ProgressDialog.show(ctx, "", msg, true);
                progressDialog.setCancelable(false);
            }

            apiClient = NetworkClient.getInstance(ctx);
            // The reply lambda stores this call's type in replyTag just before calling onResponse,
            // so replyTag names the request whose reply is being handled even when several were
            // sent. This activity is also passed twice, as the remaining listener arguments.
            apiClient.sendRequest(type, data, reply -> { replyTag = type; onResponse(reply); }, this, this, rootView);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            AppUtils.showToast(this, getString(R.string.no_network));
        }
    }
}
