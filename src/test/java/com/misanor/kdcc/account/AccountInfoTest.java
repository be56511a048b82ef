/*
 * Robolectric tests for one account's page, each starting from AccountsTestData.signedIn so the
 * UserModel singleton holds the bank's accounts before any page opens. open builds the intent the
 * way the account list does and returns a fully set-up AccountInfoActivity. details waits until
 * the pager has built the details page and filled its adapter, then forces a layout so rows exist
 * as children. row then finds one of those laid-out rows by its label text. Actions that reach the
 * bank are followed by polling with TestDevice.idleUntil, dialogs are read back through
 * ShadowDialog or AccountsTestData.sheet, and the last test reruns the checks after
 * controller.recreate.
 */
package com.misanor.kdcc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.accountdetails.AccountDetailsFragment;
import app.accountdetails.StatementFragment;
import bankserver.BankServer;
import testsupport.TestDevice;

/** One account's page: its details from the bank, its mini statement, MMID, primary flag, deposit closure. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {

    /** Opens the page as the account list does on a row tap. */
    private static AccountInfoActivity open(AccountModel account) {
        // The pager position is the account's index among accounts of its type code; indexOf gives
        // -1 when the object is not in that list.
        int position = UserModel.getInstance().getAccountsByType(account.getAccTypeCode()).indexOf(account);
        // Term deposits are paged within their subtype instead, so a deposit that is third among
        // all TDA accounts but first of its subtype gets pagerPosition 0.
        if (account.getAccTypeCode().equals("TDA")) {
            position = UserModel.getInstance().filterAccountsBySubType(account.getAccSubType(), "TDA").indexOf(account);
        }
        // tabPosition 0 opens the statement tab, the same value the dashboard's mini statement
        // button sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountInfoActivity.class)
                .putExtra("accTypeCode", account.getAccTypeCode()).putExtra("accSubType", account.getAccSubType())
                .putExtra("accountType", account.getAccType()).putExtra("pagerPosition", position).putExtra("tabPosition", 0);
        // setup runs create, start, resume and visible, so the pager attaches its fragments and
        // their first requests start.
        return Robolectric.buildActivity(AccountInfoActivity.class, intent).setup().get();
    }

    private static AccountDetailsFragment details(AccountInfoActivity activity) throws Exception {
        // The details fragment only gets its adapter once the bank's reply is handled, so this
        // polls for both the fragment and the adapter for up to 20 seconds.
        TestDevice.idleUntil(() -> {
            // Page fragments are found by the pager tag "android:switcher:" plus container id plus
            // page index; page 1 is details and page 0 is the statement.
            AccountDetailsFragment f = (AccountDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":1");
            return f != null && f.detailsAdapter != null;
        }, 20000);
        AccountDetailsFragment fragment = (AccountDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":1");
        // Robolectric does not lay out a RecyclerView by itself; measuring and laying it out in a
        // 1080 by 3000 box binds the rows, and row can only see rows that fit inside that box.
        fragment.recyclerView.measure(0, 0);
        fragment.recyclerView.layout(0, 0, 1080, 3000);
        return fragment;
    }

    /**
     * Returns the first laid-out child whose tv_label text equals the label exactly; it throws
     * AssertionError instead of returning null, so a missing row fails the test with the label in
     * the message.
     */
    private static View row(RecyclerView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (label.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_label)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void detailsAndMiniStatementOfASavingsAccount() throws Exception {
        AccountsTestData.signedIn();
        AccountInfoActivity activity = open(AccountsTestData.account("SBA", null));
        AccountDetailsFragment fragment = details(activity);
        // The title is the type name with "A/c" replaced, so "Savings A/c" must show as "Savings
        // Account".
        assertEquals(UserModel.getInstance().getAccountsByType("SBA").get(0).getAccType().replace("A/c", "Account"),
                activity.getSupportActionBar().getTitle().toString());
        assertEquals("100234", ((TextView) row(fragment.recyclerView, "Customer ID").findViewById(R.id.tv_value)).getText().toString());
        // The IFSC row must carry a real value rather than the "N/A" placeholder.
        assertNotEquals("N/A", ((TextView) row(fragment.recyclerView, "IFSC Code").findViewById(R.id.tv_value)).getText().toString());

        // The statement page shares the activity's fragment manager; its list gets an adapter only
        // after the mini statement reply.
        StatementFragment statement = (StatementFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":0");
        TestDevice.idleUntil(() -> statement.statementList.getAdapter() != null, 20000);
        assertTrue(statement.statementList.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, statement.statementList.getVisibility());
    }

    @Test
    public void refreshingTheLimitsOfAnOverdraftShowsThem() throws Exception {
        AccountsTestData.signedIn();
        AccountDetailsFragment fragment = details(open(AccountsTestData.account("ODA", null)));
        // Both limits are refreshed in turn. Each click shows the progress bar until the reply is
        // handled, and the relayout rebinds rows so the next lookup reads the new text.
        for (String limit : new String[]{"Available Limit", "Sanction Limit"}) {
            row(fragment.recyclerView, limit).findViewById(R.id.btn_refresh).performClick();
            TestDevice.idleUntil(() -> fragment.progressBar.getVisibility() == View.GONE, 20000);
            fragment.recyclerView.measure(0, 0);
            fragment.recyclerView.layout(0, 0, 1080, 3000);
        }
        String available = ((TextView) row(fragment.recyclerView, "Available Limit").findViewById(R.id.tv_value)).getText().toString();
        // Expected values go through AppUtils.formatCurrency, so the test follows the app's own
        // currency format.
        assertEquals(AppUtils.formatCurrency(62500), available);
        assertEquals(AppUtils.formatCurrency(100000), ((TextView) row(fragment.recyclerView, "Sanction Limit").findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void generatingAnMmidShowsItOnTheDetailsPage() throws Exception {
        AccountsTestData.signedIn();
        AccountModel account = AccountsTestData.account("SBA", null);
        // A blank MMID makes the row offer the generate link instead of a value.
        account.setMmid("");
        AccountDetailsFragment fragment = details(open(account));
        View mmidRow = row(fragment.recyclerView, "MMID");
        assertEquals(View.VISIBLE, mmidRow.findViewById(R.id.txt_generate).getVisibility());
        mmidRow.findViewById(R.id.txt_generate).performClick();
        // The reply writes the new MMID into this same AccountModel object, so polling the object
        // detects when generation has finished.
        TestDevice.idleUntil(() -> account.getMmid() != null && !account.getMmid().isEmpty(), 20000);
        fragment.recyclerView.measure(0, 0);
        fragment.recyclerView.layout(0, 0, 1080, 3000);
        assertEquals(account.getMmid(), ((TextView) row(fragment.recyclerView, "MMID").findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void settingAPrimaryAccountAsksFirstAndConfirmsTheServersAnswer() throws Exception {
        AccountsTestData.signedIn();
        AccountModel account = null;
        // The list is copied before iterating. The last transfer account with primary status N, in
        // any case, is chosen, so the switch makes a real change.
        for (AccountModel candidate : new java.util.ArrayList<>(UserModel.getInstance().getAccountsForTransfer())) {
            if ("N".equalsIgnoreCase(candidate.getPrimaryStatus())) {
                account = candidate;
            }
        }
        org.junit.Assert.assertNotNull(account);
        AccountDetailsFragment fragment = details(open(account));
        fragment.primarySwitch.performClick();
        // The first click only asks; nothing goes to the bank until the positive button of the
        // AlertDialog is pressed.
        AccountsTestData.idle();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog answer = AccountsTestData.sheet();
        assertTrue(((TextView) answer.findViewById(R.id.tvMessage)).getText().length() > 0);
    }

    @Test
    public void theClosureSheetShowsWhatAnEarlyClosurePaysNotThePrincipal() throws Exception {
        AccountsTestData.signedIn();
        // account with a subtype picks a deposit of that subtype from the signed-in data.
        AccountModel deposit = AccountsTestData.account("TDA", "Fixed/Other Deposit");
        AccountDetailsFragment fragment = details(open(deposit));
        fragment.tdClosureText.performClick();
        Dialog confirm = AccountsTestData.sheet();
        // The deposit ran for months at a premature rate above zero, so it pays more than it holds.
        String value = ((TextView) confirm.findViewById(R.id.tvPreMaturityValue)).getText().toString();
        // The sheet must show a plain number for parseDouble to read it. A failure reports the
        // shown text as the assertion message.
        assertTrue(value, Double.parseDouble(value) > Double.parseDouble(deposit.getBalance()));
    }

    @Test
    public void closingAFixedDepositTakesThePinAndTheOtpAndShowsTheReceipt() throws Exception {
        BankServer server = AccountsTestData.signedIn();
        AccountModel deposit = AccountsTestData.account("TDA", "Fixed/Other Deposit");
        AccountInfoActivity activity = open(deposit);
        AccountDetailsFragment fragment = details(activity);
        // The page must treat the account as a fixed deposit and show the closure link before it
        // is tapped.
        assertEquals("FD Details", fragment.detailsTitle);
        assertEquals(View.VISIBLE, fragment.tdClosureText.getVisibility());
        fragment.tdClosureText.performClick();

        Dialog confirm = AccountsTestData.sheet();
        assertEquals(deposit.getAccNum(), ((TextView) confirm.findViewById(R.id.tvReceiptNumber)).getText().toString());
        ((Spinner) confirm.findViewById(R.id.spn_acc_number)).setSelection(1);
        confirm.findViewById(R.id.btnConfirmPayee).performClick();
        // The transaction PIN is taken first; the OTP sheet only appears after the server answers
        // this step.
        AccountsTestData.enterPin(AccountsTestData.TPIN);

        TestDevice.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.etAddPayeeOtp) != null, 20000);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((TextView) otp.findViewById(R.id.etAddPayeeOtp)).setText(server.state.lastOtp("9876543210"));
        otp.findViewById(R.id.btnConfirmPayee).performClick();
        // Success is detected by the receipt activity being started, with the closed deposit's
        // number in TD_ACC.
        TestDevice.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
        Intent receipt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TDClosureActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals(deposit.getAccNum(), receipt.getStringExtra("TD_ACC"));
    }

    @Test
    public void theAccountPageComesBackWithItsDetailsAndStatementAfterTheScreenIsRecreated() throws Exception {
        AccountsTestData.signedIn();
        AccountModel account = UserModel.getInstance().getAccountsByType("SBA").get(0);
        // The intent is built by hand with pagerPosition 0, which matches because the account is
        // the first SBA account.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountInfoActivity.class)
                .putExtra("accTypeCode", "SBA").putExtra("accSubType", account.getAccSubType())
                .putExtra("accountType", account.getAccType()).putExtra("pagerPosition", 0).putExtra("tabPosition", 0);
        ActivityController<AccountInfoActivity> controller = Robolectric.buildActivity(AccountInfoActivity.class, intent).setup();
        // The first load is awaited before recreation, so the saved state is taken from pages that
        // are already filled.
        details(controller.get());

        // A rotation: the system recreates the activity and its pages from their saved state.
        controller.recreate();
        AccountInfoActivity activity = controller.get();
        // details looks the fragment up again on each poll, so it finds the page rebuilt under the
        // new activity.
        AccountDetailsFragment fragment = details(activity);
        assertEquals("100234", ((TextView) row(fragment.recyclerView, "Customer ID").findViewById(R.id.tv_value)).getText().toString());
        // The statement page is fetched from the new activity's manager, since the old fragment
        // instances were destroyed with the old activity.
        StatementFragment statement = (StatementFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":0");
        TestDevice.idleUntil(() -> statement.statementList.getAdapter() != null, 20000);
        assertTrue(statement.statementList.getAdapter().getItemCount() > 0);
    }
}
