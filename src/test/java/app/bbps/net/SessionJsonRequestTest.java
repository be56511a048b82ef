/*
 * Builds a SessionJsonRequest on a plain activity and calls processResponse directly with reply
 * bodies, so no network is involved. setUp gives the package a signature, clears the cached
 * SecurePrefs and key, and then stores "9876543210" under FKDC, so every test starts from the same
 * values.
 */
package app.bbps.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.utils.Constants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.image.SecurePrefs;
import app.obdeno.CryptoUtils;
import device.DeviceInfo;

/** How a reply of the bank's server is read before the screen's listener sees it. */
@RunWith(RobolectricTestRunner.class)
public class SessionJsonRequestTest {
    private AppCompatActivity activity;
    private SessionJsonRequest request;

    @Before
    public void registeredDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the test package a fixed signature before any secure value is read or written.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082a1b2c3d4e5f6".getBytes())};
        // Resetting the singleton and Constants.cachedFkdcKey stops values from an earlier test
        // from being reused.
        SecurePrefs.instance = null;
        Constants.cachedFkdcKey = null;
        SecurePrefs.getInstance().putSecureValue("FKDC", "9876543210");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Both listeners do nothing, so the tests inspect only processResponse's return value and
        // the dialog it shows.
        request = new SessionJsonRequest(new JSONObject(), response -> { }, error -> { }, activity, null);
    }

    @Test
    public void anEncryptedReplyIsOpenedWithTheKeyOfTheRegisteredMobile() throws Exception {
        // The key is derived here from the same stored number and this device's id, so a reply
        // encrypted with it must come back as its plain JSON.
        String key = CryptoUtils.deriveKey("9876543210", DeviceInfo.getDeviceId(activity));
        String inner = "{\"status\":\"00\",\"msg\":\"Success\"}";

        String read = request.processResponse(new JSONObject().put("data", CryptoUtils.encryptAes(inner, key)).toString());

        assertEquals("00", new JSONObject(read).getString("status"));
        assertEquals("Success", new JSONObject(read).getString("msg"));
    }

    @Test
    public void aSessionTimeoutBeforeLoginIsRefusedAndOkForgetsTheRegistration() throws Exception {
        // Here "data" holds a JSON object with status 09 instead of encrypted text.
        String read = request.processResponse("{\"data\":{\"status\":\"09\",\"msg\":\"Session expired\"}}");
        // Runs work posted to the main looper, such as showing the sheet, before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(read);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.str_something_went_wrong),
                ((TextView) sheet.findViewById(R.id.tvMessage)).getText().toString());

        // Pressing the sheet's retry button must remove the stored FKDC value.
        sheet.findViewById(R.id.btnRetry).performClick();
        assertNull(SecurePrefs.getInstance().getSecureValue("FKDC"));
    }
}
