/*
 * Checks the Tripura dashboard after login. Each test starts from a session that
 * DashboardTestSession opens, which builds the activity and waits for its first bank reply to
 * close the progress dialog. Each test ends by logging out, so the static flags and singletons do
 * not reach the next test. Most tests tap a quick link through tap and read the Intent the
 * dashboard tried to start. The rest drive the deregister PIN sheet, the buttons on the account
 * card, the payee fetch, and a fingerprint offer answered while the accounts are still loading.
 */
package com.misanor.kdcc.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.DebitCardControlActivity;
import com.misanor.kdcc.account.AccountInfoActivity;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.bbps.OmniBBPSActivity;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.deposits.DepositsActivity;
import com.misanor.kdcc.fundTransfer.FundTransferActivity;
import com.misanor.kdcc.fundTransfer.StatementDetailsActivity;
import com.misanor.kdcc.utils.AppUtils;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.image.SecurePrefs;
import testsupport.TestDevice;

/** The Tripura variant: quick links straight into each service. */
@RunWith(RobolectricTestRunner.class)
public class TripuraDashBoardNavigationActivityTest {
    /**
     * The fingerprint test replaces this with a second, freshly built dashboard, so the lookups
     * that follow in that test go to the new screen.
     */
    private TripuraDashBoardNavigationActivity dashboard;

    @Before
    public void openAfterLogin() throws Exception {
        // Returns only after the progress dialog has been created and closed, so the accounts are
        // on screen before any test taps.
        dashboard = DashboardTestSession.open(TripuraDashBoardNavigationActivity.class);
    }

    @After
    public void logOut() {
        DashboardTestSession.close();
    }

