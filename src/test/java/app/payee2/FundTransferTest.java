/*
 * Robolectric tests of FundTransferActivity against a BankServer, checking balances and statements
 * on the server after each transfer. Setting UserModel.isFirstLaunch before opening makes the
 * screen load the payees, and the wait for the flag to clear marks that load done. Accounts are
 * picked either by answering the picker with a made-up result (pick) or by running
 * AllAcountsActivity on the picker's intent and passing its result back. Each transfer then goes
 * through proceed, the confirmation sheet and the customer's tpin, plus the OTP for large NEFT,
 * and waits for SuccessFragment.
 */
package app.payee2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.fundTransfer.FundTransferActivity;
import com.misanor.kdcc.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.success.SuccessFragment;
import bankserver.BankServer;

/** Fund transfer: payees loaded on opening, both accounts picked, amount, confirmation, PIN, receipt. */
@RunWith(RobolectricTestRunner.class)
public class FundTransferTest {

    @Test
    public void aTransferToAnOwnAccountMovesTheMoneyAndShowsTheReceipt() throws Exception {
        PayeeScreens.customer();
        // The screen clears this flag once the payees are loaded, so the wait below marks that
        // load.
        UserModel.getInstance().isFirstLaunch = true;
        JSONObject from = PayeeScreens.bankAccount(0), to = PayeeScreens.bankAccount(1);
        double fromBalance = from.getDouble("balance"), toBalance = to.getDouble("balance");
        FundTransferActivity activity = Robolectric.buildActivity(FundTransferActivity.class,
                new Intent().putExtra("flowIdentifier", "Dashboard")).setup().get();
        PayeeScreens.until(() -> !UserModel.getInstance().isFirstLaunch);
        // One beneficiary per payee held by the bank.
        assertEquals(PayeeScreens.bankPayees().length(), UserModel.getInstance().beneficiaries.size());

        // The result carries what the account picker would return: number, balance and type.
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
        // 250 leaves the first account and reaches the second; the 0.001 delta allows for double
        // rounding.
        assertEquals(fromBalance - 250, PayeeScreens.bankAccount(0).getDouble("balance"), 0.001);
        assertEquals(toBalance + 250, PayeeScreens.bankAccount(1).getDouble("balance"), 0.001);
    }

    @Test
    public void neftAndImpsTransfersToTheOtherBankPayeeLeaveTheAccount() throws Exception {
        BankServer server = PayeeScreens.customer();
        double balance = PayeeScreens.bankAccount(0).getDouble("balance");
        // NEFT above the OTP threshold of the dashboard's settings asks for the OTP after the PIN; IMPS below it does not.
        payTheOtherBankPayee(server, R.id.rbNeftFundTransfer, "6000", true);
        // Both transfers go to the same payee from the savings account, one after the other.
        payTheOtherBankPayee(server, R.id.rbImpsFundTransfer, "2000", false);

        JSONArray statement = PayeeScreens.bankAccount(0).getJSONArray("transactions");
        // The NEFT transfer was made first, so its entry is second to last and the IMPS entry is
        // last.
        assertTrue(statement.getJSONObject(statement.length() - 2).getString("desc").startsWith("NEFT TO MEENA IYER"));
        assertTrue(statement.getJSONObject(statement.length() - 1).getString("desc").startsWith("IMPS"));
        // Both amounts leave the account: 6000 + 2000 = 8000.
        assertEquals(balance - 8000, PayeeScreens.bankAccount(0).getDouble("balance"), 0.001);
    }

    /** Opens the transfer screen from the dashboard and picks the customer's savings account to pay from. */
    private static FundTransferActivity openFromTheSavingsAccount() throws Exception {
        // Raises the flag again so that the payees load on opening, as in the first test.
        UserModel.getInstance().isFirstLaunch = true;
        FundTransferActivity activity = Robolectric.buildActivity(FundTransferActivity.class,
                new Intent().putExtra("flowIdentifier", "Dashboard")).setup().get();
        PayeeScreens.until(() -> !UserModel.getInstance().isFirstLaunch);
        JSONObject from = PayeeScreens.bankAccount(0);
        pick(activity, R.id.fromCard, new Intent().putExtra("accountNumber", from.getString("accNum"))
                .putExtra("accountBalance", String.valueOf(from.getDouble("balance"))).putExtra("accountType", "Savings A/C"));
        return activity;
    }

