/*
 * Runs the signed-in dashboard: a pager of account cards, quick links that open other screens, a
 * navigation drawer, a profile photo picker and a fingerprint opt-in flow. Every server call goes
 * through sendRequest with a tag, and onResponse branches on that tag, held in replyTag, to update
 * UserModel, the account list and the cards. onCreate must run first: it starts the session
 * timeout service and its receiver, shows a placeholder card and sends the account fetch whose
 * reply rebuilds the pager. Dialog answers return through onErrorDialogAccepted and
 * onErrorDialogCancelled, keyed by Constants.ErroDialogTag, while image and permission results
 * share photoPath and cameraRequested.
 */
package com.misanor.kdcc.dashboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.core.content.ContextCompat;
import com.google.gson.Gson;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.misanor.kdcc.DebitCardControlActivity;
import com.misanor.kdcc.WebLoadActivity;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.bbps.OmniBBPSActivity;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.deltabbps.DeltaBBPSActivity;
import com.misanor.kdcc.deposits.DepositsActivity;
import com.misanor.kdcc.fundTransfer.FundTransferActivity;
import com.misanor.kdcc.fundTransfer.StatementDetailsActivity;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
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
import beneficiary.BeneficiaryRequest;
import app.dashboard.CardPagerAdapter;
import app.dashboard.ZoomOutPageTransformer;
import app.dashboard.listeners.ExitAppListener;
import app.dashboard.listeners.PinDialogCallback;
import app.dashboard.listeners.TripuraOpenAccountInfoListener;
import app.dashboard.listeners.TripuraOpenAccountInfoTab1Listener;
import app.dashboard.listeners.TripuraRefreshBalanceListener;
import app.dashboard.listeners.TripuraToggleBalanceListener;
import app.image.AppDirectoryHelper;
import app.image.SecurePrefs;
import app.ui2.FaqFragment;
import app.obdeno.CryptoUtils;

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
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements its own click, navigation, Volley reply and dialog listeners, so most views, requests
 * and dialogs are given this activity and their callbacks all arrive in the view-id switch and the
 * tag chains below.
 */
public class TripuraDashBoardNavigationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        Response.ErrorListener, Response.Listener, ErrorDialogListener {

    /**
     * Recomputed only in the PERMISSIONS_REQUEST_CODE branch of onRequestPermissionsResult: it is
     * reset to true and then ANDed with each grant result, so a single denial leaves it false.
     */
    public boolean allPermissionsGranted = true;
    public static final String TAG = TripuraDashBoardNavigationActivity.class.getName();
    public NetworkClient apiClient;
    /**
     * Only one progress dialog is tracked at a time: sendRequest dismisses the old one before
     * showing a new one, and each reply path dismisses it when it is not null.
     */
    public ProgressDialog progressDialog;
    /** The tag of the request whose reply onResponse is handling. */
    public String replyTag;
    public LinearLayout loansLayout, fundTransferLayout, depositsLayout, servicesLayout, whatsNewLayout, dashboardLayout, billPayLayout, miniStatementButton;
    public View rootView;
    public TextView customerNameText, lastLoginText, navLastSyncText;
    public TextView viewAccountsLink,
            depositsViewAll,
            loansViewAll,
            paymentsViewAll,
            billsViewAll,
            bbpsLogo,
            whatsNewLink,
            transactionsLink,
            debitCardLink,
            openFixedDepositLink,
            openRecurringDepositLink,
            rateCalculatorLink,
            servicesLink,
            electricityLink,
            dthLink,
            mobileRechargeLink,
            gasLink,
            educationLink,
            depositLink,
            homeLoanLink,
            educationLoanLink,
            personalLoanLink,
            vehicleLoanLink,
            managePayeeLink,
            otherBankLink,
            withinBankLink,
            selfTransferLink;

    /**
     * Cards shown by the pager, indexed the same as accountPager.getCurrentItem(). The list starts
     * with one placeholder and is rebuilt in the FetchAllAccountsService reply, and every adapter
     * is built from this same list, which is what lets accounts.get(current item) match the card
     * in view.
     */
    public ArrayList<AccountModel> accounts;
    public DrawerLayout drawerLayout;
    public ImageView profileImage, navProfileImage, balanceEnquiryIcon;
    public ViewPager accountPager;
    /**
     * Set in onPageScrolled to the card tagged "account" plus the current index; the balance reply
     * reads the visibility icon from it, so it reflects the last card that was scrolled.
     */
    public View currentAccountView;
    public TextView accountDetailButton;
    public WormDotsIndicator pageIndicator;
    /**
     * Formatted strings from the last balance reply. For ODA and CCA accounts, ledgerBalance is
     * formatted again from the account model just before it is displayed.
     */
    public String availableBalance;
    public String ledgerBalance;
    public String accountBalance;
    public Uri selectedImageUri;
    public boolean fingerprintCancelledByUser;
    /**
     * Set once the fifth-failure dialog has been shown and never reset in this activity, so later
     * failures do not show that dialog again.
     */
    public boolean fingerprintErrorShown;
    public TripuraDashBoardNavigationActivity activity;
    /**
     * Path of the image being worked on. createImageFile sets it, the gallery lookup sets it, and
     * onCreate restores it from SecurePrefs. A cancel or a photo removal clears it, and a
     * successful crop result decodes it.
     */
    public String photoPath;
    /**
     * Remembers whether the camera or the gallery was chosen, so that after a permission grant
     * onRequestPermissionsResult retries the same action.
     */
    public Boolean cameraRequested = Boolean.FALSE;
    public ImageButton helpButton;
    /**
     * PERMISSIONS_REQUEST_CODE and IMAGE_PICK_CODE share the value 1 but never meet: the first is
     * matched only in onRequestPermissionsResult, the second only in onActivityResult.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 101;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 102;
    private static final int IMAGE_PICK_CODE = 1;
    private static final int IMAGE_CAPTURE_CODE = 2;
    private static final int IMAGE_CROP_CODE = 3;
    /**
     * Copy of the secure value "IFE", which updateFingerprintStatus writes as "Yes", "No" or
     * "NotAvailable"; null means no value has been stored yet.
     */
    public String fingerprintStatus;
    public ConstraintLayout fingerprintView;
    public SwitchCompat fingerprintSwitch;
    /**
     * Mirrors the stored status and decides what a tap on the switch does: false starts the
     * support check, true asks whether to disable. Only onCreate and updateFingerprintStatus set
     * it.
     */
    public boolean fingerprintEnabled = true;
    /**
     * Saved by requestBiometricChange so that the DisableBiometricService reply knows whether to
     * show a result dialog; the enable reply always shows one.
     */
    public boolean showResultDialog;
    /**
     * Static, so it outlives this instance. onCreate starts the service and registers the receiver
     * only while it is false, and stopSessionTimeout clears it. While it is true,
     * clearCurrentActivity leaves JnkApplication.topActivity set.
     */
    public static boolean sessionServiceRunning = false;
    public FingerprintManager fingerprintManager;
    /**
     * The bottom sheet created by showFingerprintSheet. The authentication callback dismisses it
     * and anchors snackbars to its window, so it must exist before scanning starts.
     */
    public BottomSheetDialog fingerprintDialog;
    public KeyguardManager keyguardManager;
    /**
     * Shared by generateKey, cipherInit and the sheet's Yes button. generateKey must run first so
     * that cipherInit finds the key and the cipher passed in the CryptoObject is initialised with
     * it.
     */
    public KeyStore keyStore;
    public Cipher cipher;

    /**
     * Opens the system details page for this package so the user can grant denied permissions by
     * hand; NEW_TASK starts it in its own task.
     */
    public static void openAppSettings(TripuraDashBoardNavigationActivity activity) {
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", JnkApplication.instance.getPackageName(), null));
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(settingsIntent);
    }

    /**
     * Sends the disableService request with the "FKDC" secure value and the entered PIN.
     * onResponse handles the reply: a "00" status clears all SecurePrefs and shows a dialog, and
     * accepting that dialog ends the process.
     */
    public static void disableServices(TripuraDashBoardNavigationActivity activity, String pin) {
        BillRequestBuilder requestBuilder = new BillRequestBuilder(activity, BaseRequest.SubAction.DisableServices, BaseRequest.Action.DisableServices);
        JSONObject request = requestBuilder.buildCredentialsRequest(SecurePrefs.getInstance().getSecureValue("FKDC"), pin);
        String message = activity.getString(R.string.please_wait);
        activity.sendRequest(activity, request, message, "disableService");
    }

    /**
     * Scans the list for the first account whose number equals accountNumber, ignoring case. It
     * returns 0 both for a match at the start and for no match or an empty list. For numbers [A1,
     * B2, C3], "b2" gives 1 and "Z9" gives 0. Every element must be an AccountModel with a
     * non-null number, or the cast or equalsIgnoreCase throws.
     */
    public static int findAccountIndex(TripuraDashBoardNavigationActivity activity, String accountNumber, ArrayList list) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (((AccountModel) list.get(i)).getAccNum().equalsIgnoreCase(accountNumber)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.preventScreenshots(this);
        AppUtils.showDeveloperModeAlert(this);

        setContentView(R.layout.activity_dash_navigation_tpr);
        AppUtils.disableAutofill(this);
        pageIndicator = findViewById(R.id.worm_dots_indicator);
        dashboardLayout = findViewById(R.id.dashboard);
        accountPager = findViewById(R.id.view_pager);
        // The negative margin makes neighbouring pages overlap the current one by 350 pixels, so
        // their edges show at the sides.
        accountPager.setPageMargin(-350);
        // The very large elevation draws the dashboard layout above its siblings.
        dashboardLayout.setZ(100000);
        miniStatementButton = findViewById(R.id.btnMiniStatement);

        // Read here and again in the fingerprint block below; the branches use the second read.
        fingerprintStatus = SecurePrefs.getInstance().getSecureValue("IFE");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // A service left over from an earlier run is stopped before a fresh one starts, but only
        // while the static flag says none is running in this process.
        try {
            if (!sessionServiceRunning) {
                stopService(new Intent(getApplicationContext(), SessionTimeOutService.class));
            }
        } catch (Exception e) {
            e.getMessage();
        }
        if (!sessionServiceRunning) {
            // From TIRAMISU onward a runtime receiver must declare whether it is exported, and
            // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app. The receiver is
            // registered before the service starts so no timeout broadcast is missed. The flag set
            // below is what stopSessionTimeout checks before it unregisters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(sessionTimeoutReceiver, new IntentFilter("com.infrasofttech.VeerashaivaSahakariBank"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(sessionTimeoutReceiver, new IntentFilter("com.infrasofttech.VeerashaivaSahakariBank"));
            }

            startService(new Intent(getApplicationContext(), SessionTimeOutService.class));
            sessionServiceRunning = true;
        }

