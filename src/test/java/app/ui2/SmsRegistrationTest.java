/*
 * Robolectric tests of first registration. The @Before method clears both PIN hashes from the
 * first customer, reports active mobile data, and launches the app from its launcher intent. That
 * launch lands on RegistrationActivity. The main test goes through consent and the SMS to the
 * bank's number, then delivery, then card details and OTP. It then sets the login PIN and the
 * transaction PIN and ends at login, checking the hashes the server stores. Two more tests
 * recreate the activity: one checks that the contact page's address link still opens the branch
 * map, the other that a late verification reply leaves the new screen open.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.SmsManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.registration.LoginActivity;
import com.misanor.kdcc.nli.fragment.BranchMapFragment;
import com.misanor.kdcc.registration.RegistrationActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.bbps.net.AppConfig;
import app.image.SecurePrefs;
import app.obdeno.CryptoUtils;
import app.success.SuccessFragment;
import bankserver.BankServer;
import testsupport.TestDevice;

/**
 * A new customer on a new install: the mobile number is verified by SMS, the debit card and an
 * OTP prove who they are, then the login PIN and the transaction PIN are set.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsRegistrationTest {
    private BankServer server;
    private JSONObject customer;
    private RegistrationActivity activity;

    @Before
    public void newInstall() throws Exception {
        server = TestDevice.prepare();
        customer = server.state.root.getJSONArray("customers").getJSONObject(0);
        // With both PIN hashes removed, the customer starts with neither PIN set; the flow below
        // writes both.
        customer.remove("mpin");
        customer.remove("tpin");
        Application app = RuntimeEnvironment.getApplication();
        // The phone is on mobile data, which the SMS verification needs.
        NetworkInfo mobileData = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so the "MOBILE" name is written into the field by
        // reflection.
        ReflectionHelpers.setField(mobileData, "mTypeName", "MOBILE");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(mobileData);
        // Follows the launch intent for up to 20000 ms and returns the screen reached; for a new
        // install that is RegistrationActivity.
        activity = (RegistrationActivity) TestDevice.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 20000);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.registrationContainer);
    }

    @Test
    public void aNewCustomerRegistersAndSetsBothPins() throws Exception {
        activity.findViewById(R.id.btnSendSMS).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first click comes before cbAgree is ticked, so the snackbar shows the terms warning.
        assertEquals(activity.getString(R.string.terms_warning),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        ((CheckBox) activity.findViewById(R.id.cbAgree)).setChecked(true);
        activity.findViewById(R.id.btnSendSMS).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // sent from the phone's one SIM, by its subscription
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentTextMessageParams();
        // vmnNo is the bank number the start chain applies from the server's settings, as
        // StartTest checks.
        assertEquals(AppConfig.getInstance().vmnNo, sent.getDestinationAddress());

        // The bank's number receives the SMS; the phone reports it delivered.
        server.state.receiveSms(customer.getString("mobileNo"), sent.getText());
        // Firing the delivery PendingIntent with RESULT_OK reports success to the app; idling for
        // five seconds lets timed main-looper work run.
        sent.getDeliveryIntent().send(Activity.RESULT_OK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestDevice.idleUntil(() -> shown() instanceof OtpEntryFragment, 10000);
        // Verification stores the customer's mobile number under this key, the same key
        // ExistingCustomerTest fills by hand.
        assertEquals(customer.getString("mobileNo"), SecurePrefs.getInstance().getSecureValue("FKDC"));

        OtpEntryFragment otpEntry = (OtpEntryFragment) shown();
        otpEntry.debitCardField.setText("4591230000007890");
        otpEntry.atmPinField.setText("2468");
        otpEntry.expiryMonthField.setText("08");
        otpEntry.expiryYearField.setText("29");
        activity.findViewById(R.id.btnOtpProceed).performClick();
        // The first click sends the card number, ATM PIN and expiry; the fragment sets otpSent
        // once the server has issued an OTP.
        TestDevice.idleUntil(() -> otpEntry.otpSent, 10000);
        // lastOtp reads the OTP the server issued for this mobile number, and the same button then
        // submits it.
        otpEntry.otpInput.setText(server.state.lastOtp(customer.getString("mobileNo")));
        activity.findViewById(R.id.btnOtpProceed).performClick();
        TestDevice.idleUntil(() -> shown() instanceof SetMpinFragment, 10000);

        ((EditText) activity.findViewById(R.id.etNewPin)).setText("3579");
        ((EditText) activity.findViewById(R.id.etNewConfirmPin)).setText("3579");
        activity.findViewById(R.id.btnMpinProceed).performClick();
        // The login PIN ends on a success screen before the transaction PIN step.
        TestDevice.idleUntil(() -> shown() instanceof SuccessFragment, 10000);
        assertEquals(CryptoUtils.sha256Hex("3579"), customer.getString("mpin"));

        // No transaction PIN at the bank yet: it is set next.
        activity.findViewById(R.id.btn_proceed_success).performClick();
        assertTrue(shown() instanceof SetMpinFragment2);
        ((EditText) activity.findViewById(R.id.etNewMtPin)).setText("8642");
        ((EditText) activity.findViewById(R.id.etConfirmMtPIN)).setText("8642");
        activity.findViewById(R.id.btnMtpinProceed).performClick();
        // The second SuccessFragment is the same type as the first, so the wait also requires
        // etNewMtPin to be gone, showing that the transaction PIN page was replaced.
        TestDevice.idleUntil(() -> shown() instanceof SuccessFragment && activity.findViewById(R.id.etNewMtPin) == null, 10000);
        assertEquals(CryptoUtils.sha256Hex("8642"), customer.getString("tpin"));

        activity.findViewById(R.id.btn_proceed_success).performClick();
        // Proceed on the last success screen starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theContactPageStillOpensTheMapAfterTheScreenIsRecreated() throws Exception {
        // A second activity is built from the launched one's intent so that the controller can
        // recreate it.
        ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class, activity.getIntent()).setup();
        // Opens the contact page inside the registration container before the rotation.
        controller.get().findViewById(R.id.contact_us).performClick();

        // A rotation: the system recreates the activity and its fragments from their saved state.
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity stacks a new SMS page on the screen it restored; back shows the restored one.
        activity.onBackPressed();
        TextView address = activity.findViewById(R.id.tvContactAddress);
        // The address text is filled after a wait of up to 10000 ms, and only then does it hold
        // the link.
        TestDevice.idleUntil(() -> address.getText().length() > 0, 10000);
        ((Spanned) address.getText()).getSpans(0, address.length(), ClickableSpan.class)[0].onClick(address);
        // The first ClickableSpan in the address is clicked; idling lets the resulting fragment
        // change go through before the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof BranchMapFragment);
    }

    @Test
    public void aVerificationReplyThatComesAfterTheScreenIsRecreatedLeavesTheNewScreenOpen() throws Exception {
        ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class, activity.getIntent()).setup();
        // Keeps the pre-rotation SendSmsFragment, whose progress dialog shows when the reply has
        // been handled.
        SendSmsFragment sendSms = (SendSmsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.registrationContainer);
        ((CheckBox) controller.get().findViewById(R.id.cbAgree)).setChecked(true);
        controller.get().findViewById(R.id.btnSendSMS).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentTextMessageParams();
        server.state.receiveSms(customer.getString("mobileNo"), sent.getText());
        // a slow bank: the screen is rotated before its reply comes
        synchronized (server) {
            // The delivery report, five seconds of looper time and the recreation all happen while
            // this thread holds the server's monitor, so the bank's reply described above comes
            // after the recreation.
            sent.getDeliveryIntent().send(Activity.RESULT_OK);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            controller.recreate();
        }

        // The old fragment's dialog closing marks that the reply has been handled; up to 10000 ms
        // are allowed for it.
        TestDevice.idleUntil(() -> !sendSms.progressDialog.isShowing(), 10000);
        assertFalse(controller.get().isFinishing());
    }
}
