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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Assume;
import org.robolectric.shadows.ShadowDialog;

import app.bbps.net.AppConfig;
import app.image.SecurePrefs;
import bankserver.BankServer;
import json.JsonMapper;
import testsupport.TestDevice;

/**
 * What the accounts screens find in the app once the user is in: the registered customer, the
 * Transaction PIN and OTP lengths and features from the version check, and the customer's accounts
 * as FetchAllAccountsService leaves them in UserModel.
 */
public final class AccountsTestData {
    public static final String TPIN = "4321";

    private AccountsTestData() {
    }

    public static BankServer signedIn() throws Exception {
        BankServer server = TestDevice.prepare();
        SecurePrefs.instance = null;
        UserModel.instance = null;
        AppConfig.instance = null;
        TestDevice.registered();
        SecurePrefs.getInstance().saveTpinLength("4");
        AppConfig config = AppConfig.getInstance();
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
        UserModel.getInstance().accounts = new ArrayList<>();
        JSONArray accounts = server.state.root.optJSONArray("accounts");
        if (accounts != null) {
            String customerId = SecurePrefs.getInstance().getSecureValue("THMD");
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject account = accounts.getJSONObject(i);
                if (customerId.equals(account.optString("customerId", customerId))) {
                    UserModel.getInstance().accounts.add(new JsonMapper().fromJson(account.toString(), AccountModel.class));
                }
            }
        }
        return server;
    }

    /** The first of the customer's accounts with that type code (and sub type, if given). */
    public static AccountModel account(String typeCode, String subType) {
        for (AccountModel account : UserModel.getInstance().accounts) {
            if (typeCode.equals(account.getAccTypeCode()) && (subType == null || subType.equals(account.getAccSubType()))) {
                return account;
            }
        }
        Assume.assumeTrue("the stand-in's data holds no " + typeCode + " account", false);
        return null;
    }

    /** Skips the test until the bank server stand-in answers these actions. */
    public static void assumeServerAnswers(String... names) throws Exception {
        Field field = BankServer.class.getDeclaredField("actions");
        field.setAccessible(true);
        Map<?, ?> actions = (Map<?, ?>) field.get(BankServer.shared());
        for (String name : names) {
            Assume.assumeTrue("the bank server stand-in does not answer " + name + " yet", actions.containsKey(name));
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bottom sheet on screen, once it is there. */
    public static BottomSheetDialog sheet() throws InterruptedException {
        TestDevice.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog
                && ShadowDialog.getLatestDialog().isShowing(), 20000);
        return (BottomSheetDialog) ShadowDialog.getLatestDialog();
    }

    /** Types the Transaction PIN into the PIN sheet on screen and confirms it. */
    public static void enterPin(String pin) throws InterruptedException {
        Dialog pinSheet = sheet();
        ((TextView) pinSheet.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.etAddPayeePin)).setText(pin);
        pinSheet.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.btnConfirmPayee).performClick();
        idle();
    }

    /** True when some text view under the view shows exactly this text. */
    public static boolean shows(View view, String text) {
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
        return shows(activity.getWindow().getDecorView(), text);
    }
}
