/*
 * Hosts the fund transfer screens in one fragment container and picks the first fragment from the
 * flowIdentifier intent extra: "instaPay" opens InstantPayFragment, FavouritesFragment.TAG opens
 * FavouritesFragment without arguments, and any other value, null included, opens
 * FundTransferFragment with flowIdentifier and transferType. Back navigation finishes when the
 * back stack holds one entry or fewer and refuses to leave a SuccessFragment. While resumed it
 * registers itself as the application's current activity, and it restarts the session timer on
 * user interaction. Success-screen actions return to the dashboard or save or share a screenshot,
 * asking for storage permission first below SDK 33.
 */
package com.misanor.kdcc.fundTransfer;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import callback.SuccessActionCallback;
import app.nav.UiHelper;
import app.payee2.AddPayeeFragment;
import app.payee2.FavouritesFragment;
import app.payee2.FundTransferFragment;
import app.payee2.InstantPayFragment;
import app.obdeno.CryptoUtils;
import app.success.SuccessFragment;
import app.transfer.FundTransferListener;

import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

/**
 * Both error dialog callbacks have empty bodies, so accepting or cancelling a dialog shown with
 * this activity as listener has no effect here.
 */
public class FundTransferActivity extends AppCompatActivity implements FundTransferListener,SuccessActionCallback, View.OnClickListener, ErrorDialogListener {

    /**
     * Set to this in onCreate; the anonymous session-timeout receiver passes it as the dialog
     * listener, where a bare this would mean the receiver.
     */
    public FundTransferActivity activity;
    public ImageButton helpButton;
    /**
     * Starts as "all" and is replaced only when the launching intent carries a transferType extra;
     * the value goes to the first fragment on every flow except favourites.
     */
    public String transferType = "all";
    public String flowIdentifier;
    public Toolbar toolbar;

    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {

    }

