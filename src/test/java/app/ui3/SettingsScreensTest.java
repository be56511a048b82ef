/*
 * Robolectric tests of the settings screen for a logged-in customer. The @Before method prepares
 * the server, marks the device registered, sets both PIN lengths to four and the OTP length to
 * six. It then puts one session value into the server's session table, the network client and the
 * cached key. The tests check that the list opens the login PIN change, and that an expired login
 * PIN is changed after an OTP sheet. They change the transaction PIN from the list at four and six
 * digits. A last test recreates the activity while that change is pending.
 */
package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.dashboard.SettingsActivity;
import com.misanor.kdcc.registration.RegistrationActivity;
import com.misanor.kdcc.utils.Constants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import app.obdeno.CryptoUtils;
import bankserver.BankServer;
import testsupport.TestDevice;

/** Settings of a logged-in customer: change the login PIN or the transaction PIN. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private BankServer server;
    private JSONObject customer;

    @Before
    public void loggedIn() throws Exception {
        server = TestDevice.prepare();
        TestDevice.registered();
        customer = server.state.root.getJSONArray("customers").getJSONObject(0);
        SecurePrefs.getInstance().saveMpinLength("4");
        SecurePrefs.getInstance().saveTpinLength("4");
        AppConfig.getInstance().otpLength = "6";
        // What the login leaves: the session the bank opened.
        server.state.sessions.put("5e55105e55105e55", customer.getString("mobileNo"));
        NetworkClient.sessionId = "5e55105e55105e55";
        Constants.setCachedKey("5e55105e55105e55");
    }


    private static SettingsActivity settings(Intent intent) {
        // setup() drives create, start and resume before the activity is returned.
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    /** Opens the transaction PIN change from the settings list and changes the PIN from old to next. */
    private static SettingsActivity changeTransactionPin(String old, String next) throws Exception {
        // The stored flag is set to "N" here, while the expired login PIN test sets it to "Y".
        SecurePrefs.getInstance().putSecureValue("krmo", "N");
        SettingsActivity activity = settings(settingsIntent());
        RecyclerView list = activity.findViewById(R.id.rvSettings);
        shadowOf(Looper.getMainLooper()).idle();
        // The list's rows exist only after the idle above; row 1 opens the transaction PIN change.
        list.getChildAt(1).findViewById(R.id.cl_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.etOldPin)).setText(old);
        ((EditText) activity.findViewById(R.id.etNewPin)).setText(next);
        ((EditText) activity.findViewById(R.id.etConfirmPin)).setText(next);
        activity.findViewById(R.id.btnChangeMtPin).performClick();
        // The activity finishes only once the server accepts the change; the wait allows 10000 ms.
        TestDevice.idleUntil(activity::isFinishing, 10000);
        return activity;
    }

    private static Intent settingsIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
    }

    @Test
    public void theSettingsListOpensTheChangePinScreen() {
        SettingsActivity activity = settings(settingsIntent());
        RecyclerView list = activity.findViewById(R.id.rvSettings);
        shadowOf(Looper.getMainLooper()).idle();
        // The list shows three rows, with the change PIN entry first.
        assertEquals(3, list.getChildCount());
        assertEquals(activity.getString(R.string.change_pin), ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        list.getChildAt(0).findViewById(R.id.cl_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.settingsContainer) instanceof ChangePinFragment);
        // INVISIBLE, not GONE: the reset link is hidden but keeps its place in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txtResetLoginPin).getVisibility());
    }

    @Test
    public void anExpiredLoginPinIsChangedAfterAnOtp() throws Exception {
        SecurePrefs.getInstance().putSecureValue("krmo", "Y");
        // With MPIN_EXPIRED the activity opens straight on the login PIN change, with no list
        // click.
        SettingsActivity activity = settings(settingsIntent().putExtra("MPIN_EXPIRED", true));
        ((EditText) activity.findViewById(R.id.etOldPin)).setText("1234");
        ((EditText) activity.findViewById(R.id.etNewPin)).setText("2580");
        ((EditText) activity.findViewById(R.id.etConfirmPin)).setText("2580");
        activity.findViewById(R.id.btnMpinProceed).performClick();
        // The OTP comes as a bottom sheet once the server has answered the first click.
        TestDevice.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog, 10000);

        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etAddPayeeOtp)).setText(server.state.lastOtp(customer.getString("mobileNo")));
        // The OTP typed in is the last one the server issued for this mobile number.
        sheet.findViewById(R.id.btnConfirmPayee).performClick();
        TestDevice.idleUntil(activity::isFinishing, 10000);

        assertEquals(CryptoUtils.sha256Hex("2580"), customer.getString("mpin"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        // RegistrationActivity is started with the success text as an extra.
        assertEquals("Your login PIN has been changed", next.getStringExtra("SuccessMessage"));
    }

    @Test
    public void theTransactionPinIsChangedFromTheSettingsList() throws Exception {
        SettingsActivity activity = changeTransactionPin("4321", "9753");

        assertEquals(CryptoUtils.sha256Hex("9753"), customer.getString("tpin"));
        // parent_activity carries the fragment's TAG, the extra RegistrationActivity uses in
        // ExistingCustomerTest to choose its screen.
        assertEquals(ChangeTransactionPinFragment.TAG, shadowOf(activity).getNextStartedActivity().getStringExtra("parent_activity"));
    }

    @Test
    public void aTransactionPinLongerThanTheLoginPinIsChanged() throws Exception {
        SecurePrefs.getInstance().saveTpinLength("6");
        // Six digits, longer than the four-digit login PIN; the server's hash is replaced so that
        // "654321" is accepted as the old PIN.
        customer.put("tpin", CryptoUtils.sha256Hex("654321"));
        changeTransactionPin("654321", "975310");

        assertEquals(CryptoUtils.sha256Hex("975310"), customer.getString("tpin"));
    }

    @Test
    public void aTransactionPinReplyThatComesAfterTheScreenIsRecreatedLeavesTheNewScreenOpen() throws Exception {
        SecurePrefs.getInstance().putSecureValue("krmo", "N");
        // With TPIN_EXPIRED the activity opens straight on ChangeTransactionPinFragment, which the
        // cast below relies on.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, settingsIntent().putExtra("TPIN_EXPIRED", true)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ChangeTransactionPinFragment sent = (ChangeTransactionPinFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.settingsContainer);
        ((EditText) controller.get().findViewById(R.id.etOldPin)).setText("4321");
        ((EditText) controller.get().findViewById(R.id.etNewPin)).setText("9753");
        ((EditText) controller.get().findViewById(R.id.etConfirmPin)).setText("9753");
        TestDevice.rotateBeforeTheReply(server, controller, R.id.btnChangeMtPin, () -> sent.progressDialog);
        assertFalse(controller.get().isFinishing());
    }
}
