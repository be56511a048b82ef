package app.payee2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.fundTransfer.FundTransferActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.success.SuccessFragment;

/** Fund transfer: payees loaded on opening, both accounts picked, amount, confirmation, PIN, receipt. */
@RunWith(RobolectricTestRunner.class)
public class FundTransferTest {

    @Test
    public void aTransferToAnOwnAccountMovesTheMoneyAndShowsTheReceipt() throws Exception {
        PayeeScreens.customer();
        UserModel.getInstance().isFirstLaunch = true;
        JSONObject from = PayeeScreens.bankAccount(0), to = PayeeScreens.bankAccount(1);
        double fromBalance = from.getDouble("balance"), toBalance = to.getDouble("balance");
        FundTransferActivity activity = Robolectric.buildActivity(FundTransferActivity.class,
                new Intent().putExtra("flowIdentifier", "Dashboard")).setup().get();
        PayeeScreens.until(() -> !UserModel.getInstance().isFirstLaunch);
        assertEquals(PayeeScreens.bankPayees().length(), UserModel.getInstance().beneficiaries.size());

        pick(activity, R.id.fromCard, new Intent().putExtra("accountNumber", from.getString("accNum"))
                .putExtra("accountBalance", String.valueOf(fromBalance)).putExtra("accountType", "Savings A/C"));
        pick(activity, R.id.toCard, new Intent().putExtra("accountNumber", to.getString("accNum"))
                .putExtra("accountType", "Current A/C").putExtra("transactionType", "")
                .putExtra("payerType", "Self Account").putExtra("accountBalance", String.valueOf(toBalance)));
        ((EditText) activity.findViewById(R.id.etAmount)).setText("250");
        activity.findViewById(R.id.btnFundsProceed).performClick();
        PayeeScreens.confirmSheet();
        PayeeScreens.enterPin(PayeeScreens.bankCustomer().getString("tpin"));

        PayeeScreens.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fundsContainer) instanceof SuccessFragment);
        assertTrue(PayeeScreens.texts(activity.findViewById(R.id.fundsContainer)).contains("Payment Receipt"));
        assertEquals(fromBalance - 250, PayeeScreens.bankAccount(0).getDouble("balance"), 0.001);
        assertEquals(toBalance + 250, PayeeScreens.bankAccount(1).getDouble("balance"), 0.001);
    }

    private static void pick(Activity activity, int card, Intent result) {
        activity.findViewById(card).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        PayeeScreens.idle();
    }
}
