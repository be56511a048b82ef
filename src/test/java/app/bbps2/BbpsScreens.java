/*
 * Test helpers shared by the bill payment tests: loggedIn prepares the app's state and returns the
 * BankServer, launch builds an activity, and the rest tap views, read the shown fragment or search
 * for text. Every helper that acts or reads idles the main looper, so posted work has run before a
 * check.
 */
package app.bbps2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.model.AccountModel;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import bankserver.BankServer;
import testsupport.TestDevice;

/** Bill payment screens as a logged-in customer reaches them, and what they show. */
public final class BbpsScreens {
    private BbpsScreens() {
    }

    /**
     * The stand-in's customer, logged in: what registration and login leave in the app (secure
     * values, TPIN length, the customer's savings account).
     */
    public static BankServer loggedIn() throws Exception {
        // Clearing both singletons makes the next getInstance build fresh objects instead of
        // reusing an earlier test's.
        SecurePrefs.instance = null;
        NetworkClient.instance = null;
        BankServer server = TestDevice.prepare();
        TestDevice.registered();
        // Saved as the text "4", which matches the four-digit PIN typed in the payment test.
        SecurePrefs.getInstance().saveTpinLength("4");
        JSONObject customer = server.state.root.getJSONArray("customers").getJSONObject(0);
        JSONObject saving = customer.getJSONArray("accounts").getJSONObject(0);
        // UserModel gets exactly one account, built from the first customer's first account in the
        // server data, with type code SBA.
        AccountModel account = new AccountModel();
        account.setAccNum(saving.getString("accNum"));
        account.setAccTypeCode("SBA");
        account.setAccType(saving.getString("accTypeDesc"));
        account.setBalance(saving.getString("balance"));
        account.setCustomerName(customer.getString("name"));
        // Clearing before adding keeps accounts from an earlier test out of the shared UserModel.
        UserModel.getInstance().accounts.clear();
        UserModel.getInstance().accounts.add(account);
        return server;
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity from creation to visible, and the idle lets the screen's first
        // posted work finish.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment shown(FragmentActivity activity) {
        idle();
        // Returns whatever fragment is in bbps_container after the idle, or null when the
        // container holds none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.bbps_container);
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** True when some text view of the activity's window shows exactly this text. */
    public static boolean showsText(Activity activity, String text) {
        idle();
        return hasText(activity.getWindow().getDecorView(), text);
    }

    private static boolean hasText(View view, String text) {
        // The match is exact and case-sensitive, and the view must be shown, so hidden text or
        // text inside a longer string does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        // Walks the view tree depth first and stops at the first match.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
