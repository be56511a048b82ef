/*
 * Instant pay (flow "instaPay") from account 0 of the registered customer to the first account of
 * customer 1. The payee is typed into AllAcountsActivity's entry form rather than chosen from a
 * list. Once the account number loses focus, the holder's name is filled in and the field is
 * disabled. The test adds a nickname, forwards the entry screen's result, pays 100 with the TPIN
 * and checks that the receiving balance rose by 100.
 */
package app.payee2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.fundTransfer.FundTransferActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.success.SuccessFragment;

/** Instant pay to a payee that is not added: account typed, holder name looked up, TPIN, receipt. */
@RunWith(RobolectricTestRunner.class)
public class InstantPayTest {

    @Test
    public void aPaymentToThisBanksAccountIsSentWithTheLookedUpName() throws Exception {
        PayeeScreens.customer();
        // No payee load is awaited in this flow, so the flag starts false.
        UserModel.getInstance().isFirstLaunch = false;
        // The payee is another customer of this bank.
        JSONObject from = PayeeScreens.bankAccount(0);
        JSONObject payee = PayeeScreens.bankCustomer(1), to = payee.getJSONArray("accounts").getJSONObject(0);
        double toBalance = to.getDouble("balance");
        FundTransferActivity pay = Robolectric.buildActivity(FundTransferActivity.class,
                new Intent().putExtra("flowIdentifier", "instaPay")).setup().get();
        // The source account comes from a prepared picker reply with RESULT_OK.
        pay.findViewById(R.id.fromCard).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(pay).getNextStartedActivityForResult();
        shadowOf(pay).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra("accountNumber", from.getString("accNum")).putExtra("accountBalance", String.valueOf(from.getDouble("balance")))
                .putExtra("accountType", "Savings A/C"));
        PayeeScreens.idle();

        pay.findViewById(R.id.toCard).performClick();
        picker = shadowOf(pay).getNextStartedActivityForResult();
        AllAcountsActivity entry = Robolectric.buildActivity(AllAcountsActivity.class, picker.intent).setup().get();
        EditText account = entry.findViewById(R.id.etPayeeAccountNumber);
        // The field is focused, filled and then unfocused, because the name lookup the test waits
        // for next follows the loss of focus.
        account.requestFocus();
        account.setText(to.getString("accNum"));
        account.clearFocus();
        EditText name = entry.findViewById(R.id.etPayeeName);
        // A disabled name field marks the lookup as done; its text must be the bank's name for
        // customer 1.
        PayeeScreens.until(() -> !name.isEnabled());
        assertEquals(payee.getString("name"), name.getText().toString());
        ((EditText) entry.findViewById(R.id.etPayeeNickName)).setText("Ravi");
        entry.findViewById(R.id.btnProceedPayee).performClick();
        // Proceed finishes the entry screen with its result set, which is then passed to the
        // transfer screen.
        assertTrue(entry.isFinishing());
        shadowOf(pay).receiveResult(picker.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        PayeeScreens.idle();
        // The NEFT/IMPS choice stays hidden for an account in this bank.
        assertFalse(pay.findViewById(R.id.impsNeftLayout).isShown());

        ((EditText) pay.findViewById(R.id.etAmount)).setText("100");
        pay.findViewById(R.id.btnFundsProceed).performClick();
        PayeeScreens.confirmSheet();
        PayeeScreens.enterPin(PayeeScreens.bankCustomer().getString("tpin"));

        PayeeScreens.until(() -> pay.getSupportFragmentManager().findFragmentById(R.id.fundsContainer) instanceof SuccessFragment);
        assertTrue(PayeeScreens.texts(pay.findViewById(R.id.fundsContainer)).contains("Payment Receipt"));
        // Customer 1's account is read again after the transfer: the starting balance plus 100.
        assertEquals(toBalance + 100, PayeeScreens.bankCustomer(1).getJSONArray("accounts").getJSONObject(0).getDouble("balance"), 0.001);
    }
}
