package com.misanor.kdcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import bankserver.BankServer;
import testsupport.TestDevice;

/** The start chain: device gate, version check against the bank's server, SIM check, routing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return TestDevice.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 20000);
    }

    @Test
    public void aForcedUpdateShowsTheUpdateDialog() throws Exception {
        BankServer server = TestDevice.prepare();
        server.state.settings.put("latestVersion", "2.0").put("minSupportedVersion", "2.0");
        Activity screen = launch();
        assertTrue(screen instanceof SplashActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("A new version 2.0 of the app is available", message.getText().toString());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aServerThatCannotBeReachedShowsTheRetrySheet() throws Exception {
        TestDevice.prepare().stop();
        Activity screen = launch();
        assertTrue(screen instanceof SplashActivity);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(screen.getString(R.string.str_connection_failed), ((TextView) sheet.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("Retry", ((TextView) sheet.findViewById(R.id.btnRetry)).getText().toString());
    }
}
