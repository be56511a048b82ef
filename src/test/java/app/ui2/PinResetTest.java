/*
 * Walks both forgotten-PIN flows through RegistrationActivity against the fake bank server. The
 * login PIN is reset from the forgot link on LoginActivity using debit card, ATM PIN and expiry.
 * The transaction PIN is reset from a ResetTPin launch using a branch token and customer id. Each
 * flow waits for OtpEntryFragment to report the OTP sent, reads that OTP from the server's record
 * for the customer's mobile number, then sets a new PIN. Because the customer JSON object is the
 * server's own record, its mpin and tpin fields show the stored SHA-256 hex directly.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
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

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.bbps.net.AppConfig;
import app.image.SecurePrefs;
import app.obdeno.CryptoUtils;
import app.success.SuccessFragment;
import bankserver.BankServer;
import testsupport.TestDevice;

/** Forgotten PINs: the customer proves who they are with a debit card or a branch token and an OTP. */
@RunWith(RobolectricTestRunner.class)
public class PinResetTest {
    private BankServer server;
    /**
     * The server's first customer, held by reference so that reads after a reset see what the
     * server wrote.
     */
    private JSONObject customer;

    @Before
    public void registeredCustomer() throws Exception {
        server = TestDevice.prepare();
        TestDevice.registered();
        SecurePrefs.getInstance().saveMpinLength("4");
        SecurePrefs.getInstance().saveTpinLength("4");
        // What the version check leaves.
        AppConfig.getInstance().otpLength = "6";
        customer = server.state.root.getJSONArray("customers").getJSONObject(0);
    }

    private static Fragment shown(RegistrationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.registrationContainer);
    }

    /**
     * Waits for otpSent before typing, since the server holds an OTP only once the send request
     * has been answered. lastOtp looks the OTP up by the customer's mobile number, and the same
     * proceed button then submits it.
     */
    private void enterOtp(RegistrationActivity activity) throws Exception {
        OtpEntryFragment otpEntry = (OtpEntryFragment) shown(activity);
        TestDevice.idleUntil(() -> otpEntry.otpSent, 10000);
        otpEntry.otpInput.setText(server.state.lastOtp(customer.getString("mobileNo")));
        activity.findViewById(R.id.btnOtpProceed).performClick();
    }

    @Test
    public void aForgottenLoginPinIsResetWithTheDebitCard() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // The forgot link starts a new activity rather than swapping a fragment. The test
        // therefore takes the started intent from the application and builds RegistrationActivity
        // from it.
        login.findViewById(R.id.tvForgotPin).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class, opened).setup().get();
        OtpEntryFragment otpEntry = (OtpEntryFragment) shown(activity);

        otpEntry.debitCardField.setText("4591230000007890");
        // The card field groups digits in fours as they are typed: the 16 digits 4591230000007890
        // read back as 4591 2300 0000 7890.
        assertEquals("4591 2300 0000 7890", otpEntry.debitCardField.getText().toString());
        otpEntry.atmPinField.setText("2468");
        otpEntry.expiryMonthField.setText("08");
        otpEntry.expiryYearField.setText("29");
        // This first press of proceed sends the card details. enterOtp presses the same button
        // again to submit the OTP.
        activity.findViewById(R.id.btnOtpProceed).performClick();
        enterOtp(activity);
        TestDevice.idleUntil(() -> shown(activity) instanceof SetMpinFragment, 10000);

        ((EditText) activity.findViewById(R.id.etNewPin)).setText("2580");
        ((EditText) activity.findViewById(R.id.etNewConfirmPin)).setText("2580");
        activity.findViewById(R.id.btnMpinProceed).performClick();
        TestDevice.idleUntil(() -> shown(activity) instanceof SuccessFragment, 10000);
        assertEquals("Your login PIN has been reset", ((TextView) activity.findViewById(R.id.tv_message)).getText().toString());
        // The server keeps the PIN as the SHA-256 hex of its digits, so the check compares hashes
        // rather than the plain 2580.
        assertEquals(CryptoUtils.sha256Hex("2580"), customer.getString("mpin"));

        activity.findViewById(R.id.btn_proceed_success).performClick();
        // After a login PIN reset, proceed leads back to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTransactionPinIsResetWithTheBranchToken() throws Exception {
        // A direct launch with parent_activity ResetTPin selects the transaction PIN reset.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class).putExtra("parent_activity", "ResetTPin");
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
        OtpEntryFragment otpEntry = (OtpEntryFragment) shown(activity);
        // Checking the toggle must make the branch section shown before its token and customer id
        // fields are filled.
        otpEntry.branchToggleButton.setChecked(true);
        assertTrue(otpEntry.branchSection.isShown());
        otpEntry.branchTokenField.setText("482915");
        otpEntry.customerIdField.setText(customer.getString("customerId"));
        activity.findViewById(R.id.btnOtpProceed).performClick();
        TestDevice.idleUntil(() -> otpEntry.otpSent, 10000);

        // Two minutes on, the OTP can be sent again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        // Idling 121 seconds passes the two-minute mark by one second on the main looper's clock,
        // and only then is the resend link checked.
        assertTrue(otpEntry.resendView.isShown());
        otpEntry.resendView.performClick();
        // resendCount reaching 1 marks the resend as answered, so the OTP enterOtp reads is the
        // one from the resend.
        TestDevice.idleUntil(() -> otpEntry.resendCount == 1, 10000);
        enterOtp(activity);
        TestDevice.idleUntil(() -> shown(activity) instanceof SetMpinFragment2, 10000);
        // The title is the reset-transaction-PIN header, the same SetMpinFragment2 that first-time
        // setup uses but labelled for a reset.
        assertEquals(activity.getString(R.string.str_hdr_reset_transaction_pin), activity.getSupportActionBar().getTitle().toString());

        ((EditText) activity.findViewById(R.id.etNewMtPin)).setText("9753");
        ((EditText) activity.findViewById(R.id.etConfirmMtPIN)).setText("9753");
        activity.findViewById(R.id.btnMtpinProceed).performClick();
        TestDevice.idleUntil(() -> shown(activity) instanceof SuccessFragment, 10000);
        assertEquals(CryptoUtils.sha256Hex("9753"), customer.getString("tpin"));

        activity.findViewById(R.id.btn_proceed_success).performClick();
        // Unlike the login PIN reset, proceed after a transaction PIN reset goes on to the
        // dashboard.
        assertEquals("com.misanor.kdcc.dashboard.DashBoardNavigationActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
