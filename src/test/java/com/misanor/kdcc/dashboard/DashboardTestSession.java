package com.misanor.kdcc.dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import com.misanor.kdcc.SplashActivity;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.JnkApplication;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.function.Supplier;

import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import bankserver.BankServer;
import testsupport.TestDevice;

/**
 * A registered customer of the stand-in bank who has just logged in: the settings the version
 * check handed over, what registration and login stored, then the dashboard opened as login opens
 * it, its first request answered.
 */
final class DashboardTestSession {
    /** The stand-in bank the session talks to. */
    static BankServer server;

    private DashboardTestSession() {
    }

    static <T extends Activity> T open(Class<T> dashboard) throws Exception {
        server = TestDevice.prepare();
        SecurePrefs.instance = null;
        AppConfig.instance = null;
        UserModel.instance = null;
        NetworkClient.instance = null;
        NetworkClient.sessionId = "";
        Constants.cachedFkdcKey = null;
        JnkApplication.topActivity = null;
        DashBoardNavigationActivity.sessionServiceRunning = false;
        BurdwanDashboardNavigationActivity.sessionReceiverRegistered = false;
        TripuraDashBoardNavigationActivity.sessionServiceRunning = false;

        Robolectric.buildActivity(SplashActivity.class).get().applyFeatureFlags(new JSONObject().put("Feature_Master",
                new JSONObject().put("billdeskEnable", "H").put("loanEnable", "Y").put("depositEnable", "Y")
                        .put("debitCardcontrol", "Y").put("odccEnable", "Y").put("biometricEnable", "Y")
                        .put("tpinLength", "4|4").put("mpinLength", "4|4")));
        SecurePrefs prefs = SecurePrefs.getInstance();
        prefs.putSecureValue("FKDC", "9876543210");
        prefs.putSecureValue("THMD", "100234");
        prefs.putSecureValue("VFKS", "ASHA RAO");
        prefs.saveQrwt("14-12-2026 09:30:00");

        T activity = Robolectric.buildActivity(dashboard, new Intent(RuntimeEnvironment.getApplication(), dashboard))
                .setup().get();
        awaitReply(activity);
        return activity;
    }

    /** Leaves no session behind for the next test: the dashboards' flags and the app's singletons. */
    static void close() {
        DashBoardNavigationActivity.sessionServiceRunning = false;
        BurdwanDashboardNavigationActivity.sessionReceiverRegistered = false;
        TripuraDashBoardNavigationActivity.sessionServiceRunning = false;
        JnkApplication.topActivity = null;
        Constants.cachedFkdcKey = null;
        SecurePrefs.instance = null;
        AppConfig.instance = null;
        UserModel.instance = null;
        NetworkClient.instance = null;
    }

    /** A phone with a sensor, an enrolled finger and a secure lock screen, whose customer has not been asked yet. */
    static void fingerprintPhone(Activity activity) {
        ShadowFingerprintManager sensor = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        SecurePrefs.getInstance().putSecureValue("IFE", null);
    }

    /** Idles the main looper until the screen's request has been answered and its wait dialog closed. */
    static void awaitReply(Activity activity) throws InterruptedException {
        Supplier<ProgressDialog> dialog;
        if (activity instanceof DashBoardNavigationActivity) {
            dialog = () -> ((DashBoardNavigationActivity) activity).progressDialog;
        } else if (activity instanceof BurdwanDashboardNavigationActivity) {
            dialog = () -> ((BurdwanDashboardNavigationActivity) activity).progressDialog;
        } else {
            dialog = () -> ((TripuraDashBoardNavigationActivity) activity).progressDialog;
        }
        TestDevice.idleUntil(() -> dialog.get() != null && !dialog.get().isShowing(), 20000);
    }
}
