/*
 * Hosts the deposit flows (fixed deposit, recurring deposit or rate calculator) in one container,
 * chosen by the "flowIdentifier" intent extra. That extra also sets the toolbar title. Through
 * SuccessActionCallback a success screen can open the nominee form, return to the dashboard, or
 * save or share a screenshot, asking for storage permission first below API 33. Through
 * ErrorDialogListener, accepting a dialog returns to a fresh dashboard. The lifecycle callbacks
 * keep the application-wide topActivity reference current, user interaction restarts the session
 * timer, and an inner receiver reacts to the session timeout broadcast by stopping the session
 * service and showing a timeout dialog.
 */
package com.misanor.kdcc.deposits;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.banking.forms.NomineeFragment;
import app.pin.FixedDepositFragment;
import app.pin.RateCalculatorFragment;
import app.pin.RecurringDepositFragment;
import app.success.SuccessFragment;
import app.nav.UiHelper;
import app.obdeno.CryptoUtils;

import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import callback.SuccessActionCallback;

import com.misanor.kdcc.utils.ActivityFinishListener;

import java.util.Objects;

public class DepositsActivity extends AppCompatActivity implements View.OnClickListener, SuccessActionCallback, ErrorDialogListener {
    public static final int DEFAULT_CODE = 0;
    /**
     * Cached in onCreate and null before it runs; onClick and the flow checks read it.
     */
    public Resources resources;
    public Toolbar toolbar;
    /**
     * Self-reference set in onCreate and passed as the ErrorDialogListener to dialogs, including
     * those raised from the inner receiver.
     */
    public DepositsActivity activity;
    /**
     * Compared case-insensitively with localized title strings, so the sender must pass the same
     * string resource text for a flow to be recognised.
     */
    public String flowIdentifier;
    public LinearLayout depositsToolbarLayout;
    public ImageButton helpButton;
    /**** Receiver to get the SessionTimeout broadcast ****/
    public SessionTimeoutReceiver sessionTimeoutReceiver = new SessionTimeoutReceiver();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.preventScreenshots(this);
        AppUtils.showDeveloperModeAlert(this);
        setContentView(R.layout.activity_deposits);
        activity = DepositsActivity.this;
        AppUtils.disableAutofill(this);
        resources = getResources();
        toolbar = findViewById(R.id.toolbar);
        helpButton = findViewById(R.id.ib_help);
        depositsToolbarLayout = findViewById(R.id.ll_deposits_toolbar);
        helpButton.setOnClickListener(this);


