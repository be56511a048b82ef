package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.io.InputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.util.ReflectionHelpers;

import org.json.JSONObject;

import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.TelephonyInfo;

import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import bankserver.BankServer;

/**
 * The device's part, as a phone gives it to the app: the app's signing certificate (a debug one
 * the project ships) on its package info, a ready SIM, the permissions a user grants. Also starts
 * the bank server stand-in and idles the main looper until a reply has been handled.
 */
public final class TestDevice {
    public static final String[] PERMISSIONS = {
            "android.permission.READ_PHONE_STATE", "android.permission.SEND_SMS",
            "android.permission.RECEIVE_SMS", "android.permission.READ_CONTACTS",
            "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};

    private TestDevice() {
    }

    /**
     * A phone with the app installed as signed, one ready SIM, and every permission granted, and
     * the app in a new process (the app's singletons of an earlier test are gone).
     */
    public static BankServer prepare() throws Exception {
        SecurePrefs.instance = null;
        NetworkClient.instance = null;
        NetworkClient.lastRequest = null;
        NetworkClient.sessionId = "";
        Constants.cachedFkdcKey = null;
        AppConfig.instance = null;
        UserModel.instance = null;
        TelephonyInfo.telephonyInfo = null;
        // Material's snackbar queue: an earlier test's snackbar, whose timeout went with the reset
        // main looper, would stay current and hold back (and, weakly held, lose) the next one.
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        try (InputStream cert = TestDevice.class.getResourceAsStream("/signing/debug-signing.der")) {
            info.signatures = new Signature[]{new Signature(cert.readAllBytes())};
        }
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        insertSim(1);
        shadowOf(app).grantPermissions(PERMISSIONS);
        return BankServer.shared();
    }

    /** One SIM in the first slot, of the given subscription, with its carrier's name. */
    public static void insertSim(int subscriptionId) {
        SubscriptionInfo sim = ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder()
                .setId(subscriptionId).setSimSlotIndex(0).setIccId("899100000000000000" + subscriptionId)
                .setCarrierName("Carrier " + subscriptionId).buildSubscriptionInfo();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Arrays.asList(sim));
    }

    /** What a finished registration leaves in the app's secure preferences, for the stand-in's customer. */
    public static void registered() throws Exception {
        JSONObject customer = BankServer.shared().state.root.getJSONArray("customers").getJSONObject(0);
        SecurePrefs prefs = SecurePrefs.getInstance();
        prefs.putSecureValue("THMD", customer.getString("customerId"));
        prefs.putSecureValue("FKDC", customer.getString("mobileNo"));
        prefs.putSecureValue("solID", customer.getString("solID"));
        prefs.putFlag(false);
        prefs.saveRtygWithFlag("Y");
    }

    /**
     * Starts the activity the intent names and follows the activities it opens, as the system
     * would, until one stays in front for two seconds (or the time is up); returns that one.
     */
    public static Activity launch(Intent intent, long timeoutMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity current = start(intent);
        long until = System.currentTimeMillis() + timeoutMillis;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = start(next);
                quietSince = System.currentTimeMillis();
            } else if (!current.isFinishing() && !waiting() && System.currentTimeMillis() - quietSince > 2000) {
                break;
            }
            Thread.sleep(50);
        }
        return current;
    }

    /** A progress dialog stands while the app waits for the server. */
    private static boolean waiting() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (a reply from the server is handled). */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long until = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > until) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(50);
        }
    }

    /**
     * Taps the button while the bank holds its reply back and recreates the screen, as a rotation
     * does, then waits until the late reply closes the old screen's progress dialog.
     */
    public static void rotateBeforeTheReply(BankServer server, ActivityController<?> controller, int button,
                                            Supplier<ProgressDialog> oldDialog) throws InterruptedException {
        synchronized (server) {
            controller.get().findViewById(button).performClick();
            controller.recreate();
        }
        idleUntil(() -> !oldDialog.get().isShowing(), 10000);
    }
}
