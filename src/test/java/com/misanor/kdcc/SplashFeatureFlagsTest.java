/*
 * Feeds a hand-built version-check reply straight into SplashActivity.applyFeatureFlags and checks
 * what lands in AppConfig and SecurePrefs. The activity is only built, not created, so no
 * lifecycle or network work runs. Clearing both singletons first makes getInstance return objects
 * filled by this call alone.
 */
package com.misanor.kdcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bbps.net.AppConfig;
import app.image.SecurePrefs;

/** The bank's Feature_Master, as the version check hands it to the app. */
@RunWith(RobolectricTestRunner.class)
public class SplashFeatureFlagsTest {

    @Before
    public void signedApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082a1b2c3d4e5f6".getBytes())};
        SecurePrefs.instance = null;
        AppConfig.instance = null;
    }

    @Test
    public void onlyYTurnsAFeatureOnAndPinLengthsAreTakenFromTheFirstPart() throws Exception {
        // Traced values: "Y" gives true, while "N" and the lower-case "y" give false, so the match
        // is exact and case-sensitive. A JSON null vmnNo leaves the fixed fallback number asserted
        // below, and billdeskEnable stays the raw string "H". "4|6" and "6|4" keep the part before
        // the bar, giving a TPIN length of 4 and an MPIN length of 6.
        JSONObject reply = new JSONObject().put("Feature_Master", new JSONObject()
                .put("loanEnable", "Y").put("neftEnable", "N").put("impsEnable", "y")
                .put("debitCardcontrol", "Y").put("vmnNo", JSONObject.NULL).put("otpLength", "6")
                .put("billdeskEnable", "H").put("tpinLength", "4|6").put("mpinLength", "6|4"));

        Robolectric.buildActivity(SplashActivity.class).get().applyFeatureFlags(reply);

        AppConfig config = AppConfig.getInstance();
        assertTrue(config.loanEnable);
        assertTrue(config.debitCardControl);
        assertFalse(config.neftEnable);
        assertFalse(config.impsEnable);
        assertEquals("+910000000000", config.vmnNo);
        assertEquals("6", config.otpLength);
        assertEquals("H", config.billdeskEnable);
        assertEquals("4", SecurePrefs.getInstance().getTpinLength());
        assertEquals("6", SecurePrefs.getInstance().getMpinLength());
    }
}