        // A missing extra leaves this null; the title stays the default and the container stays
        // empty.
        flowIdentifier = getIntent().getStringExtra("flowIdentifier");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        // For example, if the extra equals the text of str_rd_tab_title, the first test fails, the
        // second matches, and the title becomes that same text.
        if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase(resources.getString(R.string.str_fd_tab_title))) {
            getSupportActionBar().setTitle(resources.getString(R.string.str_fd_tab_title));
        } else if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase(resources.getString(R.string.str_rd_tab_title))) {
            getSupportActionBar().setTitle(resources.getString(R.string.str_rd_tab_title));

        } else if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase(resources.getString(R.string.rate_calculator))) {
            getSupportActionBar().setTitle(resources.getString(R.string.rate_calculator));

        }


        // On recreation the fragment manager restores the existing fragment itself, so adding it
        // again would stack a duplicate in depositContainer.
        if (savedInstanceState == null) {
        if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase(resources.getString(R.string.str_fd_tab_title))) {
            UiHelper.addFragment(getSupportFragmentManager(), new FixedDepositFragment(), R.id.depositContainer, null);
        } else if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase(resources.getString(R.string.str_rd_tab_title))) {
            UiHelper.addFragment(getSupportFragmentManager(), new RecurringDepositFragment(), R.id.depositContainer, null);
        } else if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase(resources.getString(R.string.rate_calculator))) {
            UiHelper.addFragment(getSupportFragmentManager(), new RateCalculatorFragment(), R.id.depositContainer, null);

        }
        }
    }

    /**
     * Called from both onPause and onDestroy. The equals check keeps a newer activity's
     * registration from being wiped when this one goes down.
     */
    public final void clearCurrentActivity() {
        /*
         * This static variable will store the top Activity reference. Here if the
         * current Activity going down is same as top Activity then
         * we will simply set top Activity to null.
         * E.g: when goes in background/close App.
         */
        if (this.equals(JnkApplication.getInstance().topActivity) && !DashBoardNavigationActivity.sessionServiceRunning)
            JnkApplication.getInstance().topActivity = null;
    }

    @Override
    public final void onBackPressed() {

        // The success page blocks back. The nominee page asks for confirmation instead of popping,
        // and any other page pops while two or more entries exist. With one or none the activity
        // finishes.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.depositContainer);
        if (count > 1) {
            if (currentFragment != null && ( currentFragment.getClass().getName().equalsIgnoreCase(SuccessFragment.CLASS_NAME))) {
                AppUtils.showToast(this, "You can't go back from this page");
            } else if (currentFragment != null && ( currentFragment.getClass().getName().equalsIgnoreCase(NomineeFragment.class.getName()))) {
                // Shows a Yes/No dialog. An ActivityFinishListener for this activity is its
                // listener, so the answer is handled there and not by onErrorDialogAccepted below.
                AppUtils.showNoInternetDialog(this, new ActivityFinishListener(this), "You will be able to add the nominee from VAS in Main Screen. Confirm you want to navigate out of this page", Constants.ErroDialogTag.Logout, getResources().getString(R.string.str_yes), getResources().getString(R.string.str_no));
            } else
                super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        clearCurrentActivity();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the help button is handled; clicks from other views do nothing.
        switch (v.getId()) {
            case R.id.ib_help:
                // The tooltip is anchored to helpButton, so its position follows that button.
                AppUtils.showTooltip(this, resources.getString(R.string.fd_help_text), helpButton);
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Marks this activity as the foreground one so the session timeout dialog can be shown on
        // it.
        JnkApplication.getInstance().topActivity = this;
    }

    @Override
    public final void onPause() {
        clearCurrentActivity();
        super.onPause();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The toolbar up arrow follows the same back rules as the hardware back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSuccessAction(Constants.SuccessActionTag tag, String txnId) {
        // PROCEED passes txnId to the nominee form under the key "accNo" and replaces the current
        // fragment with that form.
        if (tag.equals(Constants.SuccessActionTag.PROCEED)) {
            Bundle bundle = new Bundle();
            bundle.putString("accNo", txnId);
            UiHelper.replaceFragment(getSupportFragmentManager(), new NomineeFragment(), R.id.depositContainer, bundle);
        } else if (tag.equals(Constants.SuccessActionTag.CANCEL)) {
            startActivity(new Intent(this, DashBoardNavigationActivity.class));
            // finishAffinity closes this and every activity below it in the task, so the dashboard
            // is left as the only screen.
            finishAffinity();
        } else if (tag.equals(Constants.SuccessActionTag.DOWNLOAD)) {
            // Below API 33 both storage permissions must already be granted. Otherwise they are
            // requested with code 1111, and onRequestPermissionsResult finishes the save. From API
            // 33 up the save runs without any runtime request.
            if (Build.VERSION.SDK_INT < 33) {
                if (CryptoUtils.hasPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        CryptoUtils.hasPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    saveScreenshot();
                } else {
                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1111);
                }
            } else {
                saveScreenshot();
            }
        } else if (tag.equals(Constants.SuccessActionTag.SHARE)) {
            if (Build.VERSION.SDK_INT < 33) {
                if (CryptoUtils.hasPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    shareScreenshot();
                } else {
                    // Sharing needs only the read permission below API 33; request code 9999
                    // routes the grant back to shareScreenshot.
                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 9999);
                }
            } else {
                shareScreenshot();
            }
        }
    }

    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        // The tag is ignored, so whichever dialog reports acceptance here, the result is a fresh
        // dashboard with the current task cleared.
        startActivity(new Intent(this, DashBoardNavigationActivity.class));
        finishAffinity();
    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {

    }

    public final void saveScreenshot() {
        // Captures the whole window, including the toolbar and status area drawn in the decor
        // view, not just the fragment.
        View screenShotView = getWindow().getDecorView().getRootView();
        screenShotView.setDrawingCacheEnabled(true);
        // The bitmap is taken before caching is switched off, because turning the cache off
        // releases the cached drawing.
        Bitmap bitmap = Bitmap.createBitmap(screenShotView.getDrawingCache());
        screenShotView.setDrawingCacheEnabled(false);
        boolean isSaveSuccess = AppUtils.saveBitmapToFile(bitmap);
        // A failed save still shows a dialog, only with the error text.
        String msg = isSaveSuccess ? getString(R.string.save_ss) : getString(R.string.error_saving_ss);
        // The empty negative label and the DownloadSS tag go to the shared dialog helper, with
        // this activity as its listener.
        AppUtils.showNoInternetDialog(this, activity, msg, Constants.ErroDialogTag.DownloadSS, getString(R.string.btn_ok), "");
    }

    public final void shareScreenshot() {
        View screenShotView = getWindow().getDecorView().getRootView();
        screenShotView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(screenShotView.getDrawingCache());
        screenShotView.setDrawingCacheEnabled(false);
        // currentThreadTimeMillis counts the CPU time of the running thread, not wall-clock time,
        // so the suffix is a small number such as Screenshot_4821.
        AppUtils.shareScreenshot(this, bitmap, "Screenshot_" + SystemClock.currentThreadTimeMillis());

    }

    public final void hideDepositsToolbar() {
        // Hides the whole toolbar row that holds the help button; nothing here shows it again.
        depositsToolbarLayout.setVisibility(View.GONE);
    }

    /**
     * method to receive results after permission result
     */

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. For 1111 that is the read permission, so with results
        // {GRANTED, DENIED} the save still runs, and a denial does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1111:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveScreenshot();
                }
                break;
            case 9999:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareScreenshot();
                }
                break;
        }
    }

    /***************** Handles SessionTimeout Logout *****************/
    public class SessionTimeoutReceiver extends BroadcastReceiver {

        /**
         * Runs on the main thread when the session timeout broadcast arrives while this receiver
         * is registered.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // A missing RESULT extra makes getString return null, and the equals call then
                    // throws; the catch below absorbs that.
                    if (extras.getString("RESULT").equals("TRH")) {
                        // Stops the service and timer first, so no further timeout broadcasts or
                        // timer ticks arrive while the dialog is open.
                        stopSessionTimeOutService();
                        // The dialog is shown on whichever activity is currently on top, which may
                        // not be this one. Its acceptance still comes back to this activity's
                        // onErrorDialogAccepted and goes to the dashboard.
                        AppUtils.showNoInternetDialog(JnkApplication.getInstance().topActivity, DepositsActivity.this.activity, getResources().getString(R.string.title_session_timeout), Constants.ErroDialogTag.SessionLogout, DepositsActivity.this.getResources().getString(R.string.str_okay), "");
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    private void stopSessionTimeOutService() {
        try {
            // The static flag makes this run only once: it is cleared right after unregistering,
            // so a second call skips the unregister entirely.
            if (DashBoardNavigationActivity.sessionServiceRunning) {
                // unregisterReceiver throws IllegalArgumentException if the receiver was never
                // registered; the catch below swallows it, and the remaining steps are then
                // skipped.
                DepositsActivity.this.unregisterReceiver(sessionTimeoutReceiver);
                DashBoardNavigationActivity.sessionServiceRunning = false;
                stopService(new Intent(getApplicationContext(), SessionTimeOutService.class));
                SessionTimeOutService.cancelTimer();
            }
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public final void onUserInteraction() {
        // Any touch or key event on this screen restarts the session timeout countdown.
        SessionTimeOutService.restartTimer();
    }
}
