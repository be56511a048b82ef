/*
 * Shared setup and view helpers for the payee and transfer tests. customer() must run first in
 * each test: it clears the app's static singletons, prepares the device and a registered customer,
 * stores the returned server, and fills in the config and user-model values that the screens read.
 * The bank... helpers read that server's current JSON state, so they see each change the app's
 * requests make. until and idle run the main looper, and the view helpers walk only visible views,
 * depth first.
 */
package app.payee2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.fundTransfer.model.FundTransferModel;
import com.misanor.kdcc.fundTransfer.model.InstantPayFundTransferModel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import bankserver.BankServer;
import testsupport.TestDevice;

/** The state a registered customer's app is in when the transfer and payee screens open. */
final class PayeeScreens {
    /**
     * Set by customer(); the other helpers throw if they run before it.
     */
    private static BankServer server;

    private PayeeScreens() {
    }

    /** Fresh singletons, the device prepared, the stand-in's customer registered. */
    static BankServer customer() throws Exception {
        // Nulling each instance makes the next getInstance build a new one, so no state carries
        // over from an earlier test.
        SecurePrefs.instance = null;
        AppConfig.instance = null;
        UserModel.instance = null;
        NetworkClient.instance = null;
        FundTransferModel.pendingTransfer = null;
        InstantPayFundTransferModel.sharedInstance = null;
        // Prepares the device and server, then marks the customer as registered.
        server = TestDevice.prepare();
        TestDevice.registered();
        // What the version check and the login left behind.
        SecurePrefs.getInstance().saveTpinLength("4");
        AppConfig config = AppConfig.getInstance();
        // OTP length 6, with all four transfer-mode flags switched on.
        config.otpLength = "6";
        config.neftEnable = true;
        config.impsEnable = true;
        config.rtgsEnable = true;
        config.mmidEnable = true;
        // Stores the account-type link from the server's settings under this key.
        SecurePrefs.getInstance().putSecureValue("xyz", server.state.settings.getJSONObject("links").getString("accountType"));
        // What the dashboard's account load left: the transfers' OTP settings, in the fields it keeps them in.
        JSONObject otp = server.state.root.getJSONObject("accountServices").getJSONObject("otpConf");
        // Each OTP setting goes into the field that the existing comment names; if the screens
        // read them from elsewhere, this mapping must change with them.
        UserModel.getInstance().branchName = otp.getString("IMPS_FT_OTP");
        UserModel.getInstance().branchCode = otp.getString("NEFT_FT_OTP");
        UserModel.getInstance().ifscCode = otp.getString("INTRA_FT_OTP");
        UserModel.getInstance().micrCode = otp.getString("RTGS_FT_OTP");
        return server;
    }

    /** The stand-in's record of the registered customer (accounts, payees, PINs). */
    static JSONObject bankCustomer() throws Exception {
        // Index 0 is the registered customer; the other indexes are other customers of the bank.
        return bankCustomer(0);
    }

    static JSONObject bankCustomer(int i) throws Exception {
        return server.state.root.getJSONArray("customers").getJSONObject(i);
    }

    /** The customer's payees as the bank holds them now. */
    static JSONArray bankPayees() throws Exception {
        return bankCustomer().getJSONArray("payees");
    }

    /**
     * Account i of the registered customer.
     */
    static JSONObject bankAccount(int i) throws Exception {
        return bankCustomer().getJSONArray("accounts").getJSONObject(i);
    }

    /** The bank's payee with the account number, or null once it is gone. */
    static JSONObject bankPayee(String accNum) throws Exception {
        JSONArray all = bankPayees();
        // Linear scan that returns the first payee whose accNum matches, or null when none does.
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("accNum").equals(accNum)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (the server's reply is handled). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // The limit 20000 is passed to TestDevice.idleUntil together with the condition.
        TestDevice.idleUntil(condition, 20000);
    }

    /** Builds and shows the activity the screen last started, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        // The next started intent is taken from the shadow, and the class to build comes from its
        // component. The unchecked cast means the caller's T must match that class, or a
        // ClassCastException follows at the call site.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the confirm button of the bottom sheet on top. */
    static void confirmSheet() {
        // Expects the latest dialog to hold the confirm button; any other dialog on top gives a
        // null view and a NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmPayee).performClick();
        idle();
    }

    /** Types the PIN into the PIN sheet on top and confirms it. */
    static void enterPin(String pin) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etAddPayeePin)).setText(pin);
        // The PIN sheet and the confirmation sheet share the btnConfirmPayee id.
        sheet.findViewById(R.id.btnConfirmPayee).performClick();
        idle();
    }

    static void idle() {
        // Runs only the tasks already due on the main looper; unlike until, it does not wait for
        // later replies.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so index 0 is the first non-empty text.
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

    /** The shown view under root whose text is exactly the given text, or null. */
    static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly, not as a substring.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth first in child order, so the first match found is returned.
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row (a list cell) that shows the text. */
    static View rowWith(View root, String text) {
        View view = withText(root, text);
        // Climbs parents until the view whose parent is a RecyclerView, which is the list item;
        // null if no view shows the text.
        while (view != null && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The text of the snackbar showing on the activity, or null. */
    static String snackbar(Activity activity) {
        // Idles first so that a snackbar posted earlier is attached, then looks up the Material
        // snackbar text id under the decor view.
        idle();
        View text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }
}
