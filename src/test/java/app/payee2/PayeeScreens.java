package app.payee2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.fundTransfer.model.FundTransferModel;
import com.misanor.kdcc.fundTransfer.model.InstantPayFundTransferModel;

import java.util.ArrayList;
import java.util.List;

import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import bankserver.BankServer;
import testsupport.TestDevice;

/** The state a registered customer's app is in when the transfer and payee screens open. */
final class PayeeScreens {
    private PayeeScreens() {
    }

    /** Fresh singletons, the device prepared, the stand-in's customer registered. */
    static BankServer customer() throws Exception {
        SecurePrefs.instance = null;
        AppConfig.instance = null;
        UserModel.instance = null;
        NetworkClient.instance = null;
        FundTransferModel.pendingTransfer = null;
        InstantPayFundTransferModel.sharedInstance = null;
        BankServer server = TestDevice.prepare();
        TestDevice.registered();
        // What the version check and the login left behind.
        SecurePrefs.getInstance().saveTpinLength("4");
        AppConfig config = AppConfig.getInstance();
        config.otpLength = "6";
        config.neftEnable = true;
        config.impsEnable = true;
        config.rtgsEnable = true;
        config.mmidEnable = true;
        return server;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The text of the snackbar showing on the activity, or null. */
    static String snackbar(Activity activity) {
        idle();
        View text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }
}