    /** Opens the transfer screen, picks the other-bank payee from its list and sends the amount in the mode. */
    private static void payTheOtherBankPayee(BankServer server, int mode, String amount, boolean otp) throws Exception {
        FundTransferActivity activity = openFromTheSavingsAccount();
        activity.findViewById(R.id.toCard).performClick();
        // The payee picker is started for a result; its intent is used to build the real picker
        // activity.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        AllAcountsActivity payees = Robolectric.buildActivity(AllAcountsActivity.class, picker.intent).setup().get();
        ((ViewPager) payees.findViewById(R.id.viewpager)).setCurrentItem(3);
        // Lets the chosen tab page build its rows before one is searched for.
        PayeeScreens.idle();
        PayeeScreens.rowWith(payees.findViewById(R.id.viewpager), "MEENA IYER (Meena)").findViewById(R.id.frontLayoutPayee).performClick();
        // Hands the picker's own result code and intent back, as the system would on return.
        shadowOf(activity).receiveResult(picker.intent, shadowOf(payees).getResultCode(), shadowOf(payees).getResultIntent());
        PayeeScreens.idle();

        ((RadioButton) activity.findViewById(mode)).setChecked(true);
        ((EditText) activity.findViewById(R.id.etAmount)).setText(amount);
        activity.findViewById(R.id.btnFundsProceed).performClick();
        PayeeScreens.confirmSheet();
        PayeeScreens.enterPin(PayeeScreens.bankCustomer().getString("tpin"));
        // The OTP sheet appears after the PIN sheet; its code is the last OTP the server sent to
        // the customer's mobile.
        if (otp) {
            PayeeScreens.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.etAddPayeeOtp) != null);
            Dialog sheet = ShadowDialog.getLatestDialog();
            ((EditText) sheet.findViewById(R.id.etAddPayeeOtp)).setText(server.state.lastOtp(PayeeScreens.bankCustomer().getString("mobileNo")));
            sheet.findViewById(R.id.btnConfirmPayee).performClick();
        }
        PayeeScreens.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fundsContainer) instanceof SuccessFragment);
        assertTrue(PayeeScreens.texts(activity.findViewById(R.id.fundsContainer)).contains("Payment Receipt"));
    }

    @Test
    public void thePayeeTabsComeBackAndStillPickAfterTheScreenIsRecreated() throws Exception {
        PayeeScreens.customer();
        // What the dashboard's account load left: the customer's current account, a transfer target.
        AccountModel current = new AccountModel();
        // Gives the customer a current account so that the own-account tab has a row.
        current.accNum = PayeeScreens.bankAccount(1).getString("accNum");
        current.accTypeCode = "CAA";
        // Added to the shared accounts before opening, so the picker lists it on tab 1.
        UserModel.getInstance().accounts.add(current);
        FundTransferActivity activity = openFromTheSavingsAccount();
        activity.findViewById(R.id.toCard).performClick();
        // The picker activity is built from the intent the transfer screen started for a result.
        ActivityController<AllAcountsActivity> controller = Robolectric.buildActivity(AllAcountsActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup();

        // A rotation: the system recreates the activity and its fragments from their saved state.
        controller.recreate();
        // The recreated instance; the one built before recreate is no longer shown.
        AllAcountsActivity payees = controller.get();
        PayeeScreens.idle();
        // The activity stacks a new payee list on the one it restored; back shows the restored one.
        payees.onBackPressed();
        // Lets the restored list come back to front before its tabs are read.
        PayeeScreens.idle();
        Fragment tabs = payees.getSupportFragmentManager().findFragmentById(R.id.accountsContainer);
        assertTrue(PayeeScreens.texts(page(tabs, 0)).contains("MEENA IYER (Meena)"));
        // The own-account tab shows the account number grouped with spaces.
        assertTrue(PayeeScreens.texts(page(tabs, 1)).contains(AppUtils.formatNumberWithSpaces(current.accNum)));
        // Each entry holds a tab position, the row label on that tab and the nickname expected in
        // the result.
        String[][] picks = {{"2", "SURESH PATIL (Suresh)", "Suresh"}, {"3", "MEENA IYER (Meena)", "Meena"}, {"4", "RAVI KUMAR (Ravi)", "Ravi"}};
        for (String[] payee : picks) {
            PayeeScreens.rowWith(page(tabs, Integer.parseInt(payee[0])), payee[1]).findViewById(R.id.frontLayoutPayee).performClick();
            // Each tap replaces the picker's result, so only the last tap's nickname is checked at
            // each step.
            assertEquals(payee[2], shadowOf(payees).getResultIntent().getStringExtra("beneNickName"));
        }
    }

    /**
     * Finds the tab fragment for position i by its pager tag and returns its view; that view is
     * null if the page is not attached.
     */
    private static android.view.View page(Fragment tabs, int i) {
        return tabs.getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:" + i).getView();
    }

    /**
     * Clicks the card, takes the activity it started for a result and answers with RESULT_OK and
     * the given extras without running the picker.
     */
    private static void pick(Activity activity, int card, Intent result) {
        activity.findViewById(card).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        // Lets the screen apply the result before the next step.
        PayeeScreens.idle();
    }
}
