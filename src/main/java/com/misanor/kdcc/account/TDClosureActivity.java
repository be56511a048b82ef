/*
 * Shows the success screen after a term deposit closure: the intent's message, reference number,
 * account numbers, amount and time are packed into a detailed SuccessModel and handed with display
 * flags to SuccessFragment. The fragment reports button presses through onSuccessAction, where
 * cancel returns to the dashboard and download or share capture the current window as a bitmap,
 * checking storage permissions first on Android versions below 13. Accepting any error dialog,
 * including the one that reports a saved screenshot, also returns to the dashboard.
 */
package com.misanor.kdcc.account;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import callback.SuccessActionCallback;
import app.obdeno.CryptoUtils;
import app.nav.UiHelper;
import app.success.SuccessFragment;

import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

public class TDClosureActivity extends AppCompatActivity implements SuccessActionCallback, ErrorDialogListener {

    public Bundle extras;
    public String successMessage, rrn, tdAccount, amount, transactionTime,
            depositAccount;
    public boolean hideToolbar, showDownload, showShare;
    public TDClosureActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.showDeveloperModeAlert(this);
        setContentView(R.layout.activity_td_closure);
        getSupportFragmentManager().findFragmentById(R.id.td_closure_container);

        activity = this;

        // Without extras every string stays null and every flag false, and the success screen is
        // still built from those values.
        extras = getIntent().getExtras();
        if (extras != null){
            successMessage = extras.getString("successMessage");
            rrn = extras.getString("rrn");
            tdAccount = extras.getString("TD_ACC");
            depositAccount = extras.getString("Deposit_ACC");
            amount = extras.getString("Amount");
            transactionTime = extras.getString("strTransactionTime");
            hideToolbar = extras.getBoolean("hideToolbar");
            showDownload = extras.getBoolean("SHOW_DOWNLOAD");
            showShare = extras.getBoolean("SHOW_SHARE");
        }

        Bundle bundle = new Bundle();
        // Detail rows are added in this order: account number, deposit number, amount, then date
        // and time.
        ArrayList<SuccessModel.FieldValue> details = new ArrayList<>();
        details.add(new SuccessModel.FieldValue(SuccessModel.Fields.ACCOUNT_NUMBER, tdAccount));
        details.add(new SuccessModel.FieldValue(SuccessModel.Fields.DEPOSIT_NUMBER, depositAccount));
        details.add(new SuccessModel.FieldValue(SuccessModel.Fields.AMOUNT, amount));
        details.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE_AND_TIME, transactionTime));
        SuccessModel successModel = new SuccessModel(
                Constants.ResponseTypeTag.SUCCESS,
                Constants.SuccessViewType.DETAILED,
                false,
                successMessage, rrn,
                details);
        bundle.putParcelable("keySuccessData", successModel);
        bundle.putBoolean("hideToolbar", hideToolbar);
        bundle.putBoolean("SHOW_DOWNLOAD", showDownload);
        bundle.putBoolean("SHOW_SHARE", showShare);
        UiHelper.addFragment(getSupportFragmentManager(), new SuccessFragment(), R.id.td_closure_container, bundle);
    }

    @Override
    public void onSuccessAction(Constants.SuccessActionTag tag, String msg) {
        if (tag.equals(Constants.SuccessActionTag.PROCEED)) {

        } else if (tag.equals(Constants.SuccessActionTag.CANCEL)) {
            Intent intent = new Intent(this, DashBoardNavigationActivity.class);
            startActivity(intent);
            finishAffinity();
        } else if (tag.equals(Constants.SuccessActionTag.DOWNLOAD)) {
            // Below API 33 saving needs both read and write storage permission; a missing one
            // triggers a request with code 1111 and no screenshot is taken on this tap. From API
            // 33 on the screenshot is saved straight away.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (CryptoUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        && CryptoUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    saveScreenshot();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1111);
                }
            } else {
                saveScreenshot();

            }
        } else if (tag.equals(Constants.SuccessActionTag.SHARE)) {
            // Sharing needs only read permission below API 33, requested with code 9999 when
            // missing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (CryptoUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    shareScreenshot();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 9999);
                }
            } else {
                shareScreenshot();
            }

        }
    }

    /**
     * Captures the whole window by enabling the decor view's drawing cache, building a bitmap from
     * it and switching the cache off again, then reports the save outcome in a dialog tagged
     * DownloadSS; since onErrorDialogAccepted ignores the tag, pressing OK leaves for the
     * dashboard.
     */
    public void saveScreenshot() {
        View rootView = this.getWindow().getDecorView().getRootView();
        rootView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        String message;
        if (AppUtils.saveBitmapToFile(bitmap)) {
            message = getString(R.string.save_ss);
        } else {
            message = getString(R.string.error_saving_ss);
        }
        getString(R.string.msg_alert);
        AppUtils.showErrorDialog(this, activity, Constants.ErroDialogTag.DownloadSS, message, getString(R.string.btn_ok), "");
    }

    public void shareScreenshot() {
        View rootView = this.getWindow().getDecorView().getRootView();
        rootView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        // currentThreadTimeMillis counts milliseconds of this thread's running time, not
        // wall-clock time, giving names such as "Screenshot_8421".
        String name = "Screenshot_" + SystemClock.currentThreadTimeMillis();
        AppUtils.shareScreenshot(this, bitmap, name);
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {

    }

    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        // Any accepted dialog starts the dashboard and closes this task's activities.
        Intent intent = new Intent(this, DashBoardNavigationActivity.class);
        startActivity(intent);
        finishAffinity();
    }
}