        rootView = findViewById(R.id.cldashActivity);

        viewAccountsLink = findViewById(R.id.tvViewAccounts);
        lastLoginText = findViewById(R.id.tvLastLogin);
        customerNameText = findViewById(R.id.tvCustomerName);
        profileImage = findViewById(R.id.imageView_dp);
        helpButton = findViewById(R.id.ib_help);

        /** Quick Links **/
        depositsViewAll = findViewById(R.id.deposits_viewall);
        loansViewAll = findViewById(R.id.loans_viewall);
        billsViewAll = findViewById(R.id.bbps_viewall);
        bbpsLogo = findViewById(R.id.tvbbpslogo);
        paymentsViewAll = findViewById(R.id.payments_viewall);

        /** Quick Links Childs **/
        whatsNewLink = findViewById(R.id.tvwhatsneww);
        debitCardLink = findViewById(R.id.tvdebitcard);
        transactionsLink = findViewById(R.id.tvtransactions);
        servicesLink = findViewById(R.id.tvservices);
        electricityLink = findViewById(R.id.tveletricity);
        gasLink = findViewById(R.id.tvgas);
        mobileRechargeLink = findViewById(R.id.tvmobileRecharge);
        educationLink = findViewById(R.id.tveducation);
        dthLink = findViewById(R.id.tvdth);
        depositLink = findViewById(R.id.tvdeposit);
        homeLoanLink = findViewById(R.id.tvhomeloan);
        personalLoanLink = findViewById(R.id.tvpersonalloan);
        vehicleLoanLink = findViewById(R.id.tvvehicleloan);
        educationLoanLink = findViewById(R.id.tveducationloan);
        managePayeeLink = findViewById(R.id.txt_managepayee);
        otherBankLink = findViewById(R.id.txt_otherbank);
        withinBankLink = findViewById(R.id.txt_withinbank);
        selfTransferLink = findViewById(R.id.txt_selffundtransfer);
        loansLayout = findViewById(R.id.layoutLoans);
        fundTransferLayout = findViewById(R.id.layoutFundTransfer);
        depositsLayout = findViewById(R.id.layoutDeposits);
        openFixedDepositLink = findViewById(R.id.tvopenfixeddeposit);
        openRecurringDepositLink = findViewById(R.id.tvopenrecdeposit);
        rateCalculatorLink = findViewById(R.id.tvratecalculator);
        servicesLayout = findViewById(R.id.layoutServices);
        whatsNewLayout = findViewById(R.id.layoutWhatsNew);
        /** End Quick Links Childs **/

        TextView whatsNewText = findViewById(R.id.tvwhatsnew);
        billPayLayout = findViewById(R.id.layoutBillPay);
        // Any billdeskEnable value other than "N" shows and wires the bill-pay tile; onClick then
        // chooses its screen by "D", "H" or "I".
        if (!AppConfig.getInstance().billdeskEnable.equals("N")) {
            billPayLayout.setVisibility(View.VISIBLE);
            billPayLayout.setOnClickListener(this);
        } else
            billPayLayout.setVisibility(View.GONE);

        paymentsViewAll.setOnClickListener(this);
        depositsViewAll.setOnClickListener(this);
        loansViewAll.setOnClickListener(this);
        billsViewAll.setOnClickListener(this);
        bbpsLogo.setOnClickListener(this);

        educationLink.setOnClickListener(this);
        whatsNewLink.setOnClickListener(this);
        transactionsLink.setOnClickListener(this);
        debitCardLink.setOnClickListener(this);
        servicesLink.setOnClickListener(this);
        electricityLink.setOnClickListener(this);
        dthLink.setOnClickListener(this);
        mobileRechargeLink.setOnClickListener(this);
        gasLink.setOnClickListener(this);
        depositLink.setOnClickListener(this);
        homeLoanLink.setOnClickListener(this);
        educationLoanLink.setOnClickListener(this);
        personalLoanLink.setOnClickListener(this);
        vehicleLoanLink.setOnClickListener(this);

        managePayeeLink.setOnClickListener(this);
        otherBankLink.setOnClickListener(this);
        withinBankLink.setOnClickListener(this);
        selfTransferLink.setOnClickListener(this);
        fundTransferLayout.setOnClickListener(this);
        loansLayout.setOnClickListener(this);
        depositsLayout.setOnClickListener(this);
        openFixedDepositLink.setOnClickListener(this);
        openRecurringDepositLink.setOnClickListener(this);
        rateCalculatorLink.setOnClickListener(this);
        servicesLayout.setOnClickListener(this);
        whatsNewLayout.setOnClickListener(this);
        profileImage.setOnClickListener(this);

        viewAccountsLink.setOnClickListener(this);
        accounts = new ArrayList<>();
        // The instance is kept in a field so that anonymous listeners and the receiver can pass it
        // as the dialog listener, where this would refer to the inner class.
        activity = this;

        // The name and last-login text come from SecurePrefs here. The name is later replaced by
        // the customer name on the card in view, or on the first card after the accounts reply.
        String customerName = SecurePrefs.getInstance().getSecureValue("VFKS");
        String lastLogin = SecurePrefs.getInstance().getQrwt();
        customerNameText.setText(customerName);
        lastLoginText.setText(String.format(getResources().getString(R.string.str_last_login), lastLogin));

        // A masked placeholder card gives the pager, the indicator and the page listener a page
        // before the accounts reply arrives. The reply removes it only when real accounts follow
        // it.
        AccountModel accountModel = new AccountModel();
        accountModel.setAccNum("XXXXX");
        accountModel.setAccType("XXXXX");
        accountModel.setBalance("XXXX");
        accountModel.setCurrencyCode("INR");
        accounts.add(accountModel);
        CardPagerAdapter carPagerAdapter = new CardPagerAdapter(this, accounts, 0);
        accountPager.setAdapter(carPagerAdapter);
        accountPager.setPageTransformer(false, new ZoomOutPageTransformer());
        pageIndicator.setViewPager(accountPager);
        // Sent only after the placeholder adapter is in place, since the reply replaces that
        // adapter.
        fetchAllAccounts();

        /**
         * Fingerprint settings
         **/

