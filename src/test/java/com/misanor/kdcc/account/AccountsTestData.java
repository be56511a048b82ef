/*
 * Puts the app in a signed-in state for the accounts tests and offers helpers to wait on and read
 * the screen. signedIn must come first in a test. It starts the bank server, clears the app's
 * singletons, applies the server's feature settings and registers the device. It then runs the
 * dashboard so its account fetch fills UserModel, and finally forces a fixed set of features. The
 * other helpers pump the main looper, wait for bottom sheets, enter the PIN and search view trees
 * for text.
 */
package com.misanor.kdcc.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.model.AccountModel;

import com.misanor.kdcc.SplashActivity;
import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.JnkApplication;


import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import bankserver.BankServer;
import testsupport.TestDevice;

/**
 * What the accounts screens find in the app once the user is in: the registered customer, the
 * Transaction PIN and OTP lengths and features from the version check, and the customer's accounts
 * as the dashboard's FetchAllAccountsService leaves them in UserModel.
 */
public final class AccountsTestData {
    /**
     * Four digits, matching the TPIN length of 4 saved during signedIn.
     */
    public static final String TPIN = "4321";

    private AccountsTestData() {
    }

    public static BankServer signedIn() throws Exception {
        BankServer server = TestDevice.prepare();
        // Cleared after prepare so each singleton is rebuilt for this test. The empty session id
        // and the null cached key, top activity and service flag keep state from an earlier test
        // away from the dashboard.
        SecurePrefs.instance = null;
        UserModel.instance = null;
        AppConfig.instance = null;
        NetworkClient.instance = null;
        NetworkClient.sessionId = "";
        Constants.cachedFkdcKey = null;
        JnkApplication.topActivity = null;
        DashBoardNavigationActivity.sessionServiceRunning = false;
        // The settings the version check hands over, as the splash screen applies them.
        Robolectric.buildActivity(SplashActivity.class).get().applyFeatureFlags(
                new JSONObject().put("Feature_Master", server.state.settings.getJSONObject("features")));
        // The device is registered after the flags are applied. The TPIN length is then saved as 4
        // whatever the features said, and the VFKS secure value gets the customer name.
        TestDevice.registered();
        SecurePrefs.getInstance().saveTpinLength("4");
        SecurePrefs.getInstance().putSecureValue("VFKS", "ASHA RAO");
        // The dashboard asks the bank for the customer's accounts, as after a login.
        DashBoardNavigationActivity dashboard = Robolectric.buildActivity(DashBoardNavigationActivity.class).setup().get();
        // The progress dialog existing and no longer showing marks the dashboard's account request
        // as answered, so UserModel now holds the server's accounts.
        TestDevice.idleUntil(() -> dashboard.progressDialog != null && !dashboard.progressDialog.isShowing(), 20000);
        AppConfig config = AppConfig.getInstance();
        // Written last, so these values override the server's features and anything the dashboard
        // wrote; quickPay and greenPin are switched off.
        config.otpLength = "6";
        config.chequebookEnable = true;
        config.hotlistDebitCardEnable = true;
        config.positivePay = true;
        config.form15GH = true;
        config.interestCertificate = true;
        config.si = true;
        config.requestNominee = true;
        config.openTD = true;
        config.tdClosure = true;
        config.mmidEnable = true;
        config.quickPay = false;
        config.greenPin = false;
        return server;
    }

    /** The first of the customer's accounts with that type code (and sub type, if given). */
    public static AccountModel account(String typeCode, String subType) {
        // A null subType matches any sub type. The first match in UserModel order wins, and no
        // match fails the test.
        for (AccountModel account : UserModel.getInstance().accounts) {
            if (typeCode.equals(account.getAccTypeCode()) && (subType == null || subType.equals(account.getAccSubType()))) {
                return account;
            }
        }
        throw new AssertionError("the stand-in's data holds no " + typeCode + " account");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets replies still on their way arrive and be handled (a spinner may ask twice). */
    public static void settle(long millis) throws InterruptedException {
        // Drains the main looper every 50 ms until the whole time has passed, even when nothing is
        // pending, so work arriving late from other threads still gets handled.
        long until = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < until) {
            idle();
            Thread.sleep(50);
        }
    }

    /** The bottom sheet on screen, once it is there. */
    public static BottomSheetDialog sheet() throws InterruptedException {
        // Waits until the newest dialog is a BottomSheetDialog and is showing, so neither an older
        // sheet nor an alert is returned.
        TestDevice.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog
                && ShadowDialog.getLatestDialog().isShowing(), 20000);
        return (BottomSheetDialog) ShadowDialog.getLatestDialog();
    }

    /** Types the Transaction PIN into the PIN sheet on screen and confirms it. */
    public static void enterPin(String pin) throws InterruptedException {
        // Works on whichever sheet is showing, so it must be called once the PIN sheet is up. The
        // single idle afterwards runs only what the click posted, not the server's reply.
        Dialog pinSheet = sheet();
        ((TextView) pinSheet.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.etAddPayeePin)).setText(pin);
        pinSheet.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.btnConfirmPayee).performClick();
        idle();
    }

    /** True when some text view under the view shows exactly this text. */
    public static boolean shows(View view, String text) {
        // Depth-first search: a match needs the exact text and isShown, so views that are hidden,
        // or inside hidden parents, do not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean shows(Activity activity, String text) {
        // Searches the activity's window from the decor view down; dialogs have their own windows
        // and are not included.
        return shows(activity.getWindow().getDecorView(), text);
    }
}
