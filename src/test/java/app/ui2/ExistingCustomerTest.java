/*
 * Robolectric tests of re-registering a known customer on this device. The @Before method takes
 * the first customer from the bank server's state and writes that customer's values into secure
 * prefs, as SMS verification would. It also puts the same authentication number on the server
 * record and sets both PIN lengths to four. The main test enters the old PINs, then builds the
 * next RegistrationActivity from the intent the finishing one started and sets a new login PIN
 * there. It checks the stored hash and the move to login. Two more tests recreate the activity
 * while a request is pending and check that the new screen stays open.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.android.controller.ActivityController;

import app.image.SecurePrefs;
import app.nav.UiHelper;
import app.obdeno.CryptoUtils;
import bankserver.BankServer;
import testsupport.TestDevice;

/**
 * A customer already registered on another phone: the old login and transaction PINs prove who
 * they are, then a new login PIN is set and the customer logs in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExistingCustomerTest {
    private BankServer server;
    private JSONObject customer;

    @Before
    public void verifiedNumber() throws Exception {
        // prepare() returns the BankServer whose state the tests read and change; customer 0 of
        // its list is the customer used throughout.
        server = TestDevice.prepare();
        customer = server.state.root.getJSONArray("customers").getJSONObject(0);
        // What the SMS verification stores when the bank answers "04".
        SecurePrefs prefs = SecurePrefs.getInstance();
        prefs.putSecureValue("VFKS", customer.getString("name"));
        prefs.putSecureValue("THMD", customer.getString("customerId"));
        prefs.putSecureValue("FKDC", customer.getString("mobileNo"));
        prefs.putSecureValue("authenticationNo", "a1b2c3d4");
        // The authentication number is the same on the device and on the server's record of this
        // customer.
        customer.put("authenticationNo", "a1b2c3d4");
        // Both lengths are 4, matching the four-digit PINs typed in the tests.
        prefs.saveMpinLength("4");
        prefs.saveTpinLength("4");
    }

    private static Fragment shown(RegistrationActivity activity) {
        // Returns the fragment currently in the registration container, so a test can assert which
        // step is on screen.
        return activity.getSupportFragmentManager().findFragmentById(R.id.registrationContainer);
    }

    @Test
    public void theOldPinsLeadToANewLoginPin() throws Exception {
        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class)
                .putExtra("parent_activity", "com.misanor.kdcc.SplashActivity");
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, fromSplash).setup().get();
        // Replaces whatever the activity shows with AuthenticationFragment, so the test starts at
        // the old-PIN step.
        UiHelper.replaceRegistrationFragment(registration.getSupportFragmentManager(), new AuthenticationFragment());

        ((EditText) registration.findViewById(R.id.etNewMtPin)).setText("1234");
        ((EditText) registration.findViewById(R.id.etConfirmMtPIN)).setText("4321");
        registration.findViewById(R.id.btnMtpinProceed).performClick();
        // The activity finishes only once the server accepts the PINs; idleUntil waits up to 10000
        // ms for that.
        TestDevice.idleUntil(registration::isFinishing, 10000);

        // The intent the finished activity started is used to build the next RegistrationActivity,
        // chaining the screens as the app would.
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class,
                shadowOf(registration).getNextStartedActivity()).setup().get();
        assertEquals(SetMpinFragment.class, shown(activity).getClass());
        ((EditText) activity.findViewById(R.id.etNewPin)).setText("2468");
        ((EditText) activity.findViewById(R.id.etNewConfirmPin)).setText("2468");
        activity.findViewById(R.id.btnMpinProceed).performClick();
        TestDevice.idleUntil(activity::isFinishing, 10000);
        // The server keeps the SHA-256 hex digest of the PIN, not the digits, so the check hashes
        // "2468" the same way.
        assertEquals(CryptoUtils.sha256Hex("2468"), customer.getString("mpin"));
        // The bank already holds a transaction PIN, so the customer goes to login.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReplyThatComesAfterTheScreenIsRecreatedLeavesTheNewScreenOpen() throws Exception {
        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class)
                .putExtra("parent_activity", "com.misanor.kdcc.SplashActivity");
        ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class, fromSplash).setup();
        AuthenticationFragment sent = new AuthenticationFragment();
        UiHelper.replaceRegistrationFragment(controller.get().getSupportFragmentManager(), sent);
        ((EditText) controller.get().findViewById(R.id.etNewMtPin)).setText("1234");
        ((EditText) controller.get().findViewById(R.id.etConfirmMtPIN)).setText("4321");
        // Passes the server, the controller, the button that sends the request and a supplier that
        // reads the fragment's progress dialog only when called.
        TestDevice.rotateBeforeTheReply(server, controller, R.id.btnMtpinProceed, () -> sent.progressDialog);
        // After the late reply is handled, the recreated activity must still be open.
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void aLoginPinReplyThatComesAfterTheScreenIsRecreatedLeavesTheNewScreenOpen() throws Exception {
        Intent afterOldPins = new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class)
                .putExtra("parent_activity", AuthenticationFragment.TAG);
        ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class, afterOldPins).setup();
        SetMpinFragment sent = (SetMpinFragment) shown(controller.get());
        ((EditText) controller.get().findViewById(R.id.etNewPin)).setText("2468");
        ((EditText) controller.get().findViewById(R.id.etNewConfirmPin)).setText("2468");
        TestDevice.rotateBeforeTheReply(server, controller, R.id.btnMpinProceed, () -> sent.progressDialog);
        assertFalse(controller.get().isFinishing());
    }
}