    /**
     * Clicks the view, then runs everything queued on the main looper so that handlers which post
     * work finish first. Then it takes the next started activity from the shadow. The result is
     * null if the click started nothing. Taking it consumes it, so a later call returns the
     * activity started after it.
     */
    private Intent tap(int id) {
        dashboard.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void loanLinkOpensThatKindOfLoan() {
        Intent next = tap(R.id.tvhomeloan);
        assertEquals(AllAcountsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Loan", next.getStringExtra("flowIdentifier"));
        assertEquals("HomeLoan", next.getStringExtra("loantype"));
    }

    @Test
    public void transferLinkOpensThatKindOfTransfer() {
        Intent next = tap(R.id.txt_withinbank);
        assertEquals(FundTransferActivity.class.getName(), next.getComponent().getClassName());
        // The transfer flow is tagged with the dashboard's own TAG constant, not a literal string.
        assertEquals(TripuraDashBoardNavigationActivity.TAG, next.getStringExtra("flowIdentifier"));
        assertEquals("WithinBankTransfer", next.getStringExtra("transferType"));
    }

    @Test
    public void openFixedDepositStartsTheDepositForm() {
        Intent next = tap(R.id.tvopenfixeddeposit);
        assertEquals(DepositsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(dashboard.getString(R.string.str_fd_tab_title), next.getStringExtra("flowIdentifier"));
    }

    @Test
    public void billLinkOpensThatBillCategory() {
        Intent next = tap(R.id.tveletricity);
        assertEquals(OmniBBPSActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Electricity", next.getStringExtra("catname"));
    }

    @Test
    public void debitCardLinkOpensCardControl() {
        assertEquals(DebitCardControlActivity.class.getName(), tap(R.id.tvdebitcard).getComponent().getClassName());
    }

    @Test
    public void transactionsLinkOpensTheStatementOfTheCardShown() {
        Intent next = tap(R.id.tvtransactions);
        assertEquals(StatementDetailsActivity.class.getName(), next.getComponent().getClassName());
        AccountModel shown = next.getParcelableExtra("STATEMENT_MODEL");
        // The extra must hold the account of the card currently in the pager, found by the pager's
        // current index into the accounts list, not just any account.
        assertEquals(dashboard.accounts.get(dashboard.accountPager.getCurrentItem()).getAccNum(), shown.getAccNum());
    }

    @Test
    public void rateCalculatorIsNotOfferedYet() {
        // The returned intent is ignored because this link only raises a toast.
        tap(R.id.tvratecalculator);
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deregisterWantsAFourDigitTransactionPin() {
        // Passes the drawer's menu item straight to the selection handler instead of opening the
        // drawer.
        dashboard.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView)
                dashboard.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_deregister));
        // The first dialog asks for confirmation. The PIN sheet only exists after its retry button
        // is clicked and the looper has idled.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRetry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog pinSheet = ShadowDialog.getLatestDialog();
        ((EditText) pinSheet.findViewById(R.id.etAddPayeePin)).setText("43");
        pinSheet.findViewById(R.id.btnConfirmPayee).performClick();
        assertEquals("Please enter valid Transaction PIN", ShadowToast.getTextOfLatestToast());
        assertTrue(pinSheet.isShowing());
    }

    @Test
    public void miniStatementAndAccountDetailsOpenTheirTabs() {
        // The card view is found by the tag "account" followed by the pager index. The next line
        // requires the account shown first to have type code SBA.
        View card = dashboard.accountPager.findViewWithTag("account" + dashboard.accountPager.getCurrentItem());
        assertEquals("SBA", dashboard.accounts.get(dashboard.accountPager.getCurrentItem()).getAccTypeCode());
        dashboard.miniStatementButton.performClick();
        Intent statement = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AccountInfoActivity.class.getName(), statement.getComponent().getClassName());
        // The -1 default makes a missing tabPosition extra fail. The mini statement opens tab 0
        // and the account detail button opens tab 1.
        assertEquals(0, statement.getIntExtra("tabPosition", -1));
        card.findViewById(R.id.btnAccountDetail).performClick();
        assertEquals(1, shadowOf(dashboard).getNextStartedActivity().getIntExtra("tabPosition", -1));
    }

    @Test
    public void managePayeeFetchesThePayeesThenOpensTheirList() throws Exception {
        dashboard.findViewById(R.id.txt_managepayee).performClick();
        // The payees are fetched from the bank before the list opens, so the test waits for the
        // progress dialog to close before it reads the started activity.
        DashboardTestSession.awaitReply(dashboard);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AllAcountsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Funds", next.getStringExtra("flowIdentifier"));
        assertFalse(UserModel.getInstance().beneficiaries.isEmpty());
    }

    @Test
    public void fingerprintOfferAnsweredWhileTheAccountsLoadLeavesTheAccountsShown() throws Exception {
        // Adds a sensor, an enrolled finger, a secure lock screen and the permission, and clears
        // IFE, so the dashboard built next offers fingerprint login.
        DashboardTestSession.fingerprintPhone(dashboard);
        // a slow bank: the offer, shown over the wait for the accounts, is answered before they come
        synchronized (DashboardTestSession.server) {
            // Builds a second dashboard and declines its fingerprint offer while this thread holds
            // the server object's monitor.
            dashboard = Robolectric.buildActivity(TripuraDashBoardNavigationActivity.class,
                    new Intent(dashboard, TripuraDashBoardNavigationActivity.class)).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnFpNo).performClick();
        }

        // The expected number is the first account in the server's record for the registered
        // mobile number, spaced the way the card shows it.
        JSONObject customer = DashboardTestSession.server.state.customer("9876543210");
        String first = AppUtils.formatNumberWithSpaces(customer.getJSONArray("accounts").getJSONObject(0).getString("accNum"));
        // the offer's answer is stored once the bank's reply to it is handled
        TestDevice.idleUntil(() -> "No".equals(SecurePrefs.getInstance().getSecureValue("IFE"))
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing())
                && first.equals(((TextView) dashboard.accountPager.findViewWithTag("account" + dashboard.accountPager.getCurrentItem())
                        .findViewById(R.id.tvAccountNum)).getText().toString()), 20000);
    }
}
