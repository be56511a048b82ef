/*
 * Checks the refusals the PIN screens make on the device. Each test asserts that
 * NetworkClient.lastRequest is still null, so nothing reached the network. The refusals are a
 * login PIN shorter than the stored length, a debit card number short of digits, and a new login
 * PIN that does not match its confirmation or is too easy. The file also covers the registration
 * result page, which holds the user until proceed is pressed and then routes by the stored PIN
 * status. Setup stores a name, 4-digit PIN lengths and a 6-digit OTP length before any screen is
 * built.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.registration.LoginActivity;
import com.misanor.kdcc.registration.RegistrationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import app.success.SuccessFragment;
import testsupport.TestDevice;

/** What the PIN screens refuse before anything is sent, and where the result page leads. */
@RunWith(RobolectricTestRunner.class)
public class PinRulesTest {

    @Before
    public void registeredCustomer() throws Exception {
        TestDevice.prepare();
        TestDevice.registered();
        SecurePrefs.getInstance().putSecureValue("VFKS", "ASHA RAO");
        SecurePrefs.getInstance().saveMpinLength("4");
        SecurePrefs.getInstance().saveTpinLength("4");
        // What the version check leaves.
        AppConfig.getInstance().otpLength = "6";
    }

    /**
     * parent_activity picks the first screen RegistrationActivity shows. The tests below use
     * ResetTPin for OTP entry, AuthenticationFragment.TAG for SetMpinFragment and
     * RegistrationFragment.CLASS_NAME for the result page.
     */
    private static RegistrationActivity registration(String parent) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class).putExtra("parent_activity", parent);
        return Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
    }

    private static Fragment shown(RegistrationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.registrationContainer);
    }

    /**
     * Idles the main looper so a pending snackbar gets laid out, then reads its text. If no
     * snackbar is shown, findViewById returns null and getText throws.
     */
    private static String snackbar(android.app.Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void aShortLoginPinIsRefused() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // The name saved under VFKS in setup is what the login screen shows.
        assertEquals("ASHA RAO", ((TextView) activity.findViewById(R.id.tv_customer_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.etLoginPin)).setText("12");
        activity.findViewById(R.id.btnLogin).performClick();

        // The message joins the stored length with empty_login: with a length of 4, the 2-digit
        // entry 12 yields "Please enter 4 " followed by that string.
        assertEquals("Please enter 4 " + activity.getString(R.string.empty_login), snackbar(activity));
        assertNull(NetworkClient.lastRequest);
    }

    @Test
    public void aDebitCardNumberNeedsAllItsDigits() {
        RegistrationActivity activity = registration("ResetTPin");
        OtpEntryFragment otpEntry = (OtpEntryFragment) shown(activity);
        // Twelve digits is fewer than the 16 the card field takes in the reset tests. The error is
        // set on the field and focus moves there.
        otpEntry.debitCardField.setText("607384001234");
        otpEntry.atmPinField.setText("1111");
        otpEntry.expiryMonthField.setText("07");
        otpEntry.expiryYearField.setText("29");
        activity.findViewById(R.id.btnOtpProceed).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.empty_debit_card), otpEntry.debitCardField.getError().toString());
        assertTrue(otpEntry.debitCardField.hasFocus());
        assertNull(NetworkClient.lastRequest);
    }

    @Test
    public void anEasyOrUnmatchedLoginPinIsRefused() {
        RegistrationActivity activity = registration(AuthenticationFragment.TAG);
        SetMpinFragment setPin = (SetMpinFragment) shown(activity);
        setPin.newPinField.setText("1357");
        setPin.confirmPinField.setText("1358");
        // A mismatch between 1357 and 1358 shows pin_not_match and empties the new PIN field, so
        // the PIN has to be typed again.
        activity.findViewById(R.id.btnMpinProceed).performClick();
        assertEquals(activity.getString(R.string.pin_not_match), snackbar(activity));
        assertEquals("", setPin.newPinField.getText().toString());

        // 1111 passes the match check, since both fields agree, but is refused as insecure_mpin.
        setPin.newPinField.setText("1111");
        setPin.confirmPinField.setText("1111");
        activity.findViewById(R.id.btnMpinProceed).performClick();
        assertEquals(activity.getString(R.string.insecure_mpin), snackbar(activity));
        assertNull(NetworkClient.lastRequest);
    }

    @Test
    public void theRegistrationResultPageWaitsForProceed() {
        // Clearing RTYG leaves no PIN status stored, and that status decides where proceed leads.
        SecurePrefs.getInstance().putSecureValue("RTYG", null);
        RegistrationActivity activity = registration(RegistrationFragment.CLASS_NAME);
        assertTrue(shown(activity) instanceof SuccessFragment);
        assertEquals("Continue Registration", ((TextView) activity.findViewById(R.id.tv_message)).getText().toString());

        // Back on this page only shows a toast asking for proceed.
        activity.onBackPressed();
        assertEquals("Press proceed button to continue", ShadowToast.getTextOfLatestToast());

        // No PIN status stored yet: identity is proved first.
        activity.findViewById(R.id.btn_proceed_success).performClick();
        assertTrue(shown(activity) instanceof OtpEntryFragment);
    }
}
