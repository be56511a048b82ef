/*
 * Robolectric tests of app start from the launcher intent. Each test prepares the bank server, and
 * some also mark the device registered, change its SIM or set server state first. The test then
 * checks the screen and the dialog it ends on. The cases are a new device routed to SMS
 * registration with the bank's settings applied, and a registered device that opens login and is
 * wiped on a SIM change. The others are a SIM removal while running, a missing SIM, a forced
 * update and a server that is down.
 */
package com.misanor.kdcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import androidx.fragment.app.Fragment;

import com.misanor.kdcc.registration.LoginActivity;
import com.misanor.kdcc.registration.RegistrationActivity;
import com.misanor.kdcc.utils.SimChange.SimChangeDialogActivity;

import app.bbps.net.AppConfig;
import app.image.SecurePrefs;
import app.ui2.ActivationFragment;
import app.ui2.SendSmsFragment;
import bankserver.BankServer;
import testsupport.TestDevice;

/** The start chain: device gate, version check against the bank's server, SIM check, routing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent is followed for up to 20000 ms, and the activity reached is
        // returned.
        return TestDevice.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 20000);
    }

    @Test
    public void aNewDeviceAppliesTheBanksSettingsAndOpensRegistration() throws Exception {
        TestDevice.prepare();
        Activity screen = launch();
        assertTrue(screen instanceof RegistrationActivity);
        Fragment shown = ((RegistrationActivity) screen).getSupportFragmentManager().findFragmentById(R.id.registrationContainer);
        assertTrue(shown instanceof SendSmsFragment);
        // The bank number, OTP length and login PIN length are all taken from the server's
        // settings during start.
        assertEquals("+919800012345", AppConfig.getInstance().vmnNo);
        assertEquals("6", AppConfig.getInstance().otpLength);
        assertEquals("4", SecurePrefs.getInstance().getMpinLength());
    }

    @Test
    public void aRegisteredDeviceIsBoundToItsSimAndWipedWhenTheSimChanges() throws Exception {
        TestDevice.prepare();
        TestDevice.registered();
        Activity screen = launch();
        assertTrue(screen instanceof LoginActivity);
        Fragment shown = ((LoginActivity) screen).getSupportFragmentManager().findFragmentById(R.id.loginContainer);
        assertTrue(shown instanceof ActivationFragment);
        // On a registered device that has started, getFhsOrBlank returns "1".
        assertEquals("1", SecurePrefs.getInstance().getFhsOrBlank());

        // Puts a different SIM in the phone, so the next launch sees a SIM other than the one the
        // registration was bound to.
        TestDevice.insertSim(2);
        screen = launch();
        assertTrue(screen instanceof SimChangeDialogActivity);
        assertEquals(screen.getString(R.string.msg_sim_change_detected),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The stored mobile number is cleared, which is the wipe.
        assertNull(SecurePrefs.getInstance().getSecureValue("FKDC"));
        // A third launch then starts over at registration.
        assertTrue(launch() instanceof RegistrationActivity);
    }

    @Test
    public void aSimTakenOutWhileTheAppIsInFrontWipesTheRegistration() throws Exception {
        TestDevice.prepare();
        TestDevice.registered();
        Activity screen = launch();
        assertTrue(screen instanceof LoginActivity);

        // A SIM_STATE_CHANGED broadcast with "ss" set to ABSENT arrives while LoginActivity is in
        // front.
        screen.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "ABSENT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SimChangeDialogActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertNull(SecurePrefs.getInstance().getSecureValue("FKDC"));
    }

    @Test
    public void aRegisteredDeviceWithoutAReadySimIsToldSo() throws Exception {
        TestDevice.prepare();
        TestDevice.registered();
        // The SIM state is set to ABSENT before launch, so start stops at SplashActivity with a
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        Activity screen = launch();
        assertTrue(screen instanceof SplashActivity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.msg_sim_not_found), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aForcedUpdateShowsTheUpdateDialog() throws Exception {
        BankServer server = TestDevice.prepare();
        // With the minimum supported version also raised to 2.0, the update is forced, not
        // optional.
        server.state.settings.put("latestVersion", "2.0").put("minSupportedVersion", "2.0");
        Activity screen = launch();
        assertTrue(screen instanceof SplashActivity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.msg_update_available), shadowOf(dialog).getTitle().toString());
        assertEquals("A new version 2.0 of the app is available", shadowOf(dialog).getMessage().toString());
        // The negative button is pressed, and after idling the splash screen is finishing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aServerThatIsDownShowsTheRetrySheet() throws Exception {
        // Setting down on the server makes start fail to reach it, which ends on the retry sheet.
        TestDevice.prepare().down = true;
        Activity screen = launch();
        assertTrue(screen instanceof SplashActivity);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        assertEquals(screen.getString(R.string.str_connection_failed), ((TextView) sheet.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("Retry", ((TextView) sheet.findViewById(R.id.btnRetry)).getText().toString());
    }
}
