/*
 * Checks that the start screen refuses to go on when the device gate finds a reason to stop, and
 * that no request has been sent by then. Each test installs one package into the shadow package
 * manager, then builds and sets up SplashActivity. It runs the main looper so posted work
 * completes, then reads the dialog left behind: a titled alert for a root manager, or a bottom
 * sheet naming the app for screen mirroring. Both tests end by pressing the dialog's button and
 * expecting the activity to finish.
 */
package com.misanor.kdcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;

/** The device gate of the start: nothing is sent while it finds a reason to stop. */
@RunWith(RobolectricTestRunner.class)
public class SplashDeviceGateTest {

    @Before
    public void signedApp() {
        // Before each test the app's own package gets one fixed signature. The static
        // SecurePrefs.instance and NetworkClient.lastRequest are cleared, so no preferences
        // singleton and no request from an earlier test survives; the assertNull checks below rely
        // on this reset.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082a1b2c3d4e5f6".getBytes())};
        SecurePrefs.instance = null;
        NetworkClient.lastRequest = null;
    }

    /**
     * Adds a package with the given name and label to the shadow package manager, so the gate sees
     * it as installed. The label is set as nonLocalizedLabel, and the mirroring test expects that
     * same label inside its message.
     */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void aRootManagerInstalledStopsTheStartWithTheRootedDialog() {
        install("eu.chainfire.supersu", "SuperSU");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setup() only runs the lifecycle; the gate's dialog comes from work posted to the main
        // looper, so the looper is drained before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.title_rooted_device), shadowOf(dialog).getTitle().toString());
        assertEquals(splash.getString(R.string.msg_rooted_device), shadowOf(dialog).getMessage().toString());
        // A null last request means the gate stopped the start before any call reached
        // NetworkClient.
        assertNull(NetworkClient.lastRequest);

        // The positive button ends the start: after the click and another looper pass, the
        // activity must be finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aScreenMirroringAppInstalledIsNamedAndExitCloses() {
        install("com.anydesk.anydeskandroid", "AnyDesk");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog sheet = ShadowDialog.getLatestDialog();
        // The message is compared character for character, including the bracketed label taken
        // from the installed package.
        assertEquals("Screen mirroring apps (AnyDesk) detected.Please uninstall and proceed further.",
                ((TextView) sheet.findViewById(R.id.tvMessage)).getText().toString());
        assertNull(NetworkClient.lastRequest);

        // The sheet reuses the btnRetry view, but here it reads EXIT and finishes the activity
        // directly, with no looper pass needed.
        Button exit = sheet.findViewById(R.id.btnRetry);
        assertEquals("EXIT", exit.getText().toString());
        exit.performClick();
        assertTrue(splash.isFinishing());
    }
}
