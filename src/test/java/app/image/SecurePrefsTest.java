/*
 * Checks the encrypted preference store and the seed that Constants.getFkdcKey gives as the app's
 * state advances. Before registration the seed is the signature hash, after it the stored FKDC
 * value, and once one is set the cached session key. Each test gets a fixed app signature and a
 * fresh store instance. The cached key is cleared afterwards so no session state carries into the
 * next test.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The encrypted store the start chain reads, and the crypto seed it gives in each state. */
@RunWith(RobolectricTestRunner.class)
public class SecurePrefsTest {

    @Before
    public void signedApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the app package a fixed signing signature so that its signature hash can be
        // computed.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082a1b2c3d4e5f6".getBytes())};
        // Dropping the singleton makes the next getInstance build a new store.
        SecurePrefs.instance = null;
    }

    @After
    public void noSession() {
        Constants.cachedFkdcKey = null;
    }

    @Test
    public void aValueIsStoredEncryptedAndReadBack() {
        SecurePrefs prefs = SecurePrefs.getInstance();
        prefs.putSecureValue("FKDC", "9876543210");

        // The raw preference shows the value is kept in a changed form, while getSecureValue
        // returns the original.
        String stored = prefs.prefs.getString("FKDC", null);
        assertNotNull(stored);
        assertNotEquals("9876543210", stored);
        assertEquals("9876543210", prefs.getSecureValue("FKDC"));

        // Putting null clears the value, so the read then gives null.
        prefs.putSecureValue("FKDC", null);
        assertNull(prefs.getSecureValue("FKDC"));
    }

    @Test
    public void theSeedIsTheSignatureBeforeRegistrationThenTheMobileThenTheSessionKey() {
        Application app = RuntimeEnvironment.getApplication();
        // Before any FKDC value is stored, the seed is the first 16 characters of the app's SHA256
        // signature hash.
        String signaturePrefix = AppUtils.getSignatureHash(app, "SHA256").substring(0, 16);
        assertEquals(signaturePrefix, Constants.getFkdcKey());

        SecurePrefs.getInstance().putSecureValue("FKDC", "9876543210");
        assertEquals("9876543210", Constants.getFkdcKey());

        // A cached key takes precedence over the stored value.
        Constants.setCachedKey("S3SS10N");
        assertEquals("S3SS10N", Constants.getFkdcKey());
    }
}
