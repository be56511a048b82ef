package app.payee2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.fundTransfer.FundTransferActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** What the transfer screen checks before it asks for the PIN. */
@RunWith(RobolectricTestRunner.class)
public class FundTransferRulesTest {
    private FundTransferActivity activity;

    @Before
    public void bothAccountsPicked() throws Exception {
        PayeeScreens.customer();
        UserModel.getInstance().isFirstLaunch = false;
        activity = Robolectric.buildActivity(FundTransferActivity.class,
                new Intent().putExtra("flowIdentifier", "Dashboard")).setup().get();
        pick(R.id.fromCard, new Intent().putExtra("accountNumber", "001200000101")
                .putExtra("accountBalance", "1500.00").putExtra("accountType", "Savings A/C"));
        pick(R.id.toCard, new Intent().putExtra("accountNumber", "001200000102")
                .putExtra("accountType", "Current A/C").putExtra("transactionType", "")
                .putExtra("payerType", "Self Account").putExtra("accountBalance", "200.00"));
    }

    /** Taps the card and hands back what the account picker returns. */
    private void pick(int card, Intent result) {
        activity.findViewById(card).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        PayeeScreens.idle();
    }

    private String proceedWith(String amount) {
        ((EditText) activity.findViewById(R.id.etAmount)).setText(amount);
        activity.findViewById(R.id.btnFundsProceed).performClick();
        return PayeeScreens.snackbar(activity);
    }

    @Test
    public void anAmountAboveTheBalanceIsRefused() {
        assertEquals(activity.getString(R.string.low_balance), proceedWith("2000"));
    }

    @Test
    public void anAmountBelowOneRupeeIsRefused() {
        assertEquals("Please enter minimum amount Rs.1.00", proceedWith("0"));
    }
}