    @Override
    public final void onBackPressed() {
        // The back stack count picks the branch: with 0 or 1 entries the activity finishes instead
        // of popping, and with 2 or more the top fragment is checked first.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fundsContainer);

        if (count > 1) {
            // Perform the transition to the previous fragment
            if (fragment != null && fragment.getClass().getName().equalsIgnoreCase(SuccessFragment.CLASS_NAME))
            {
                // The class name is compared to SuccessFragment.CLASS_NAME ignoring case, so a
                // completed transaction's result screen cannot be popped; the toolbar up arrow
                // goes through this method and is blocked the same way.
                AppUtils.showToast(this, "You can't go back from this page");
            }
            else {
                super.onBackPressed();
            }
        } else {
            // Handle the case when there is only one fragment in the back stack
            finish();
        }
    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {

    }

    @Override
    public final void onUserInteraction() {
        // The framework calls this for every touch, key or trackball event delivered to this
        // activity, and each call restarts the session timer.
        SessionTimeOutService.restartTimer();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ib_help:
                // The tooltip follows the fragment currently in the container; instanceof is false
                // for null, so an empty container falls to the general fund transfer help text
                // like any other fragment.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fundsContainer);
                String tooltipString = "";
                if (fragment instanceof AddPayeeFragment) {
                    tooltipString = getResources().getString(R.string.add_payee_help_text);
                } else if (fragment instanceof FavouritesFragment) {
                    tooltipString = getResources().getString(R.string.help_text_for_favorite);
                } else {
                    tooltipString = getResources().getString(R.string.fund_transfer_help_text);
                }

                AppUtils.showTooltip(FundTransferActivity.this, tooltipString, helpButton);
                break;

        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.preventScreenshots(this);
        AppUtils.showDeveloperModeAlert(this);
        setContentView(R.layout.activity_fund_transfer);
        activity = FundTransferActivity.this;

        AppUtils.disableAutofill(this);
        helpButton = findViewById(R.id.ib_help);
        helpButton.setOnClickListener(this);

        /**Getting toolbar from the layout */
        toolbar = findViewById(R.id.toolbar);

        // flowIdentifier stays null when the extra is absent, and every later comparison checks
        // for null first; transferType keeps its default unless the extra exists.
        Intent getIntent = getIntent();
        if(getIntent!=null)
        {
            flowIdentifier = getIntent.getStringExtra("flowIdentifier");

            if(getIntent.hasExtra("transferType"))
            {
                this.transferType = getIntent.getStringExtra("transferType");
            }
        }


        /**setting Toolbar */
        setSupportActionBar(toolbar);

        /**Showing Back button on Toolbar */
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The favourites flow gets the bookmark title; null or any other identifier gets the fund
        // transfer title.
        if(flowIdentifier!=null && flowIdentifier.equalsIgnoreCase(FavouritesFragment.TAG))
        {
            getSupportActionBar().setTitle(R.string.str_bookmark);
        }
        else {

            getSupportActionBar().setTitle(R.string.str_fund_transfer);
        }

        /**Creating Bundle to get the flowIdentifier and passing it to Fragment */
        Bundle fundsTransferBundle = new Bundle();
        fundsTransferBundle.putString("flowIdentifier", this.flowIdentifier);

        fundsTransferBundle.putString("transferType", transferType);

        // Comparisons ignore case, so "InstaPay" and "instaPay" both open InstantPayFragment.
        if (flowIdentifier!=null && flowIdentifier.equalsIgnoreCase("instaPay")) {
            /**Checking for InstantPayFragment */
            UiHelper.addFragment(getSupportFragmentManager(), new InstantPayFragment(), R.id.fundsContainer, fundsTransferBundle);
        } else {
            /**Checking for FundTransferFragment */
            if(flowIdentifier!=null && flowIdentifier.equalsIgnoreCase(FavouritesFragment.TAG)) {
                // FavouritesFragment gets a null argument bundle, so flowIdentifier and
                // transferType never reach it.
                UiHelper.addFragment(getSupportFragmentManager(), new FavouritesFragment(), R.id.fundsContainer, null);
            }
            else
            {
                UiHelper.addFragment(getSupportFragmentManager(), new FundTransferFragment(), R.id.fundsContainer, fundsTransferBundle);
            }
        }




    }

    /**This method is called on Toolbar widgets */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow runs the same back checks as the system back button, then still
        // falls through to the superclass, whose result is returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Acts only on a broadcast whose RESULT extra is "TRH": it stops the session service, clears
     * the shared running flag and cancels the timer, then shows the session timeout dialog.
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * caught so the dialog is still shown.
     */
    public BroadcastReceiver sessionTimeoutReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String result;
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    result = bundle.getString("RESULT");
                    // A bundle without RESULT makes result null, and the NullPointerException from
                    // equals is swallowed by the outer catch, so such a broadcast changes nothing.
                    if (result.equals("TRH")) {
                        /**
                         * here this method is called to cancel the active time
                         * of the session time out popup and switch off the flag
                         */
                        try {
                            // Teardown runs only while the shared flag is true and the flag is
                            // cleared in the same step, so a second TRH broadcast skips it but
                            // still shows the dialog.
                            if (DashBoardNavigationActivity.sessionServiceRunning == true) {
                                unregisterReceiver(sessionTimeoutReceiver);
                                DashBoardNavigationActivity.sessionServiceRunning = false;
                                stopService(new Intent(getApplicationContext(), SessionTimeOutService.class));
                                SessionTimeOutService.cancelTimer();
                            }
                        } catch (IllegalArgumentException e) {
                            // receiver was not registered
                        }

                        // The dialog is attached to whichever activity the application records as
                        // current, which need not be this one; this activity is the listener, and
                        // its SessionLogout handlers are empty.
                        AppUtils.showNoInternetDialog(JnkApplication.getInstance().activity, activity, getResources().getString(R.string.title_session_timeout), Constants.ErroDialogTag.SessionLogout,
                                getResources().getString(R.string.str_okay), "");
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    };

    /** This method is to handle screen shot method */
    public final void saveScreenshot() {

        // The bitmap is copied with createBitmap before the drawing cache is switched off, because
        // disabling the cache can release the cached bitmap that getDrawingCache returned.
        View rootView = getWindow().getDecorView().getRootView();
        rootView.setDrawingCacheEnabled(true); // enable drawing cache
        Bitmap bitmapImage = Bitmap.createBitmap(rootView.getDrawingCache()); // Creates bitmap of root view (screenshot)
        rootView.setDrawingCacheEnabled(false); // disable drawing cache

        // The boolean from saveBitmapToFile picks the saved or error message, shown in a
        // DownloadSS dialog whose callbacks here do nothing.
        String message = AppUtils.saveBitmapToFile(bitmapImage) ? getString(R.string.save_ss) : getString(R.string.error_saving_ss);

        AppUtils.showNoInternetDialog(this, activity, message, Constants.ErroDialogTag.DownloadSS,
                getString(R.string.btn_ok), "");
    }

    public static final int INITIAL_VALUE = 0;

    @Override
    public final void onDestroy() {
        clearCurrentActivity();
        // The current-activity slot and the fund transfer listener are cleared before the
        // superclass runs, so the application no longer holds this destroyed activity as its
        // listener.
        JnkApplication.getInstance().fundTransferListener = null;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        clearCurrentActivity();
        super.onPause();
    }

    public final void clearCurrentActivity() {
        // The slot is cleared only while it still points at this activity and no session service
        // runs; while the service runs it keeps this activity, which the timeout receiver uses as
        // the host for its dialog even after a pause.
        if(this.equals(JnkApplication.getInstance().activity) && !DashBoardNavigationActivity.sessionServiceRunning) {
            JnkApplication.getInstance().setCurrentActivity(null);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set on every resume so the application's current activity follows the screen in front;
        // clearCurrentActivity undoes it under its own conditions.
        JnkApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    public final void onSuccessAction(Constants.SuccessActionTag tag, String action) {

        // PROCEED is accepted but does nothing; CANCEL starts the dashboard with CLEAR_TASK and
        // CLEAR_TOP and finishes this activity.
        if(tag.equals(Constants.SuccessActionTag.PROCEED))
        {

        }
        else  if(tag.equals(Constants.SuccessActionTag.CANCEL))
        {
            Intent dashboardActivity = new Intent(FundTransferActivity.this, DashBoardNavigationActivity.class);
            dashboardActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            dashboardActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(dashboardActivity);
            finish();
        }
        else  if(tag.equals(Constants.SuccessActionTag.DOWNLOAD))
        {
            // Below SDK 33 the screenshot is saved only if both read and write storage are
            // granted; otherwise both are requested under code 1111, and
            // onRequestPermissionsResult saves if the first result is granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (CryptoUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) && CryptoUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    saveScreenshot();
                }
                else
                {
                    String[] permissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestPermissions(permissions, 1111);
                }
            }
            else
            {
                /**From SDK 33 on, no storage permission is requested */
                saveScreenshot();
            }
        }
        else  if(tag.equals(Constants.SuccessActionTag.SHARE))
        {
            // Sharing below SDK 33 needs only read permission, requested under code 9999 when
            // missing; from SDK 33 on it shares straight away.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (CryptoUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    shareScreenshot();
                }
                else
                {
                    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(permissions, 9999);
                }
            }
            else
            {
                /**From SDK 33 on, no storage permission is requested */
                shareScreenshot();
            }
        }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Codes match the requests in onSuccessAction, 9999 for share and 1111 for save; only
        // grantResults[0], the first permission asked for, is checked, and a denial simply does
        // nothing.
        switch (requestCode) {
            case 9999: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareScreenshot();
                }
            }
            break;

            case 1111: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveScreenshot();
                }
            }

        }
    }

    /** This method is to handle the share screenshot method */
    public final void shareScreenshot() {
        View rootView = getWindow().getDecorView().getRootView();
        rootView.setDrawingCacheEnabled(true); // enable drawing cache
        Bitmap bitmapImage = Bitmap.createBitmap(rootView.getDrawingCache()); // Creates bitmap of root view
        rootView.setDrawingCacheEnabled(false); // disable drawing cache
        // SystemClock.currentThreadTimeMillis counts CPU time used by this thread, not wall-clock
        // time, and that count becomes the suffix of the shared file's name.
        String fileName = "Screenshot_" + SystemClock.currentThreadTimeMillis();
        AppUtils.shareScreenshot(FundTransferActivity.this, bitmapImage, fileName);
    }

}
