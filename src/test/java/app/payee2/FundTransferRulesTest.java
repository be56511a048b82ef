/*
 * Checks the transfer screen's own amount checks and three refusals from the bank. The setup opens
 * the screen from the dashboard flow and fills both account cards by answering the account picker
 * as it would return. The source is a savings account holding 1500.00 and the target is a current
 * account. send swaps in a different payee, optionally picks a transfer mode, enters the amount
 * and PIN, and waits for the sheet that shows the bank's message. proceedWith only taps proceed
 * and returns the snackbar text.
 */
package app.payee2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.fundTransfer.FundTransferActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** What the transfer screen checks before it asks for the PIN, and the bank's refusals it shows. */
@RunWith(RobolectricTestRunner.class)
public class FundTransferRulesTest {
    private FundTransferActivity activity;

    @Before
    public void bothAccountsPicked() throws Exception {
        PayeeScreens.customer();
        UserModel.getInstance().isFirstLaunch = false;
        activity = Robolectric.buildActivity(FundTransferActivity.class,
                new Intent().putExtra("flowIdentifier", "Dashboard")).setup().get();
        // The source balance of 1500.00 is what the amount checks below compare against.
        pick(R.id.fromCard, new Intent().putExtra("accountNumber", PayeeScreens.bankAccount(0).getString("accNum"))
                .putExtra("accountBalance", "1500.00").putExtra("accountType", "Savings A/C"));
        pick(R.id.toCard, new Intent().putExtra("accountNumber", "001200000102")
                .putExtra("accountType", "Current A/C").putExtra("transactionType", "")
                .putExtra("payerType", "Self Account").putExtra("accountBalance", "200.00"));
    }

    /** Taps the card and hands back what the account picker returns. */
    private void pick(int card, Intent result) {
        activity.findViewById(card).performClick();
        // Tapping a card starts the picker for a result; the test takes that request and answers
        // it with RESULT_OK and the given intent, as the picker would.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        // Idling lets the screen apply the picked account before the next step.
        PayeeScreens.idle();
    }

    private String proceedWith(String amount) {
        ((EditText) activity.findViewById(R.id.etAmount)).setText(amount);
        activity.findViewById(R.id.btnFundsProceed).performClick();
        // The local checks report through a snackbar and stop before any confirmation sheet.
        return PayeeScreens.snackbar(activity);
    }

    /** Sends the amount to the payee, in the mode if one is given, with the PIN; returns the sheet the bank's answer shows in. */
    private Dialog send(Intent payee, int mode, String amount, String pin) throws Exception {
        pick(R.id.toCard, payee);
        // A mode of 0 keeps whatever mode the screen has selected.
        if (mode != 0) {
            ((RadioButton) activity.findViewById(mode)).setChecked(true);
        }
        ((EditText) activity.findViewById(R.id.etAmount)).setText(amount);
        activity.findViewById(R.id.btnFundsProceed).performClick();
        PayeeScreens.confirmSheet();
        PayeeScreens.enterPin(pin);
        // Waits until the newest dialog has a message view, which is where the bank's reply is
        // shown.
        PayeeScreens.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog sheet) {
        return ((TextView) sheet.findViewById(R.id.tvMessage)).getText().toString();
    }

    // The bank's refusals of a transfer, as the screen shows them.

    @Test
    public void aWrongTransactionPinShowsTheBanksMessage() throws Exception {
        Intent self = new Intent().putExtra("accountNumber", PayeeScreens.bankAccount(1).getString("accNum"))
                .putExtra("accountType", "Current A/C").putExtra("transactionType", "").putExtra("payerType", "Self Account");
        // The payee is a second own account and the PIN is not the customer's, so the bank refuses
        // the transfer.
        assertEquals("Invalid transaction PIN", message(send(self, 0, "100", "1111")));
    }

    @Test
    public void anRtgsAmountBelowItsMinimumShowsTheBanksMessage() throws Exception {
        Intent otherBank = new Intent().putExtra("accountNumber", "50100234567890").putExtra("accountType", "SB")
                .putExtra("transactionType", "ACCOUNT").putExtra("beneName", "MEENA IYER").putExtra("beneNickName", "Meena")
                .putExtra("payerType", "Other Bank").putExtra("beneIfsc", "HDFC0000123");
        // 1000 is below the RTGS range the bank enforces, so even the correct PIN gets a refusal.
        assertEquals("The RTGS amount must be between Rs. 200000 and Rs. 5000000",
                message(send(otherBank, R.id.rbRtgsFundTransfer, "1000", PayeeScreens.bankCustomer().getString("tpin"))));
    }

    @Test
    public void anMmidPayeeWithoutThePayersMmidOffersToGenerateOne() throws Exception {
        Intent mmid = new Intent().putExtra("accountNumber", "9123456780").putExtra("accountType", "Mobile")
                .putExtra("transactionType", "MOBILE").putExtra("beneName", "RAVI KUMAR").putExtra("beneNickName", "Ravi")
                .putExtra("payerType", "MMID").putExtra("mmidValue", "9012345");
        Dialog offer = send(mmid, 0, "100", PayeeScreens.bankCustomer().getString("tpin"));
        assertEquals("No MMID is linked to your account. Do you want to generate one?", message(offer));

        // btnRetry accepts the offer; the snackbar then shows the MMID stored on the first
        // account.
        offer.findViewById(R.id.btnRetry).performClick();
        PayeeScreens.until(() -> PayeeScreens.snackbar(activity) != null);
        assertEquals("MMID " + PayeeScreens.bankAccount(0).getString("mmid") + " is linked to your account", PayeeScreens.snackbar(activity));
    }

    @Test
    public void anAmountAboveTheBalanceIsRefused() {
        // 2000 is above the source balance of 1500.00.
        assertEquals(activity.getString(R.string.low_balance), proceedWith("2000"));
    }

    @Test
    public void anAmountBelowOneRupeeIsRefused() {
        // 0 fails the one-rupee minimum.
        assertEquals("Please enter minimum amount Rs.1.00", proceedWith("0"));
    }
}