        fingerprintView = findViewById(R.id.fingerprint_view);
        fingerprintSwitch = findViewById(R.id.switch_fingerprint);
        try {
            // A null status means nothing was ever stored, so support is checked; that check
            // either opens the enrolment sheet or stores "NotAvailable". "Yes" and "No" show the
            // switch in that state, and any other value, "NotAvailable" included, hides the row.
            fingerprintStatus = SecurePrefs.getInstance().getSecureValue("IFE");
            if (fingerprintStatus == null) {
                //Neither Fingerprint Enabled nor disabled. Check Fingerprint support in device
                checkFingerprintSupport();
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

        // The switch has already flipped itself when this runs. If fingerprint is enabled, the
        // user is asked to confirm disabling: onErrorDialogCancelled sets the switch back on after
        // No, and the disable reply sets its final state.
        fingerprintSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fingerprintEnabled) {
                    checkFingerprintSupport();
                } else {
                    getString(R.string.str_confirmation);
                    AppUtils.showErrorDialog(TripuraDashBoardNavigationActivity.this, activity, Constants.ErroDialogTag.FingerPrintDialog,
                            (getString(R.string.do_you_want_to_disable_biometric_fingerprint_for_login_mobile_app)),
                            getString(R.string.btn_yes),
                            getString(R.string.btn_no));
                }
            }
        });

        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // With the drawer indicator off, the toggle shows the custom menu icon and sends taps on
        // it to the toolbar navigation listener, so that listener has to open and close the drawer
        // itself.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_menu, getTheme()));

        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerVisible(GravityCompat.START))
                    drawerLayout.closeDrawer(GravityCompat.START);
                else drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        View navHeader = navigationView.getHeaderView(0);
        ConstraintLayout logoutLayout = findViewById(R.id.logout_view);
        TextView version = findViewById(R.id.tv_version);
        // Fills the version label from a fixed string, not from the package info.
        version.setText(String.format(getResources().getString(R.string.str_version), "2.0.6"));

        // This activity is passed as the listener, so Yes reaches onErrorDialogAccepted with the
        // Logout tag, which sends the logout request.
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showNoInternetDialog(TripuraDashBoardNavigationActivity.this, activity, getResources().getString(R.string.str_logout_msg_one),
                        Constants.ErroDialogTag.Logout, getResources().getString(R.string.str_yes), getResources().getString(R.string.str_no));
            }
        });

        LinearLayout layout = navHeader.findViewById(R.id.navLayout);
        navProfileImage = navHeader.findViewById(R.id.dp_circular_view);
        navLastSyncText = navHeader.findViewById(R.id.tv_last_sync);
        TextView txtViewName = navHeader.findViewById(R.id.tv_name);
        txtViewName.setText(customerName);
        navLastSyncText.setText(String.format(getResources().getString(R.string.str_last_login), lastLogin));
        navProfileImage.setOnClickListener(this);
        // A saved photo path from getXwe is decoded into both avatars and kept in photoPath; with
        // none saved, both avatars show the default user image.
        if (SecurePrefs.getInstance().getXwe() != null) {
            navProfileImage.setImageBitmap(BitmapFactory.decodeFile(SecurePrefs.getInstance().getXwe()));
            profileImage.setImageBitmap(BitmapFactory.decodeFile(SecurePrefs.getInstance().getXwe()));
            photoPath = SecurePrefs.getInstance().getXwe();
        } else {
            navProfileImage.setImageResource(R.drawable.user);
            profileImage.setImageResource(R.drawable.user);
        }

        /* Highlights the current account card and wires its actions */
        accountPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame and looks up the card that carries the tag "account"
                // plus the current index. Listeners are recreated each time, so the buttons always
                // act on the card in view.
                currentAccountView = accountPager.findViewWithTag("account" + accountPager.getCurrentItem());
                balanceEnquiryIcon = currentAccountView.findViewById(R.id.ivBalEnquiry);
                CardView cardView = currentAccountView.findViewById(R.id.card_view);
                cardView.setBackgroundResource(R.drawable.dbcard_tri);
                accountDetailButton = currentAccountView.findViewById(R.id.btnAccountDetail);
                accountDetailButton.setPaintFlags(accountDetailButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                cardView.refreshDrawableState();
                final TextView balTypeText = currentAccountView.findViewById(R.id.tv_bal_type);
                // The list index matches the pager index because the adapter was built from this
                // same list.
                final AccountModel account = accounts.get(accountPager.getCurrentItem());

                if (account != null) {
                    customerNameText.setText(account.getCustomerName());
                }

                // ODA and CCA accounts are labelled with the ledger balance and all others with
                // the available balance. The balance reply uses the same test to choose which
                // figure to show, and a null type code falls to the available label.
                if (account != null && account.getAccTypeCode() != null && (account.getAccTypeCode().equalsIgnoreCase("ODA") || account.getAccTypeCode().equalsIgnoreCase("CCA"))) {
                    balTypeText.setText(getString(R.string.ledger_balance));
                } else
                    balTypeText.setText(getString(R.string.available_balance));

                // The mini statement opens the details screen on its first tab, the account details
                // link on its second.
                miniStatementButton.setOnClickListener(new TripuraOpenAccountInfoListener(TripuraDashBoardNavigationActivity.this));
                accountDetailButton.setOnClickListener(new TripuraOpenAccountInfoTab1Listener(TripuraDashBoardNavigationActivity.this));

                final ImageView toggle = currentAccountView.findViewById(R.id.bal_visibility);

                // Each listener receives this activity; the eye listener also receives the icon
                // view it belongs to.
                balanceEnquiryIcon.setOnClickListener(new TripuraRefreshBalanceListener(TripuraDashBoardNavigationActivity.this));
                TextView balanceText = currentAccountView.findViewById(R.id.tvAccountBalance);

                toggle.setOnClickListener(new TripuraToggleBalanceListener(TripuraDashBoardNavigationActivity.this, toggle));
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {
                // Whenever the scroll state changes, every card except the current one goes back
                // to the plain background. Cards the pager has not created return null and are
                // skipped.
                for (int i = 0; i < accounts.size(); i++) {
                    if (i != accountPager.getCurrentItem()) {
                        View view = accountPager.findViewWithTag("account" + i);
                        if (view != null) {
                            CardView cardView = view.findViewById(R.id.card_view);
                            cardView.setBackgroundResource(R.drawable.dbcard_blue);
                            cardView.refreshDrawableState();
                        }
                    }
                }

            }
        });
    }

    @Override
    public final void onBackPressed() {
        // Back closes an open drawer first. Otherwise it asks for confirmation through
        // ExitAppListener rather than this activity, so that answer does not pass through
        // onErrorDialogAccepted.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AppUtils.showNoInternetDialog(TripuraDashBoardNavigationActivity.this, new ExitAppListener(TripuraDashBoardNavigationActivity.this), getResources().getString(R.string.str_logout_msg_one), Constants.ErroDialogTag.Logout, getResources().getString(R.string.str_yes), getResources().getString(R.string.str_no));

        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Help shows a tooltip anchored to the help button and notify only shows a coming-soon
        // toast; both then fall through to the superclass.
        if (id == R.id.action_help) {
            AppUtils.showTooltip(this, getResources().getString(R.string.dashboard_help_text), helpButton);
        } else if (id == R.id.action_notify) {
            AppUtils.showToast(this, getString(R.string.str_coming_soon));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home does nothing beyond closing the drawer below. Locate, contact, feedback and FAQ all
        // open LoginActivity and pass the target fragment's TAG as flowIdentifier.
        if (id == R.id.nav_home) {

        } else if (id == R.id.nav_locateUS) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("flowIdentifier", BranchListFragment.TAG);
            startActivity(intent);

        } else if (id == R.id.nav_complaints) {
            startActivity(new Intent(this, NavigationDetailsActivity.class));

        } else if (id == R.id.nav_contact_us) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("flowIdentifier", ContactUsFragment.TAG);
            startActivity(intent);

        } else if (id == R.id.nav_feedback) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("flowIdentifier", FeedbackFragment.TAG);
            startActivity(intent);

        } else if (id == R.id.nav_faq) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("flowIdentifier", FaqFragment.TAG);
            startActivity(intent);

        } else if (id == R.id.nav_deregister) {
            // The de-register confirmation goes to PinDialogCallback rather than this activity, so
            // its answer is handled there.
            AppUtils.showNoInternetDialog(this, new PinDialogCallback(this), "Do you really want to De-register?", Constants.ErroDialogTag.NetworkError, "Yes", "No");

        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));

        } else if (id == R.id.nav_whatsnew) {
            Intent intent = new Intent(this, WebLoadActivity.class);
            Bundle extras = new Bundle();
            extras.putString("WEBURL", getResources().getString(R.string.str_whats_new_redirect_link));
            extras.putString("activityTitle", getResources().getString(R.string.str_hdr_whats_new));
            extras.putBoolean("SHOWHELP", true);
            intent.putExtras(extras);
            startActivity(intent);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true shows the tapped item as selected in the drawer.
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The user singleton and the cached key are static and are lost if the process is killed;
        // saving them here lets onRestoreInstanceState put them back.
        super.onSaveInstanceState(outState);
        outState.putParcelable("KEY_USER_MODEL", UserModel.getInstance());
        outState.putString("KEY_SESSION_ID", Constants.cachedFkdcKey);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Each value is restored only when it is present, so a bundle without it leaves the
        // current static value unchanged.
        if (savedInstanceState != null) {
            if (savedInstanceState.getParcelable("KEY_USER_MODEL") != null) {
                UserModel.getInstance().copyFrom((UserModel) savedInstanceState.getParcelable("KEY_USER_MODEL"));
            }

            if (savedInstanceState.getString("KEY_SESSION_ID") != null) {
                savedInstanceState.getString("KEY_SESSION_ID");
                Constants.cachedFkdcKey = savedInstanceState.getString("KEY_SESSION_ID");
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Coming back to the dashboard drops any half-finished transfer and sets isFirstLaunch;
        // the beneficiary reply sets it false again before opening the funds list. topActivity is
        // where the session timeout dialog appears.
        FundTransferModel.pendingTransfer = null;
        UserModel.getInstance().isFirstLaunch = true;
        JnkApplication.topActivity = this;
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        // The session is stopped first because stopSessionTimeout clears the static flag, and only
        // with the flag cleared can clearCurrentActivity set topActivity to null.
        stopSessionTimeout();
        clearCurrentActivity();

        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // While the session service runs, the flag keeps topActivity set, so the timeout dialog
        // still has an activity to show on after a pause.
        clearCurrentActivity();
        super.onPause();
    }

    public final void clearCurrentActivity() {
        // Clears the shared reference only if it still points here and no session is running, so
        // another activity that has become top is left alone.
        if (this.equals(JnkApplication.topActivity) && !sessionServiceRunning) {
            JnkApplication.topActivity = null;
        }
    }

    public final void fetchAllAccounts() {

        // Builds the request from the "FKDC" and "THMD" secure values. onResponse matches the
        // reply by the FetchAllAccountsService tag, and the Retry button in showRetryDialog calls
        // this method again.
        BillRequestBuilder requestBuilder = new BillRequestBuilder(this, BaseRequest.SubAction.FetchAllAccountsService, BaseRequest.Action.FetchAllAccountsService);
        String fkdc = SecurePrefs.getInstance().getSecureValue("FKDC");
        String sessionId = SecurePrefs.getInstance().getSecureValue("THMD");
        JSONObject request = requestBuilder.buildCustomerRequest(fkdc, sessionId);
        this.sendRequest(this, request, getString(R.string.please_wait), "FetchAllAccountsService");
    }

    public final void stopSessionTimeout() {
        // unregisterReceiver throws IllegalArgumentException for a receiver this context has not
        // registered, and that exception is swallowed. The flag is cleared only after a successful
        // unregister, and the timer is cancelled together with the service.
        try {
            if (sessionServiceRunning) {
                unregisterReceiver(sessionTimeoutReceiver);
                sessionServiceRunning = false;
                stopService(new Intent(getApplicationContext(), SessionTimeOutService.class));
                SessionTimeOutService.cancelTimer();
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Status "Y" is sent under the EnableBiometricService tag and anything else, such as "N",
     * under DisableBiometricService. Both use the same action, so the tag alone decides which
     * branch of onResponse handles the reply.
     */
    public final void requestBiometricChange(String status, boolean showResult) {

        String fpRequestTag;
        this.showResultDialog = showResult;
        if (status.equalsIgnoreCase("Y")) {
            fpRequestTag = "EnableBiometricService";
        } else {
            fpRequestTag = "DisableBiometricService";
        }

        BillRequestBuilder requestBuilder = new BillRequestBuilder(TripuraDashBoardNavigationActivity.this, BaseRequest.SubAction.EnableDisableBiometric, BaseRequest.Action.EnableDisableBiometric);
        JSONObject request = requestBuilder.buildBiometricRequest(status);

        sendRequest(TripuraDashBoardNavigationActivity.this, request, getString(R.string.please_wait), fpRequestTag);
    }

    /**
     * Only a RESULT extra equal to "TRH" acts: the session is stopped and a timeout dialog opens
     * on whichever activity is on top. This activity is its listener, so OK reaches the
     * SessionLogout branch. A missing RESULT throws inside the try and is ignored.
     */
    public BroadcastReceiver sessionTimeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle extras = intent.getExtras();

                if (extras != null) {
                    String result = extras.getString("RESULT");
                    if (result.equals("TRH")) {
                        stopSessionTimeout();
                        AppUtils.showNoInternetDialog(JnkApplication.topActivity, activity, getResources().getString(R.string.title_session_timeout),
                                Constants.ErroDialogTag.SessionLogout, getResources().getString(R.string.str_okay), "");
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    };

    /**
     * Shows a blocking progress dialog only when context is an activity that is not finishing,
     * then hands the request to the shared NetworkClient. When offline, nothing is sent and no
     * reply callback runs; the user sees only a toast.
     */
    public final void sendRequest(Context context, JSONObject request, String message, String tag) {
        if (AppUtils.isNetworkConnected(context)) {
            if ((context instanceof Activity) && (!((Activity) context).isFinishing())) {
                // A request still waiting (the accounts, when the fingerprint offer is answered)
                // must not leave its dialog up for good.
                if (progressDialog != null) progressDialog.dismiss();
                progressDialog = ProgressDialog.show(context, "", message, true);
                progressDialog.setCancelable(false);
            }
            this.apiClient = NetworkClient.getInstance(context);
            // Every reply comes back to onResponse, under the tag of its own request, or to
            // onErrorResponse.
            this.apiClient.sendRequest(tag, request, reply -> { replyTag = tag; onResponse(reply); }, this, this, rootView);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            AppUtils.showToast(this, getString(R.string.no_network));
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // sendRequest may not have opened a dialog, so a null one is skipped.
        if (progressDialog != null) progressDialog.dismiss();
        error.getMessage();
    }

    @Override
    public final void onResponse(final Object response) {
        // The reply is cast to JSONObject, and the progress dialog is dismissed before any branch
        // so that it closes whichever tag matched.
        final JSONObject serviceResponse = (JSONObject) response;
        if (progressDialog != null) progressDialog.dismiss();
        serviceResponse.toString();
        try {
            // Replies are told apart by the tag their own request was sent with, not by anything
            // in the reply.
            if (replyTag
                    .equalsIgnoreCase("Logout")) {
                // Clears the session flag, the cached key and the user singleton before starting
                // the login screen and finishing the whole task. The message from the reply is
                // then shown in a snackbar on the root view.
                stopSessionTimeout();
                Constants.cachedFkdcKey = null;
                UserModel.instance = null;
                startActivity(new Intent(this, LoginActivity.class));
                finishAffinity();
                finish();

                if (serviceResponse.has("status") && serviceResponse.getString("status").equals("00")) {
                    final String msg = serviceResponse.getString("msg");
                    if (msg != null && msg.equals("Success")) {
                        AppUtils.showSnackbar(rootView, this, msg);
                    } else {
                        AppUtils.showSnackbar(rootView, this, msg);
                    }
                } else if (serviceResponse.has("status") && serviceResponse.getString("status").equals("01")) {
                    final String msg = serviceResponse.getString("msg");
                    AppUtils.showSnackbar(rootView, this, msg);
                } else {
                    final String msg = serviceResponse.getString("msg");
                    AppUtils.showSnackbar(rootView, JnkApplication.instance, msg);
                }
            } else if (replyTag
                    .equalsIgnoreCase("BalanceEnquiryService")) {
                // Only a "00" status with a responseParameter updates the card. Any other status
                // masks the balance and shows the server message in a dialog tagged BalEnq.
                if (serviceResponse.has("status") && serviceResponse.getString("status").equals("00")) {
                    if (serviceResponse.has("responseParameter")) {
                        JSONObject responseObject = serviceResponse.getJSONObject("responseParameter");
                        if (progressDialog != null) progressDialog.dismiss();
                        String rawAvailableBalance = responseObject.getString("availableBalance");
                        String rawLedgerBalance = responseObject.getString("ledgerBalance");

                        if (rawAvailableBalance != null) {
                            // formatCurrency receives a parsed double. For example, "1500.5"
                            // becomes 1500.5 before it is formatted. A value that is not numeric
                            // throws NumberFormatException, which the catch at the end of this
                            // method handles.
                            availableBalance = AppUtils.formatCurrency(Double.parseDouble(rawAvailableBalance));
                        }
                        // The ledger figure is optional: when it is empty or missing,
                        // ledgerBalance and the account's stored ledger value stay as they were.
                        if (rawLedgerBalance != null && !rawLedgerBalance.isEmpty())
                            ledgerBalance = AppUtils.formatCurrency(Double.parseDouble(rawLedgerBalance));

                        // The reply is applied to the account at the pager's current index;
                        // nothing in the reply is matched by account number.
                        AccountModel account = accounts.get(accountPager.getCurrentItem());
                        if (account != null) {
                            account.setBalance(rawAvailableBalance);
                            // Marks the balance as fresh and visible, and the eye icon below
                            // switches to its hide image to match.
                            account.setBalanceUpdateRequired(false);
                            account.setBalanceVisible(true);
                            if (rawLedgerBalance != null && !rawLedgerBalance.isEmpty())
                                account.setLedgerBalance(rawLedgerBalance);
                            else
                                account.setLedgerBalance(account.getLedgerBalance());
                        }
                        View cView = accountPager.findViewWithTag("account" + accountPager.getCurrentItem());
                        final TextView balanceText = cView.findViewById(R.id.tvAccountBalance);
                        final TextView balTypeText = cView.findViewById(R.id.tv_bal_type);

                        final ImageView toggle = currentAccountView.findViewById(R.id.bal_visibility);
                        toggle.setImageResource(R.drawable.ic_eye_hide);
                        // ODA and CCA cards show the ledger balance from the model, formatted; all
                        // other cards show the available balance. For example, an ODA reply with
                        // available "200" and ledger "-1500.5" displays -1500.5 formatted as
                        // currency.
                        if (account != null && account.getAccTypeCode() != null && (account.getAccTypeCode().equalsIgnoreCase("ODA") || account.getAccTypeCode().equalsIgnoreCase("CCA"))) {
                            ledgerBalance = AppUtils.formatCurrency(Double.parseDouble(account.getLedgerBalance()));
                            balanceText.setText(ledgerBalance);
                        } else
                            balanceText.setText(availableBalance);
                    }

                } else {
                    // On any status other than "00", the balance text goes back to the mask at
                    // 25sp before the dialog appears.
                    final String msg = serviceResponse.getString("msg");
                    TextView balanceText = currentAccountView.findViewById(R.id.tvAccountBalance);
                    balanceText.setText("XXXX");
                    balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                    AppUtils.showNoInternetDialog(TripuraDashBoardNavigationActivity.this, activity, msg, Constants.ErroDialogTag.BalEnq,
                            getResources().getString(R.string.str_okay),
                            "");

                }

                //*******Fetch all accounts********//
            } else if (replyTag
                    .equalsIgnoreCase("FetchAllAccountsService")) {
                // Nothing happens unless the reply has a responseParameter. With one, the card
                // list is rebuilt from UserModel whatever the status, so a "01" or other status
                // still shows the accounts UserModel already holds.
                if (serviceResponse.has("responseParameter")) {
                    if (progressDialog != null) progressDialog.dismiss();
                    if (serviceResponse.has("status") && serviceResponse.getString("status").equals("00")) {
                        JSONObject responseObject = serviceResponse.getJSONObject("responseParameter");
                        if (responseObject.length() > 0) {
                            JSONArray array = responseObject.getJSONArray("accountList");
                            if (array.length() > 0) {
                                // UserModel's list is cleared only when the reply has at least one
                                // account, so an empty accountList keeps the previous accounts.
                                // Gson parses each element from its JSON string.
                                UserModel.getInstance().accounts.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    AccountModel jsonMapperAccountModelobj = new Gson().fromJson(array.getString(i), AccountModel.class);
                                    UserModel.getInstance().accounts.add(jsonMapperAccountModelobj);
                                }
                            }
                            // optString gives an empty string when the key is absent, and that
                            // result is stored as pendingRequestId.
                            String pendingRequestId = responseObject.optString("MAX_NO_OF_CHEQUE_BOOKS");
                            UserModel.getInstance().pendingRequestId = pendingRequestId;
                        }
                    } else if (serviceResponse.has("status") && serviceResponse.getString("status").equals("01")) {
                        showRetryDialog(serviceResponse.getString("msg"));
                    } else {
                        final String msg = serviceResponse.getString("msg");
                        AppUtils.showSnackbar(rootView, JnkApplication.instance, msg);
                    }
                    // staleCount is the number of cards that existed before this reply: the
                    // placeholder, or the cards of an earlier fetch. SBA accounts are appended
                    // first, then CAA, then CCA and ODA when odccEnable is set, and that order
                    // becomes the card order.
                    int staleCount = accounts.size();
                    accounts.addAll(UserModel.getInstance().getAccountsByType("SBA"));
                    accounts.addAll(UserModel.getInstance().getAccountsByType("CAA"));
                    if (AppConfig.getInstance().odccEnable) {
                        accounts.addAll(UserModel.getInstance().getAccountsByType("CCA"));
                        accounts.addAll(UserModel.getInstance().getAccountsByType("ODA"));
                    }

                    // The placeholder, or the cards of an earlier reply, go only if real accounts
                    // followed them. With no accounts they stay, so the pager is never empty.
                    if (accounts != null && accounts.size() > staleCount)
                        accounts.subList(0, staleCount).clear();

                    // The first remaining card's customer name, when it has one, replaces the name
                    // taken from SecurePrefs.
                    if (accounts != null && accounts.get(0).getCustomerName() != null) {
                        customerNameText.setText(accounts.get(0).getCustomerName());
                    }

                    // A new adapter is set instead of notifying the old one, and the page
                    // indicator is reattached to the pager.
                    CardPagerAdapter carPagerAdapter = new CardPagerAdapter(this, accounts, 0);
                    accountPager.setAdapter(carPagerAdapter);
                    accountPager.setPageTransformer(false, new ZoomOutPageTransformer());
                    pageIndicator.setViewPager(accountPager);
                }

            } else if (replyTag
                    .equalsIgnoreCase("disableService")) {
                // On "00", every SecurePrefs value is cleared before the dialog opens. The
                // dialog's DeregisterService tag makes OK end the process in
                // onErrorDialogAccepted.
                if (serviceResponse.has("status") && serviceResponse.getString("status").equals("00")) {
                    SecurePrefs.getInstance().clearAll();
                    String msg = serviceResponse.getString("msg");
                    AppUtils.showNoInternetDialog(this, activity, msg, Constants.ErroDialogTag.DeregisterService, "OK", "");

                } else if (serviceResponse.has("status") && serviceResponse.getString("status").equals("01")) {
                    final String msg = serviceResponse.getString("msg");
                    AppUtils.showSnackbar(rootView, this, msg);
                } else {
                    final String msg = serviceResponse.getString("msg");
                    AppUtils.showSnackbar(rootView, JnkApplication.instance, msg);
                }
            } else if (replyTag.equalsIgnoreCase("EnableBiometricService")) {
                // On "00", the status "Yes" is stored with a result dialog. Any other status shows
                // the server message and turns the switch back off.
                if (serviceResponse.has("status") && serviceResponse.getString("status").equals("00")) {
                    updateFingerprintStatus("Yes", true);
                    fingerprintSwitch.setChecked(true);
                } else {
                    String msg = serviceResponse.getString("msg");
                    AppUtils.showSnackbar(rootView, JnkApplication.instance, msg);
                    fingerprintSwitch.setChecked(false);
                }
            } else if (replyTag.equalsIgnoreCase("DisableBiometricService")) {
                // On "00", "No" is stored, with the dialog only if requestBiometricChange asked
                // for one. Any other status shows the message and turns the switch back on.
                if (serviceResponse.has("status") && serviceResponse.getString("status").equals("00")) {
                    updateFingerprintStatus("No", showResultDialog);
                    fingerprintSwitch.setChecked(false);
                } else {
                    String msg = serviceResponse.getString("msg");
                    AppUtils.showSnackbar(rootView, JnkApplication.instance, msg);
                    fingerprintSwitch.setChecked(true);
                }
            }
            // Sits outside the else-if chain above, so every reply is tested against it, but only
            // a ViewBeneficiary reply with a responseParameter gets in. A "00" reply with data
            // refills the beneficiaries, but only when the array is not empty, and then opens the
            // funds list; an empty responseParameter opens nothing.
            if (replyTag
                    .equalsIgnoreCase("ViewBeneficiary") && serviceResponse.has("responseParameter")) {

                if (progressDialog != null) progressDialog.dismiss();
                if (serviceResponse.has("status") && serviceResponse.getString("status").equals("00")) {
                    JSONObject responseObject = serviceResponse.getJSONObject("responseParameter");
                    if (responseObject.length() > 0) {
                        JSONArray array = responseObject.getJSONArray("beneficiaries");
                        if (array.length() > 0) {
                            UserModel.getInstance().beneficiaries.clear();
                            for (int i = 0; i < array.length(); i++) {
                                Beneficiary beneficiary = new Gson().fromJson(array.getString(i), Beneficiary.class);
                                UserModel.getInstance().beneficiaries.add(beneficiary);
                            }
                        }
                        UserModel.getInstance().isFirstLaunch = false;
                        Intent intent = new Intent(this, AllAcountsActivity.class);
                        intent.putExtra("flowIdentifier", "Funds");
                        startActivity(intent);

                    }
                } else {
                    serviceResponse.getString("msg");
                }

            }

        } catch (JSONException | NumberFormatException e) {
            // Malformed JSON or an unparsable balance ends the handling silently; the progress
            // dialog was already dismissed at the top of the method.
            e.getMessage();
        }
    }

    /**
     * Opens the transfer screen with this class's TAG as flowIdentifier and the chosen mode under
     * "transferType".
     */
    private void openFundTransferScreen(String transferType) {
        Intent intent = new Intent(this, FundTransferActivity.class);
        intent.putExtra("flowIdentifier", TAG);
        intent.putExtra("transferType", transferType);
        startActivity(intent);
    }

    /**
     * Sends a balance request for one account number along with the "FKDC" value. The
     * BalanceEnquiryService branch applies the reply to the card in view.
     */
    public final void requestBalanceEnquiry(String accountNumber) {
        BillRequestBuilder requestBuilder = new BillRequestBuilder(this, BaseRequest.SubAction.BalanceEnquiryService, BaseRequest.Action.BalanceEnquiryService);
        JSONObject requestJson = requestBuilder.buildAccountRequest(SecurePrefs.getInstance().getSecureValue("FKDC"), accountNumber);
        sendRequest(this, requestJson, getString(R.string.please_wait), "BalanceEnquiryService");
    }

    @Override
    public void onClick(View v) {
        // A single switch, keyed by view id, handles every view that onCreate registered with this
        // activity.
        switch (v.getId()) {
            case R.id.imageView_dp:
                // The dashboard avatar needs write storage permission first. Without it,
                // requestStoragePermission asks, and onRequestPermissionsResult opens the same
                // options after a grant.
                if (AppUtils.hasPermission(JnkApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showProfilePhotoOptions();
                } else
                    requestStoragePermission();
                break;
            // The drawer avatar closes the drawer and goes straight to the options; launchCamera
            // and openGallery check their own permissions.
            case R.id.dp_circular_view:
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                showProfilePhotoOptions();
                break;
            case R.id.tvViewAccounts: {
                Intent intent = new Intent(this, AllAcountsActivity.class);
                intent.putExtra("flowIdentifier", "Accounts");
                startActivity(intent);
                break;
            }

            case R.id.payments_viewall: {
                Intent paymentsIntent = new Intent(this, FundTransferActivity.class);
                paymentsIntent.putExtra("flowIdentifier", TAG);
                startActivity(paymentsIntent);
                break;
            }
            case R.id.tvbbpslogo:
                // Every bill-payment link is gated the same way: billdeskEnable "N" shows only a
                // coming-soon toast, and any other value opens OmniBBPSActivity. The category
                // links add their category name under "catname".
                if (AppConfig.getInstance().billdeskEnable.equals("N")) {
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                    break;
                }
                startActivity(new Intent(this, OmniBBPSActivity.class));
                break;
            case R.id.bbps_viewall:
                if (AppConfig.getInstance().billdeskEnable.equals("N")) {
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                    break;
                }
                startActivity(new Intent(this, OmniBBPSActivity.class));
                break;
            case R.id.deposits_viewall:
                // Deposit and loan links open the accounts list, with flowIdentifier "Deposits" or
                // "Loan", only when the matching AppConfig flag is on. The loan links also pass a
                // "loantype" value.
                if (AppConfig.getInstance().depositEnable) {
                    Intent depositsIntent = new Intent(this, AllAcountsActivity.class);
                    depositsIntent.putExtra("flowIdentifier", "Deposits");
                    startActivity(depositsIntent);
                } else
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                break;
            case R.id.loans_viewall:
                if (AppConfig.getInstance().loanEnable) {
                    Intent loansIntent = new Intent(this, AllAcountsActivity.class);
                    loansIntent.putExtra("flowIdentifier", "Loan");
                    startActivity(loansIntent);
                } else
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                break;

            case R.id.tvwhatsneww: {
                Intent whatsNewIntent = new Intent(this, WebLoadActivity.class);
                Bundle extras = new Bundle();
                extras.putString("WEBURL", getResources().getString(R.string.str_whats_new_redirect_link));
                extras.putString("activityTitle", getResources().getString(R.string.str_hdr_whats_new));
                extras.putBoolean("SHOWHELP", true);
                whatsNewIntent.putExtras(extras);
                startActivity(whatsNewIntent);
                break;
            }

            case R.id.tvservices:
                startActivity(new Intent(this, NavigationDetailsActivity.class));
                break;

            // Passes the model of the card in view, placeholder included, as the STATEMENT_MODEL
            // parcelable.
            case R.id.tvtransactions: {
                final AccountModel currentShowingModel = accounts.get(accountPager.getCurrentItem());
                Intent mStatement = new Intent(this, StatementDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("STATEMENT_MODEL", currentShowingModel);
                mStatement.putExtras(bundle);
                startActivity(mStatement);
                break;
            }

            case R.id.tvdebitcard:
                startActivity(new Intent(this, DebitCardControlActivity.class));
                break;

            case R.id.tvdeposit:
                if (AppConfig.getInstance().depositEnable) {
                    Intent depositsIntent = new Intent(this, AllAcountsActivity.class);
                    depositsIntent.putExtra("flowIdentifier", "Deposits");
                    startActivity(depositsIntent);
                } else
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                break;

            case R.id.tveletricity: {
                if (AppConfig.getInstance().billdeskEnable.equals("N")) {
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                    break;
                }
                Intent electricityIntent = new Intent(this, OmniBBPSActivity.class);
                electricityIntent.putExtra("catname", "Electricity");
                startActivity(electricityIntent);
                break;
            }

            case R.id.tvdth: {
                if (AppConfig.getInstance().billdeskEnable.equals("N")) {
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                    break;
                }
                Intent dthIntent = new Intent(this, OmniBBPSActivity.class);
                dthIntent.putExtra("catname", "DTH");
                startActivity(dthIntent);
                break;
            }

            case R.id.tvmobileRecharge: {
                if (AppConfig.getInstance().billdeskEnable.equals("N")) {
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                    break;
                }
                Intent rechargeIntent = new Intent(this, OmniBBPSActivity.class);

                rechargeIntent.putExtra("catname", "Mobile Prepaid");
                startActivity(rechargeIntent);
                break;
            }

            case R.id.tvgas: {
                if (AppConfig.getInstance().billdeskEnable.equals("N")) {
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                    break;
                }
                Intent gasIntent = new Intent(this, OmniBBPSActivity.class);
                gasIntent.putExtra("catname", "Gas");
                startActivity(gasIntent);
                break;
            }

            case R.id.tveducation: {
                if (AppConfig.getInstance().billdeskEnable.equals("N")) {
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                    break;
                }
                Intent educationIntent = new Intent(this, OmniBBPSActivity.class);
                educationIntent.putExtra("catname", "Education");
                startActivity(educationIntent);
                break;
            }

            case R.id.tvhomeloan:
                if (AppConfig.getInstance().loanEnable) {
                    Intent homeLoanIntent = new Intent(this, AllAcountsActivity.class);
                    homeLoanIntent.putExtra("flowIdentifier", "Loan");
                    homeLoanIntent.putExtra("loantype", "HomeLoan");
                    startActivity(homeLoanIntent);
                } else
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                break;

            case R.id.tveducationloan:
                if (AppConfig.getInstance().loanEnable) {
                    Intent educationLoanIntent = new Intent(this, AllAcountsActivity.class);
                    educationLoanIntent.putExtra("flowIdentifier", "Loan");
                    educationLoanIntent.putExtra("loantype", "EducationLoan");
                    startActivity(educationLoanIntent);
                } else
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                break;

            case R.id.tvvehicleloan:
                if (AppConfig.getInstance().loanEnable) {
                    Intent vehicleLoanIntent = new Intent(this, AllAcountsActivity.class);
                    vehicleLoanIntent.putExtra("flowIdentifier", "Loan");
                    vehicleLoanIntent.putExtra("loantype", "VehicleLoan");
                    startActivity(vehicleLoanIntent);
                } else
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                break;

            case R.id.tvpersonalloan:
                if (AppConfig.getInstance().loanEnable) {
                    Intent personalLoanIntent = new Intent(this, AllAcountsActivity.class);
                    personalLoanIntent.putExtra("flowIdentifier", "Loan");
                    personalLoanIntent.putExtra("loantype", "PersonalLoan");
                    startActivity(personalLoanIntent);
                } else
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                break;

            case R.id.layoutFundTransfer: {
                Intent fundTransferIntent = new Intent(this, FundTransferActivity.class);
                fundTransferIntent.putExtra("flowIdentifier", TAG);
                fundTransferIntent.putExtra("transfertype", "all");
                startActivity(fundTransferIntent);
                break;
            }

            // Manage payee loads the beneficiaries first. Only the ViewBeneficiary reply opens the
            // funds list, so nothing opens if the request fails or the device is offline.
            case R.id.txt_managepayee: {
                BeneficiaryRequest requestObj = new BeneficiaryRequest(this, BaseRequest.SubAction.ViewBeneficiary, BaseRequest.Action.ViewBeneficiary);
                JSONObject request = requestObj.buildMobileRequest(SecurePrefs.getInstance().getSecureValue("FKDC"));
                String message = getString(R.string.please_wait);
                this.sendRequest(this, request, message, "ViewBeneficiary");
                break;
            }

            case R.id.txt_withinbank:
                openFundTransferScreen("WithinBankTransfer");
                break;

            case R.id.txt_otherbank:
                openFundTransferScreen("OtherBankTransfer");
                break;

            case R.id.txt_selffundtransfer:
                openFundTransferScreen("SelfTransfer");
                break;

            case R.id.layoutLoans:
                if (AppConfig.getInstance().loanEnable) {
                    Intent loansIntent = new Intent(this, AllAcountsActivity.class);
                    loansIntent.putExtra("flowIdentifier", "Loan");
                    loansIntent.putExtra("loantype", "all");
                    startActivity(loansIntent);
                } else
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                break;

            case R.id.layoutDeposits:
                if (AppConfig.getInstance().depositEnable) {
                    Intent depositsIntent = new Intent(this, AllAcountsActivity.class);
                    depositsIntent.putExtra("flowIdentifier", "Deposits");
                    startActivity(depositsIntent);
                } else
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                break;

            case R.id.layoutBillPay:
                // billdeskEnable chooses the bill-pay screen: "D", "H" and "I" each open one
                // activity. "N" never reaches this case because the tile is hidden and not wired,
                // and any other value does nothing.
                switch (AppConfig.getInstance().billdeskEnable) {
                    case "D": // Delta
                        startActivity(new Intent(this, DeltaBBPSActivity.class));
                        break;
                    case "H": // Omni
                        startActivity(new Intent(this, OmniBBPSActivity.class));
                        break;
                    case "I":
                        startActivity(new Intent(this, KDCCBBPSActivity.class));
                        break;
                }
                break;

            // The fixed and recurring deposit links open DepositsActivity with the tab title
            // string as flowIdentifier, gated by depositEnable.
            case R.id.tvopenfixeddeposit:
                if (AppConfig.getInstance().depositEnable) {
                    Intent fixedDepositIntent = new Intent(this, DepositsActivity.class);
                    fixedDepositIntent.putExtra("flowIdentifier", getString(R.string.str_fd_tab_title));
                    startActivity(fixedDepositIntent);
                } else
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                break;
            case R.id.tvopenrecdeposit:
                if (AppConfig.getInstance().depositEnable) {
                    Intent recurringDepositIntent = new Intent(this, DepositsActivity.class);
                    recurringDepositIntent.putExtra("flowIdentifier", getString(R.string.str_rd_tab_title));
                    startActivity(recurringDepositIntent);
                } else
                    AppUtils.showToast(this, getString(R.string.str_coming_soon));
                break;
            case R.id.tvratecalculator:
                AppUtils.showToast(this, getString(R.string.str_coming_soon));
                break;

            case R.id.layoutServices:
                startActivity(new Intent(this, NavigationDetailsActivity.class));
                break;

            case R.id.layoutWhatsNew: {
                Intent whatsNewIntent = new Intent(this, WebLoadActivity.class);
                Bundle extras = new Bundle();
                extras.putString("WEBURL", getResources().getString(R.string.str_whats_new_redirect_link));
                extras.putString("activityTitle", getResources().getString(R.string.str_hdr_whats_new));
                extras.putBoolean("SHOWHELP", true);
                whatsNewIntent.putExtras(extras);
                startActivity(whatsNewIntent);
                break;
            }
        }
    }

    public final void showProfilePhotoOptions() {
        // The remove option is offered only when a saved photo path exists. The click handler
        // matches choices by their text rather than their position, so the three strings must stay
        // distinct.
        final CharSequence[] items;
        if (SecurePrefs.getInstance().getXwe() != null) {
            items = new CharSequence[]{
                    getString(R.string.txt_take_photo),
                    getString(R.string.txt_choose_from_gallery),
                    getString(R.string.txt_remove_photo)
            };
        } else {
            items = new CharSequence[]{
                    getString(R.string.txt_take_photo),
                    getString(R.string.txt_choose_from_gallery)
            };
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(TripuraDashBoardNavigationActivity.this, R.style.Theme_AppCompat_DayNight_Dialog);
        builder.setTitle(getResources().getString(R.string.title_add_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getString(R.string.txt_take_photo))) {
                    // cameraRequested is set before launching, so a permission prompt raised
                    // inside launchCamera or openGallery can retry the same choice.
                    cameraRequested = Boolean.TRUE;
                    launchCamera();
                } else if (items[item].equals(getString(R.string.txt_choose_from_gallery))) {
                    cameraRequested = Boolean.FALSE;
                    openGallery();
                } else {
                    // Remove puts the default image back in both avatars and clears both the saved
                    // path and photoPath.
                    profileImage.setImageResource(R.drawable.user);
                    navProfileImage.setImageResource(R.drawable.user);
                    AppUtils.showSnackbar(profileImage, getApplicationContext(), getString(R.string.msg_profile_pic_removed));
                    SecurePrefs.getInstance().saveXwe(null);
                    photoPath = null;
                }
            }
        });
        builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public final void showPermissionDeniedDialog() {
        // The dialog cannot be dismissed by tapping outside. Grant opens the app's settings page;
        // Cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog);
        builder.setMessage(getString(R.string.msg_grant_camera_storage_permission));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.btn_grant), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings(TripuraDashBoardNavigationActivity.this);
            }
        });
        builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void openGallery() {
        // Both storage permissions are needed. Otherwise both are requested under
        // STORAGE_PERMISSION_REQUEST_CODE, and onRequestPermissionsResult retries if the first is
        // granted. The picked image returns to onActivityResult as IMAGE_PICK_CODE.
        if (CryptoUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && CryptoUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent getIntent = new Intent();
            getIntent.setType("image/*");
            getIntent.setAction(Intent.ACTION_PICK);
            startActivityForResult(Intent.createChooser(getIntent, "Select Picture"), IMAGE_PICK_CODE);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
        }
    }

    public final void launchCamera() {
        // Camera permission and both storage permissions are required; if any is missing, all
        // three are requested under CAMERA_PERMISSION_REQUEST_CODE.
        if (CryptoUtils.hasPermission(this, Manifest.permission.CAMERA) && CryptoUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && CryptoUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Proceeds only if some app can handle the capture intent and the output file was
            // created; otherwise the tap does nothing. The camera writes to the FileProvider Uri
            // of that file, whose path createImageFile has already stored in photoPath.
            if (photoCaptureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                }
                if (photoFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "com.infrasofttech.VeerashaivaSahakariBank.provider", photoFile);
                    photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(photoCaptureIntent, IMAGE_CAPTURE_CODE);
                }
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    public final File createImageFile() throws IOException {
        // The file name is "JPEG_", then the time as yyyyMMdd_HHmmss (8 digits, an underscore, 6
        // digits), then an underscore. createTempFile adds a random part before ".jpg", so two
        // calls in the same second do not collide. The file is created in the app's external
        // pictures directory, and its path overwrites photoPath.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File image = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg",
                getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        photoPath = image.getAbsolutePath();
        return image;
    }

    // Resolves a picked image to a file path, falling back to the Uri path
    private String getUriFilePath(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            // Asks the content resolver for the "_data" column of the first row; a null cursor
            // falls back to the Uri's own path. The finally block closes the cursor on every path,
            // including when getColumnIndexOrThrow throws.
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                cursor.moveToFirst();
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getPath();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Objects.toString(data);
        // A cancel from any request clears photoPath and returns before the switch, so cropping
        // never starts after a cancelled pick or capture.
        if (resultCode == RESULT_CANCELED) {
            photoPath = null;
            return;
        }
        switch (requestCode) {
            case IMAGE_PICK_CODE:
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    // photoPath is first set to the gallery file's path, then replaced by the new
                    // temp file from createImageFile. The crop screen receives both Uris, and the
                    // crop result later decodes photoPath, which by then is the temp file.
                    selectedImageUri = data.getData();
                    photoPath = getUriFilePath(this, selectedImageUri);
                    try {
                        File photoFile = createImageFile();
                        Uri photoURI = FileProvider.getUriForFile(JnkApplication.instance, "com.infrasofttech.VeerashaivaSahakariBank.provider", photoFile);
                        Intent cropIntent = new Intent(this, CropImageActivity.class);
                        cropIntent.putExtra("imageUri", photoURI.toString());
                        cropIntent.putExtra("galleryUri", selectedImageUri.toString());
                        startActivityForResult(cropIntent, IMAGE_CROP_CODE);

                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
                break;
            case IMAGE_CAPTURE_CODE:
                // The camera has already written to the file at the photoPath set in launchCamera;
                // that file's FileProvider Uri is handed to the crop screen.
                if (resultCode == RESULT_OK) {
                    try {
                        File photoFile = new File(photoPath);
                        Uri photoURI = FileProvider.getUriForFile(JnkApplication.instance, "com.infrasofttech.VeerashaivaSahakariBank.provider", photoFile);
                        Intent cropIntent = new Intent(this, CropImageActivity.class);
                        cropIntent.putExtra("imageUri", photoURI.toString());
                        startActivityForResult(cropIntent, IMAGE_CROP_CODE);
                    } catch (Exception ex) {
                    }
                }
                break;
            case IMAGE_CROP_CODE:
                // After a successful crop, the image at photoPath is shown in both avatars and its
                // path is saved with saveXwe so onCreate can restore it. Any other result shows
                // the crop failure message.
                if (resultCode == RESULT_OK) {
                    profileImage.setImageBitmap(BitmapFactory.decodeFile(photoPath));
                    navProfileImage.setImageBitmap(BitmapFactory.decodeFile(photoPath));
                    SecurePrefs.getInstance().saveXwe(photoPath);

                    AppUtils.showSnackbar(profileImage, JnkApplication.instance, getString(R.string.msg_profile_pic_updated));

                } else {
                    AppUtils.showSnackbar(profileImage, JnkApplication.instance, getString(R.string.msg_unable_to_crop));
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty result array, which Android delivers when a permission request is interrupted,
        // is ignored.
        if (grantResults != null) {
            if (grantResults.length > 0) {
                switch (requestCode) {
                    case STORAGE_PERMISSION_REQUEST_CODE:
                        // For the storage request, only the first result is checked before the
                        // camera or gallery is retried according to cameraRequested.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if (cameraRequested)
                                launchCamera();
                            else
                                openGallery();
                        } else {
                            showPermissionDeniedDialog();
                        }
                        break;
                    case CAMERA_PERMISSION_REQUEST_CODE:
                        // For the camera request, every one of the three results must be granted.
                        if (areAllGranted(grantResults)) {
                            if (cameraRequested)
                                launchCamera();
                            else
                                openGallery();
                        } else {
                            showPermissionDeniedDialog();
                        }
                        break;
                    case PERMISSIONS_REQUEST_CODE: {   /* Allow All Required Permissions */
                        // For the write-storage request from requestStoragePermission, any denial
                        // shows a dialog: Allow opens the settings page after a 500 ms delay, and
                        // Exit only closes it. When all are granted, the permission is checked
                        // once more before the photo options appear.
                        allPermissionsGranted = true;
                        for (int i = 0; i < grantResults.length; i++) {
                            allPermissionsGranted = allPermissionsGranted && (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                        }
                        if (!allPermissionsGranted) {
                            AppUtils.showNoInternetDialog(this, new ErrorDialogListener() {
                                @Override
                                public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            openAppSettings(TripuraDashBoardNavigationActivity.this);
                                        }
                                    }, 500);
                                }

                                @Override
                                public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
                                }
                            }, "Please go to app settings and allow storage permissions", Constants.ErroDialogTag.NetworkError, "Allow", "Exit");
                        } else if (AppUtils.hasPermission(JnkApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showProfilePhotoOptions();
                        } else {
                            requestStoragePermission();
                        }
                        break;
                    }
                    default:
                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    private boolean areAllGranted(int[] grantResults) {
        // Returns true for an empty array, since no entry fails; the only caller reaches it with a
        // non-empty one.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public final void requestStoragePermission() {
        // Collects the missing permissions, checking only write storage. When nothing is missing,
        // it creates the app directories instead of asking.
        ArrayList<String> permissionsArr = new ArrayList<>();
        if (!AppUtils.hasPermission(JnkApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsArr.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionsArr.size() > 0) {
            String[] permissionArray = new String[permissionsArr.size()];
            permissionsArr.toArray(permissionArray);
            requestPermissions(permissionArray, PERMISSIONS_REQUEST_CODE);
        } else {
            AppDirectoryHelper.createDirectories();
        }

    }

    @SuppressLint("WrongConstant")
    public final void checkFingerprintSupport() {

        // Checks in order that a fingerprint manager exists, hardware is present, USE_FINGERPRINT
        // is granted, at least one finger is enrolled and the lock screen is secure. A failed step
        // or any exception stores "NotAvailable" with no dialog, which hides the row now and on
        // later launches. Passing every check opens the enrolment sheet.
        fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        try {
            if (fingerprintManager != null) {
                if (!fingerprintManager.isHardwareDetected()) {
                    /** Device will not have Fingerprint Scanner*/

                    updateFingerprintStatus("NotAvailable", false);

                } else {
                    if (ContextCompat.checkSelfPermission(JnkApplication.instance, Manifest.permission.USE_FINGERPRINT) !=
                            PackageManager.PERMISSION_GRANTED) {

                        /** Permission for using fingerprint is not granted by the user */
                        updateFingerprintStatus("NotAvailable", false);

                    } else {

                        if (!fingerprintManager.hasEnrolledFingerprints()) {
                            /** No fingerprints are enrolled */

                            updateFingerprintStatus("NotAvailable", false);

                        } else {

                            if (!keyguardManager.isKeyguardSecure()) {
                                /** Lock screen security is not set up */

                                updateFingerprintStatus("NotAvailable", false);

                            } else {
                                showFingerprintSheet();
                            }
                        }
                    }
                }
            } else {
                /** Device Doesn't support Fingerprint Authentication */
                updateFingerprintStatus("NotAvailable", false);
            }
        } catch (Exception e) {
            /** Device Doesn't support Fingerprint Authentication */
            updateFingerprintStatus("NotAvailable", false);
        }


    }

    /**
     * Stores the status before touching the UI so the next onCreate sees it. "NotAvailable" hides
     * the row and leaves msg empty, and every caller passes false for it. "No" shows the row
     * unchecked, and any other value counts as enabled. The dialog's FingerPrintSuccess tag has no
     * branch in onErrorDialogAccepted.
     */
    public final void updateFingerprintStatus(String status, boolean showStatus) {
        /** Saving in shared preferences */
        SecurePrefs.getInstance().putSecureValue("IFE", status);

        String msg = "";
        if (status.equalsIgnoreCase("NotAvailable")) {
            fingerprintView.setVisibility(View.GONE);
            fingerprintEnabled = false;
        } else if (status.equalsIgnoreCase("No")) {
            fingerprintView.setVisibility(View.VISIBLE);
            fingerprintSwitch.setChecked(false);
            fingerprintEnabled = false;
            msg = getString(R.string.fingerprint_cancel);
        } else {
            fingerprintView.setVisibility(View.VISIBLE);
            fingerprintEnabled = true;
            msg = getString(R.string.fingerprint_succes);
        }
        if (showStatus) {
            AppUtils.showNoInternetDialog(this, activity, msg, Constants.ErroDialogTag.FingerPrintSuccess,
                    getString(R.string.btn_ok), "");
        }

    }

    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        // OK on session timeout finishes this task and the top activity. When the top activity is
        // AllAcountsActivity and the application's held activity is a FundTransferActivity, that
        // one is finished too. Then System.exit ends the process.
        if (tag == Constants.ErroDialogTag.SessionLogout) {
            finishAffinity();
            finish();

            JnkApplication.topActivity.finish();
            JnkApplication.topActivity.finishAffinity();
            if ((JnkApplication.topActivity instanceof AllAcountsActivity) && (JnkApplication.getInstance().activity instanceof FundTransferActivity)) {
                JnkApplication.getInstance().activity.finish();
                JnkApplication.getInstance().activity.finishAffinity();
            }
            System.exit(0);

        } else if (tag == Constants.ErroDialogTag.Logout) {
            // Yes on logout sends the logout request with the "FKDC" value; the Logout branch in
            // onResponse then clears state and returns to the login screen.
            BillRequestBuilder requestBuilder = new BillRequestBuilder(TripuraDashBoardNavigationActivity.this, BaseRequest.SubAction.Logout, BaseRequest.Action.Logout);
            String fkdc = SecurePrefs.getInstance().getSecureValue("FKDC");
            JSONObject sessionRequest = requestBuilder.buildMobileRequest(fkdc);
            this.sendRequest(this,
                    sessionRequest,
                    getString(R.string.please_wait),
                    "Logout");
        } else if (tag == Constants.ErroDialogTag.DeregisterService) {
            // The deregistration reply has already cleared SecurePrefs, so OK only ends the
            // process.
            finishAffinity();
            finish();
            System.exit(0);

        } else if (Constants.ErroDialogTag.FingerPrintAuthentication.equals(tag)) {
            // OK on the fifth-failure error dialog stores "No" without showing another dialog.
            updateFingerprintStatus("No", false);
        } else if (Constants.ErroDialogTag.FingerPrintDialog.equals(tag)) {
            // Confirming the disable prompt sends "N" and asks for a result dialog when the reply
            // comes.
            requestBiometricChange("N", true);
        }
    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
        // Only the disable prompt needs undoing on No: the switch has already flipped itself off,
        // so it is set back on.
        if (tag == Constants.ErroDialogTag.Logout) {

        } else if (Constants.ErroDialogTag.FingerPrintAuthentication.equals(tag)) {

        } else if (Constants.ErroDialogTag.FingerPrintDialog.equals(tag)) {
            fingerprintSwitch.setChecked(true);
        }
    }

    @Override
    public final void onUserInteraction() {
        // Any touch or key event restarts the timeout, so the session expires only after a stretch
        // with no interaction.
        SessionTimeOutService.restartTimer();
    }

    public final void showRetryDialog(String message) {
        // Reuses the permission dialog layout: its grant button becomes Retry and its not-now text
        // becomes Logout. The sheet cannot be cancelled, so the user must pick one of the two.
        View rootView = getLayoutInflater().inflate(R.layout.fragment_permission_dialog, null);
        final BottomSheetDialog sheet =
                new BottomSheetDialog(TripuraDashBoardNavigationActivity.this, R.style.BottomSheetDialogTheme);
        TextView explanationTextView = rootView.findViewById(R.id.tvPermissionExplanation);
        Button grantButton = rootView.findViewById(R.id.btnGrant);
        TextView notNowTextView = rootView.findViewById(R.id.tvNotNow);

        explanationTextView.setText(message);
        grantButton.setText(getString(R.string.str_retry));
        notNowTextView.setText(getString(R.string.menu_logout));

        grantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
                fetchAllAccounts();
            }
        });

        notNowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
                // This logout calls putFlag(false) and then opens the login screen and finishes,
                // without sending a logout request to the server.
                SecurePrefs.getInstance().putFlag(false);
                Intent intent = new Intent(TripuraDashBoardNavigationActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        sheet.setContentView(rootView);
        sheet.setCancelable(false);

        sheet.show();
    }


    @SuppressLint("NewApi")
    public final void showFingerprintSheet() {
        View view = getLayoutInflater().inflate(R.layout.bottom_fragment_fingerprinit, null);
        final TextView cancelView;

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fingerprintDialog = new BottomSheetDialog(this, 0);
        Window window = fingerprintDialog.getWindow();
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fingerprintDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        fingerprintDialog.setContentView(view);
        BottomSheetBehavior<?> bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        bottomSheetBehavior.setMaxWidth(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
        // A peek height far larger than the sheet makes it open fully expanded, and touches
        // outside cannot close it.
        bottomSheetBehavior.setPeekHeight(10000);
        fingerprintDialog.setCanceledOnTouchOutside(false);

        cancelView = view.findViewById(R.id.txtCancel);
        final TextView fpMessageText = view.findViewById(R.id.txtFpMessage);
        final TextView fpHeaderText = view.findViewById(R.id.txtFpHeader);
        final LinearLayout cancelLayout = view.findViewById(R.id.linCancel);
        final LinearLayout linButtons = view.findViewById(R.id.linButtons);

        // The content view is already set, so listeners attached after show still apply to the
        // views on screen.
        if (fingerprintDialog != null && !fingerprintDialog.isShowing())
            fingerprintDialog.show();

        Button btnOk = (Button) view.findViewById(R.id.btnFpYes);
        Button btnCancel = (Button) view.findViewById(R.id.btnFpNo);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes switches the sheet to the scan prompt, then creates a fresh key and cipher.
                // Scanning starts only if the cipher initialises and USE_FINGERPRINT is granted.
                // Results go to a new FingerprintAuthCallback, and fingerprintCancelledByUser is
                // cleared first so that a success can enable fingerprint login.
                cancelLayout.setVisibility(View.VISIBLE);
                linButtons.setVisibility(View.GONE);
                fpMessageText.setText(getResources()
                        .getString(R.string.place_your_finger_to_fingerprint_sensor_for_authentication));
                fpHeaderText.setText(getResources().getString(R.string.fingerprint_authentication));
                generateKey();
                if (cipherInit()) {
                    FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                    FingerprintAuthCallback callback = new FingerprintAuthCallback(JnkApplication.instance);
                    FingerprintManager manager = fingerprintManager;

                    if (ContextCompat.checkSelfPermission(callback.context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                        fingerprintCancelledByUser = false;
                        manager.authenticate(cryptoObject, callback.cancellationSignal, 0, callback, null);
                    }
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No closes the sheet and records the refusal by sending a disable request without
                // a result dialog.
                fingerprintDialog.dismiss();
                requestBiometricChange("N", false);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel during scanning closes the sheet and sets fingerprintCancelledByUser
                // through cancelAuthentication, so a late success is ignored. It then sends the
                // same silent disable request.
                fingerprintDialog.dismiss();
                FingerprintAuthCallback callback = new FingerprintAuthCallback(JnkApplication.instance);
                callback.cancelAuthentication();
                requestBiometricChange("N", false);
            }
        });
    }

    // Generates the keystore key used for fingerprint authentication
    private void generateKey() {
        try {
            // The AndroidKeyStore provider has to be loaded with load(null) before use. The AES
            // key under the alias "fingerPrintValue" is for CBC with PKCS7 padding and requires
            // user authentication, so a cipher built on it works only through the fingerprint
            // CryptoObject. Each call generates a new key under the same alias, replacing the
            // previous one.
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

        try {
            keyStore.load(null);
            keyGenerator.init(new
                    KeyGenParameterSpec.Builder("fingerPrintValue",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    // Cipher init for generating cryptoObject
    private boolean cipherInit() {
        try {
            // The AES/CBC/PKCS7 transformation must match the block mode and padding the key was
            // generated with, or init fails.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("fingerPrintValue",
                    null);
            // The key is loaded by its alias with no password, and the cipher is set up for
            // encryption. KeyPermanentlyInvalidatedException, raised when the key has been
            // invalidated, for example by a change in enrolled fingerprints, returns false so no
            // scan starts; other failures are rethrown unchecked.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }

    }

    @SuppressLint("NewApi")
    public final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {

        /**
         * Counts only onAuthenticationFailed calls, that is, fingers that were read but not
         * recognised.
         */
        public int failedAttempts = 0;
        /**
         * Each callback creates its own signal; cancelling it stops the authenticate call that
         * received it.
         */
        public CancellationSignal cancellationSignal = new CancellationSignal();
        public Context context;

        public FingerprintAuthCallback(Context context) {
            this.context = context;
        }

        /**
         * Cancels only once: a signal that is already cancelled is left alone. It sets
         * fingerprintCancelledByUser before cancelling, so a success that arrives afterwards does
         * not enable fingerprint login.
         */
        public final void cancelAuthentication() {
            if (cancellationSignal != null) {
                if (!cancellationSignal.isCanceled()) {
                    fingerprintCancelledByUser = true;
                    cancellationSignal.cancel();
                }
            }
        }

        public final void handleAuthMessage(final String message, Boolean isSuccessMessage) {
            // Success enables only when the user has not cancelled: the sheet closes and an enable
            // request is sent with a result dialog. Anything else shows the message on the sheet.
            // When the failure count is exactly 5, the sheet closes, scanning stops and the error
            // dialog appears at most once. Example: the fifth unrecognised finger makes
            // failedAttempts 5; errors and help messages alone never raise the count.
            if (isSuccessMessage && !fingerprintCancelledByUser) {
                if (fingerprintDialog.isShowing()) {
                    fingerprintDialog.dismiss();
                }
                requestBiometricChange("Y", true);
            } else {
                Snackbar.make(fingerprintDialog.getWindow().getDecorView(), message, Snackbar.LENGTH_SHORT).show();
                if (failedAttempts == 5) {
                    if (fingerprintDialog.isShowing()) {
                        fingerprintDialog.dismiss();
                    }
                    cancelAuthentication();
                    fingerprintManager = null;
                    if (!fingerprintErrorShown) {
                        fingerprintErrorShown = true;
                        getString(R.string.title_error);
                        AppUtils.showErrorDialog(JnkApplication.instance, activity, Constants.ErroDialogTag.FingerPrintAuthentication, getResources()
                                .getString(R.string.fingerprint_authentication_failed), getString(R.string.btn_ok), "");
                    }
                }
            }

        }

        @Override
        public final void onAuthenticationFailed() {
            // The counter is raised before handling, so handleAuthMessage already sees 5 on the
            // fifth failure.
            failedAttempts++;
            String message = "Fingerprint Authentication failed.";
            handleAuthMessage(message, false);
        }

        @Override
        public final void onAuthenticationError(int errorCode, CharSequence errString) {
            // The system's error text is appended after a newline and shown on the sheet; it does
            // not raise the failure count.
            String message = "Fingerprint Authentication error\n" + errString;
            handleAuthMessage(message, false);
        }

        @Override
        public final void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            String message = "Fingerprint Authentication help\n" + helpString;
            handleAuthMessage(message, false);

        }

        @Override
        public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            // Only this event passes true, which is the one path on which handleAuthMessage can
            // send the enable request.
            String message = "Fingerprint Authentication succeeded.";
            handleAuthMessage(message, true);
        }
    }
}
