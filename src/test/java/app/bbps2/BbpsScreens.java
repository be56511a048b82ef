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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.image.SecurePrefs;
import testsupport.TestDevice;

/** Bill payment screens as a logged-in customer reaches them, and what they show. */
public final class BbpsScreens {
    private BbpsScreens() {
    }

    /** The stand-in's customer, logged in: registration values, TPIN length and one savings account. */
    public static void loggedIn() throws Exception {
        TestDevice.prepare();
        TestDevice.registered();
        SecurePrefs.getInstance().saveTpinLength("4");
        AccountModel account = new AccountModel();
        account.setAccNum("001200100012345");
        account.setAccTypeCode("SBA");
        account.setAccType("SAVINGS");
        account.setBalance("15000.00");
        UserModel.getInstance().accounts.clear();
        UserModel.getInstance().accounts.add(account);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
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
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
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
