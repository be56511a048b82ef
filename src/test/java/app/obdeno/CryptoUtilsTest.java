/*
 * Checks the key derivation and cipher helpers. A key derived from a seed and a salt turns text
 * into lowercase hex that decrypts only with the same key. The key has a fixed length and changes
 * with either input. Plain or empty text is never taken for cipher text.
 */
package app.obdeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wire cipher as NetworkClient and SessionJsonRequest use it: key from seed and device id. */
@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {

    @Before
    public void signedApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Installs a fixed signing signature on the app's package info before each test.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082a1b2c3d4e5f6".getBytes())};
    }

    @Test
    public void whatIsEncryptedWithADerivedKeyComesBackOnlyWithThatKey() {
        String request = "{\"subAction\":\"CheckUpdateService\",\"action\":\"CheckUpdateService\"}";
        // The same seed and salt pair is used across the tests; each check below changes one
        // character of one of them.
        String key = CryptoUtils.deriveKey("9876543210", "a148faa8d76b100a");
        String cipherText = CryptoUtils.encryptAes(request, key);

        assertNotEquals(request, cipherText);
        // The cipher text is lowercase hex only.
        assertTrue(cipherText.matches("[0-9a-f]+"));
        assertEquals(request, CryptoUtils.decryptAes(cipherText, key));
        assertTrue(CryptoUtils.isDecryptableNonEmpty(cipherText, key));

        String otherKey = CryptoUtils.deriveKey("9876543211", "a148faa8d76b100a");
        // With a key from a seed that differs only in its last digit, decryption gives null.
        assertNull(CryptoUtils.decryptAes(cipherText, otherKey));
        assertFalse(CryptoUtils.isDecryptableNonEmpty(cipherText, otherKey));
    }

    @Test
    public void theKeyDependsOnSeedAndSalt() {
        String key = CryptoUtils.deriveKey("9876543210", "a148faa8d76b100a");

        // The derived key is 16 characters long, and deriving again from the same inputs gives the
        // same key.
        assertEquals(16, key.length());
        assertEquals(key, CryptoUtils.deriveKey("9876543210", "a148faa8d76b100a"));
        assertNotEquals(key, CryptoUtils.deriveKey("9876543219", "a148faa8d76b100a"));
        assertNotEquals(key, CryptoUtils.deriveKey("9876543210", "a1502231d5ad58b2"));
    }

    @Test
    public void plainJsonIsNotTakenForCipherText() {
        String key = CryptoUtils.deriveKey("9876543210", "a148faa8d76b100a");

        // Both JSON text and the empty string fail the check.
        assertFalse(CryptoUtils.isDecryptableNonEmpty("{\"status\":\"00\"}", key));
        assertFalse(CryptoUtils.isDecryptableNonEmpty("", key));
    }
}
