/*
 * Drives LoginActivity for a customer the setup marks as registered. Each test types a login PIN
 * into the ActivationFragment, presses login, then follows where control goes. The right PIN 1234
 * finishes the activity, opens the dashboard and leaves a session at the fake bank server keyed by
 * the client's session id. A wrong PIN shows the server's message in a bottom sheet. A PIN length
 * changed at the bank, or a transaction PIN not yet set, each stops at a bottom sheet whose button
 * leads onward. Server settings and stored flags are changed before launch(), because the screen
 * reads them when it starts.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.registration.LoginActivity;
import com.misanor.kdcc.registration.RegistrationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import bankserver.BankServer;
import testsupport.TestDevice;

/** The login screen LoginActivity opens for a registered customer. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    private BankServer server;

    @Before
    public void registeredCustomer() throws Exception {
        // prepare() hands back the fake server, so tests can change its state and read its
        // sessions afterwards.
        server = TestDevice.prepare();
        TestDevice.registered();
        // The stored name and the 4-digit PIN lengths must be in place before launch(), because
        // the login screen reads them when it is built.
        SecurePrefs.getInstance().putSecureValue("VFKS", "ASHA RAO");
        SecurePrefs.getInstance().saveMpinLength("4");
        SecurePrefs.getInstance().saveTpinLength("4");
    }


    /**
     * setup() takes the activity through create, start and resume, so the login fragment and its
     * views exist on return.
     */
    private static LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    @Test
    public void theRightLoginPinOpensTheSessionAndTheDashboard() throws Exception {
        LoginActivity activity = launch();
        login(activity, "1234");
        // A successful login finishes LoginActivity, so isFinishing marks the moment the server
        // reply has been handled.
        TestDevice.idleUntil(activity::isFinishing, 10000);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.misanor.kdcc.dashboard.DashBoardNavigationActivity", next.getComponent().getClassName());
        // The session id the client now holds must be a key in the server's session map, which
        // shows both sides agree on the session.
        assertTrue(server.state.sessions.containsKey(NetworkClient.sessionId));
    }

    /**
     * Writes straight into mpinInput of the fragment in loginContainer, then clicks login. The
     * fragment must already be attached, which setup() in launch() ensures.
     */
    private static void login(LoginActivity activity, String pin) {
        ((ActivationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.loginContainer)).mpinInput.setText(pin);
        activity.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * Reads from the latest dialog Robolectric recorded, so it is only called after the wait has
     * seen the sheet appear.
     */
    private static TextView sheetText(int id) {
        return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void aWrongLoginPinShowsTheBanksMessage() throws Exception {
        LoginActivity activity = launch();
        login(activity, "9999");
        TestDevice.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog, 10000);
        assertEquals("Invalid login PIN", sheetText(R.id.tvMessage).getText().toString());
        // A refused login leaves the client's session id as the empty string.
        assertEquals("", NetworkClient.sessionId);
    }

    @Test
    public void aLoginPinLengthChangedByTheBankIsSetBeforeTheDashboard() throws Exception {
        // Setting features.mpinLength to "6|4" makes the server report a new length. The test
        // expects 6, the part before the bar, both in the message and in the MPIN_NUMDIGIT_CHANGED
        // extra.
        server.state.settings.getJSONObject("features").put("mpinLength", "6|4");
        LoginActivity activity = launch();
        login(activity, "1234");
        TestDevice.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog, 10000);
        assertEquals(String.format(activity.getString(R.string.msg_mpin_length_changed), "6"), sheetText(R.id.tvMessage).getText().toString());

        // In this sheet btnRetry acts as the go-on button: it starts SettingsActivity carrying the
        // new length.
        sheetText(R.id.btnRetry).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.misanor.kdcc.dashboard.SettingsActivity", next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("MPIN_NUMDIGIT_CHANGED"));
    }

    @Test
    public void aTransactionPinNotYetSetIsAskedForAfterLogin() throws Exception {
        // A stored RTYG flag of N turns a successful login into the set-transaction-PIN prompt
        // instead of the dashboard.
        SecurePrefs.getInstance().saveRtygWithFlag("N");
        LoginActivity activity = launch();
        login(activity, "1234");
        TestDevice.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog, 10000);
        assertEquals(activity.getString(R.string.msg_set_tpin_first), sheetText(R.id.tvPermissionExplanation).getText().toString());

        sheetText(R.id.btnGrant).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivationFragment.fragmentName, next.getStringExtra("parent_activity"));
        // The started intent is built into a real RegistrationActivity to prove that the
        // ActivationFragment parent routes it to SetMpinFragment2.
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, next).setup().get();
        assertTrue(registration.getSupportFragmentManager().findFragmentById(R.id.registrationContainer) instanceof SetMpinFragment2);
    }
}
