/*
 * Robolectric tests of the dashboard shown after login. @Before opens it through
 * DashboardTestSession and @After closes that session, so each test starts signed in with the
 * bank's accounts loaded; tests that need a different device or stored preference reopen it into
 * the same field. Tile taps idle the main looper and read the next started activity's intent.
 * Dialogs are read through ShadowDialog.getLatestDialog, and steps that call the bank wait with
 * DashboardTestSession.awaitReply. Server-side effects are checked in the test server's customer
 * record, and local ones in SecurePrefs.
 */
package com.misanor.kdcc.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.time.Duration;

import com.google.android.material.navigation.NavigationView;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.WebLoadActivity;
import com.misanor.kdcc.account.AccountInfoActivity;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.bbps.OmniBBPSActivity;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.debitcard.DebitCardControlActivity;
import com.misanor.kdcc.fundTransfer.FundTransferActivity;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.misanor.kdcc.nli.fragment.BranchListFragment;
import com.misanor.kdcc.registration.LoginActivity;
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

/** The dashboard the app opens after login: its tiles, drawer, toolbar and session. */
@RunWith(RobolectricTestRunner.class)
public class DashBoardNavigationActivityTest {
    /**
     * Reassigned by tests that reopen the dashboard; tap and currentCard always use the instance
     * held here at call time.
     */
    private DashBoardNavigationActivity dashboard;

    @Before
    public void openAfterLogin() throws Exception {
        dashboard = DashboardTestSession.open(DashBoardNavigationActivity.class);
    }

    @After
    public void logOut() {
        DashboardTestSession.close();
    }

    /**
     * Idles the main looper so the click's posted work runs. It returns null when no activity was
     * started, which the Quick Pay test relies on.
     */
    private Intent tap(int id) {
        dashboard.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /**
     * The view is cast to TextView, so an id missing from the dialog fails with an exception
     * instead of a false match.
     */
    private static String textOf(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsTheLastLoginAndTheDrawerTheAppVersion() {
        // The header shows the last login stored at sign-in, and the drawer footer shows the app
        // version string.
        assertEquals("Last login: 14-12-2026 09:30:00",
                ((TextView) dashboard.findViewById(R.id.tvLastLogin)).getText().toString());
        assertEquals("Version 2.0.6", ((TextView) dashboard.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void viewAllAccountsOpensTheAccountList() {
        Intent next = tap(R.id.tvViewAccounts);
        assertEquals(AllAcountsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Accounts", next.getStringExtra("flowIdentifier"));
    }

    @Test
    public void fundTransferTileOpensFundTransferFromTheDashboard() {
        Intent next = tap(R.id.layoutFundTransfer);
        assertEquals(FundTransferActivity.class.getName(), next.getComponent().getClassName());
        // The dashboard passes its own LOG_TAG as flowIdentifier to the fund transfer screen.
        assertEquals(DashBoardNavigationActivity.LOG_TAG, next.getStringExtra("flowIdentifier"));
    }

    @Test
    public void quickPayIsNotOfferedYet() {
        // No activity starts; the only response is the toast.
        assertNull(tap(R.id.layoutQuickPay));
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loansTileOpensTheLoanAccounts() {
        Intent next = tap(R.id.layoutLoans);
        assertEquals(AllAcountsActivity.class.getName(), next.getComponent().getClassName());
        // Loans and Deposits open the same list activity as View All, told apart only by
        // flowIdentifier "Loan" and "Deposits".
        assertEquals("Loan", next.getStringExtra("flowIdentifier"));
    }

    @Test
    public void depositsTileOpensTheDepositAccounts() {
        Intent next = tap(R.id.layoutDeposits);
        assertEquals(AllAcountsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Deposits", next.getStringExtra("flowIdentifier"));
    }

    @Test
    public void servicesTileOpensTheServiceRequests() {
        assertEquals(NavigationDetailsActivity.class.getName(), tap(R.id.layoutServices).getComponent().getClassName());
    }

    @Test
    public void debitCardTileIsShownWhenTheBankOffersCardControl() {
        // The test bank offers card control, so the tile must be visible before it can be tapped.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.layoutDebitcard).getVisibility());
        assertEquals(DebitCardControlActivity.class.getName(), tap(R.id.layoutDebitcard).getComponent().getClassName());
    }

    @Test
    public void billPayAndMobileRechargeGoToTheBanksBillPaymentProvider() {
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.layout_mobilerecharge).getVisibility());
        assertEquals(OmniBBPSActivity.class.getName(), tap(R.id.layoutBillPay).getComponent().getClassName());
        Intent recharge = tap(R.id.layout_mobilerecharge);
        assertEquals(OmniBBPSActivity.class.getName(), recharge.getComponent().getClassName());
        // Both tiles open the same bill payment activity; only the recharge passes the category
        // name "Mobile Prepaid".
        assertEquals("Mobile Prepaid", recharge.getStringExtra("catname"));
    }

    @Test
    public void whatsNewOpensTheBanksPageWithHelp() {
        // The tile reads its page address from secure preferences under "abc", so the test stores
        // one first and expects it back unchanged in WEBURL, with the title and the help flag.
        SecurePrefs.getInstance().putSecureValue("abc", "http://127.0.0.1:18080/info/whats-new.html");
        Intent next = tap(R.id.layoutWhatsNew);
        assertEquals(WebLoadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/info/whats-new.html", next.getStringExtra("WEBURL"));
        assertEquals("What's New", next.getStringExtra("activityTitle"));
        assertTrue(next.getBooleanExtra("SHOWHELP", false));
    }

    @Test
    public void drawerLocateUsOpensTheBranchListBeforeLogin() {
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        // Complaints stays hidden in the drawer, while Locate Us starts the login activity with
        // the branch list's TAG as its flow.
        assertFalse(drawer.getMenu().findItem(R.id.nav_complaints).isVisible());
        dashboard.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_locateUS));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BranchListFragment.TAG, next.getStringExtra("flowIdentifier"));
    }

    @Test
    public void deregisterAsksForTheTransactionPinOfTheStoredLength() {
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        dashboard.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_deregister));
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals("Do you really want to De-register?", textOf(question, R.id.tvMessage));
        // In these confirmation dialogs btnRetry is the button that accepts.
        question.findViewById(R.id.btnRetry).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog pinSheet = ShadowDialog.getLatestDialog();
        // The prompt's digit count comes from the stored PIN length, 4 for this session.
        assertEquals("Enter 4 digit Transaction PIN", textOf(pinSheet, R.id.tvEnterTPin));
        ((EditText) pinSheet.findViewById(R.id.etAddPayeePin)).setText("43");
        pinSheet.findViewById(R.id.btnConfirmPayee).performClick();
        assertEquals("Please enter 4 digit Transaction PIN", ShadowToast.getTextOfLatestToast());
        assertTrue(pinSheet.isShowing());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() throws Exception {
        // Logout asks first; after the positive answer the session waits for the bank's reply
        // before the checks.
        shadowOf(dashboard).clickMenuItem(R.id.action_logout);
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to logout?", textOf(question, R.id.tvMessage));
        question.findViewById(R.id.btnRetry).performClick();
        DashboardTestSession.awaitReply(dashboard);

        // The session service flag is cleared, the login screen is started, and the dashboard
        // finishes.
        assertFalse(DashBoardNavigationActivity.sessionServiceRunning);
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void backAsksToLogOutAndLeavesWithoutTheServer() {
        // Back asks the same question, but the dashboard only finishes and starts no activity, so
        // nothing is awaited.
        dashboard.onBackPressed();
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to logout?", textOf(question, R.id.tvMessage));
        question.findViewById(R.id.btnRetry).performClick();
        assertTrue(dashboard.isFinishing());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void fingerprintRowIsHiddenOnADeviceWithoutASensor() {
        // Robolectric's default device has no fingerprint sensor, so the row is hidden and the IFE
        // preference is set to "NotAvailable".
        assertEquals(View.GONE, dashboard.findViewById(R.id.fingerprint_view).getVisibility());
        assertEquals("NotAvailable", SecurePrefs.getInstance().getSecureValue("IFE"));
    }

    @Test
    public void declinedFingerprintLoginIsRecordedWithTheBank() throws Exception {
        // fingerprintPhone makes the device report a sensor, and the reopened dashboard offers
        // fingerprint login in a dialog.
        DashboardTestSession.fingerprintPhone(dashboard);
        dashboard = DashboardTestSession.open(DashBoardNavigationActivity.class);

        Dialog offer = ShadowDialog.getLatestDialog();
        // Declining sets the server's biometric field to "N" and IFE to "No", and shows the row
        // with the switch off.
        offer.findViewById(R.id.btnFpNo).performClick();
        DashboardTestSession.awaitReply(dashboard);

        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.fingerprint_view).getVisibility());
        assertFalse(((SwitchCompat) dashboard.findViewById(R.id.switch_fingerprint)).isChecked());
        assertEquals("No", SecurePrefs.getInstance().getSecureValue("IFE"));
        assertEquals("N", DashboardTestSession.server.state.customer("9876543210").getString("biometric"));
    }

    @Test
    public void fingerprintOfferAnsweredWhileTheAccountsLoadLeavesTheAccountsShown() throws Exception {
        DashboardTestSession.fingerprintPhone(dashboard);
        // a slow bank: the offer, shown over the wait for the accounts, is answered before they come
        synchronized (DashboardTestSession.server) {
            // The new dashboard is built from an intent that uses the old one as its context, and
            // the offer is answered before the lock is released.
            dashboard = Robolectric.buildActivity(DashBoardNavigationActivity.class,
                    new Intent(dashboard, DashBoardNavigationActivity.class)).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnFpNo).performClick();
        }

        JSONObject customer = DashboardTestSession.server.state.customer("9876543210");
        // The first account in the server's record, spaced the way the card shows account numbers,
        // e.g. "001200100000101" as "0012 0010 0000101".
        String first = AppUtils.formatNumberWithSpaces(customer.getJSONArray("accounts").getJSONObject(0).getString("accNum"));
        // the offer's answer is stored once the bank's reply to it is handled
        TestDevice.idleUntil(() -> "No".equals(SecurePrefs.getInstance().getSecureValue("IFE"))
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing())
                && first.equals(((TextView) currentCard().findViewById(R.id.tvAccountNum)).getText().toString()), 20000);
    }

    @Test
    public void profilePhotoOffersCameraAndGallery() {
        dashboard.findViewById(R.id.imageView_dp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The photo choice is a platform AlertDialog rather than the AppCompat one, with exactly
        // two list entries in this order.
        ListView choices = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, choices.getAdapter().getCount());
        assertEquals("Take Photo", choices.getAdapter().getItem(0).toString());
        assertEquals("Choose from Gallery", choices.getAdapter().getItem(1).toString());
    }

    @Test
    public void threeIdleMinutesEndTheSession() {
        // Opening the dashboard starts SessionTimeOutService. Robolectric only records started
        // services, so the test builds and starts the service from that intent itself.
        Intent started = shadowOf(dashboard.getApplication()).getNextStartedService();
        assertEquals(SessionTimeOutService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(SessionTimeOutService.class, started).create().startCommand(0, 1);
        // Advancing the main looper's clock by three minutes lets the service's timeout fire
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(dashboard.getString(R.string.title_session_timeout), textOf(dialog, R.id.tvMessage));
        // The timeout clears the service flag before the dialog is answered, and accepting it
        // finishes the dashboard.
        assertFalse(DashBoardNavigationActivity.sessionServiceRunning);
        dialog.findViewById(R.id.btnRetry).performClick();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void notificationsAreNotOfferedYetAndHelpExplainsTheCards() {
        // Notifications answer with a toast only, and help shows a popup holding the dashboard
        // help text.
        shadowOf(dashboard).clickMenuItem(R.id.action_notify);
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        shadowOf(dashboard).clickMenuItem(R.id.action_help);
        PopupWindow tooltip = shadowOf(dashboard.getApplication()).getLatestPopupWindow();
        assertEquals(dashboard.getString(R.string.dashboard_help_text),
                ((TextView) tooltip.getContentView().findViewById(R.id.tooltip_content)).getText().toString());
    }

    @Test
    public void deregisterWithTheTransactionPinWipesTheApp() throws Exception {
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        dashboard.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_deregister));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRetry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog pinSheet = ShadowDialog.getLatestDialog();
        ((EditText) pinSheet.findViewById(R.id.etAddPayeePin)).setText("4321");
        pinSheet.findViewById(R.id.btnConfirmPayee).performClick();
        DashboardTestSession.awaitReply(dashboard);

        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        // A completed deregistration removes the FKDC preference, empties the server's stored
        // mpin, and leaves a dialog whose button finishes the dashboard.
        assertNull(SecurePrefs.getInstance().getSecureValue("FKDC"));
        assertEquals("", DashboardTestSession.server.state.customer("9876543210").getString("mpin"));
        done.findViewById(R.id.btnRetry).performClick();
        assertTrue(dashboard.isFinishing());
    }

    /**
     * Each card is tagged "account" plus its page index, so page 0 is found by the tag "account0".
     */
    private View currentCard() {
        return dashboard.viewPager.findViewWithTag("account" + dashboard.viewPager.getCurrentItem());
    }

    @Test
    public void accountsFromTheBankReplaceThePlaceholderCard() {
        // After login the pager shows page 0, which holds the first SBA account, and the header
        // shows that account's customer name.
        AccountModel first = UserModel.getInstance().getAccountsByType("SBA").get(0);
        assertEquals(AppUtils.formatNumberWithSpaces(first.getAccNum()),
                ((TextView) currentCard().findViewById(R.id.tvAccountNum)).getText().toString());
        assertEquals(first.getCustomerName(), ((TextView) dashboard.findViewById(R.id.tvCustomerName)).getText().toString());
        assertEquals("Available Balance", ((TextView) currentCard().findViewById(R.id.tv_bal_type)).getText().toString());
    }

    @Test
    public void refreshShowsTheBalanceTheBankHolds() throws Exception {
        // The refresh button asks the bank. After the reply, the card shows that account's balance
        // formatted as currency and the model is marked visible.
        currentCard().findViewById(R.id.ivBalEnquiry).performClick();
        DashboardTestSession.awaitReply(dashboard);
        AccountModel shown = dashboard.accounts.get(dashboard.viewPager.getCurrentItem());
        assertEquals(AppUtils.formatCurrency(Double.parseDouble(shown.getBalance())),
                ((TextView) currentCard().findViewById(R.id.tvAccountBalance)).getText().toString());
        assertTrue(shown.isBalanceVisible());
    }

    @Test
    public void eyeShowsTheKnownBalanceAndMasksItAgain() {
        // The eye toggles locally without a request: the first click shows the known balance and
        // the second masks it as "XXXXXX".
        View card = currentCard();
        AccountModel shown = dashboard.accounts.get(dashboard.viewPager.getCurrentItem());
        card.findViewById(R.id.bal_visibility).performClick();
        assertEquals(AppUtils.formatCurrency(Double.parseDouble(shown.getBalance())),
                ((TextView) card.findViewById(R.id.tvAccountBalance)).getText().toString());
        card.findViewById(R.id.bal_visibility).performClick();
        assertEquals("XXXXXX", ((TextView) card.findViewById(R.id.tvAccountBalance)).getText().toString());
    }

    @Test
    public void cardButtonsOpenTheAccountOnItsStatementOrDetailsTab() {
        // Both buttons open the account page for the current card, at pagerPosition 0 and type
        // SBA: mini statement on tab 0 and details on tab 1.
        currentCard().findViewById(R.id.btnMiniStatement).performClick();
        Intent statement = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AccountInfoActivity.class.getName(), statement.getComponent().getClassName());
        assertEquals(0, statement.getIntExtra("tabPosition", -1));
        assertEquals("SBA", statement.getStringExtra("accTypeCode"));
        assertEquals(0, statement.getIntExtra("pagerPosition", -1));
        currentCard().findViewById(R.id.btnAccountDetail).performClick();
        assertEquals(1, shadowOf(dashboard).getNextStartedActivity().getIntExtra("tabPosition", -1));
    }

    @Test
    public void answeringNoToDisablingFingerprintLoginLeavesTheSwitchOn() throws Exception {
        // Storing IFE as "Yes" before reopening makes the dashboard start with the switch checked.
        SecurePrefs.getInstance().putSecureValue("IFE", "Yes");
        dashboard = DashboardTestSession.open(DashBoardNavigationActivity.class);
        SwitchCompat fingerprint = dashboard.findViewById(R.id.switch_fingerprint);
        assertTrue(fingerprint.isChecked());

        fingerprint.performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals(dashboard.getString(R.string.do_you_want_to_disable_biometric_fingerprint_for_login_mobile_app),
                textOf(question, R.id.tvAlertMsg));
        // Answering No keeps the switch on and IFE unchanged, and no biometric field is written to
        // the server's record.
        question.findViewById(R.id.tvNo).performClick();

        assertTrue(fingerprint.isChecked());
        assertEquals("Yes", SecurePrefs.getInstance().getSecureValue("IFE"));
        assertFalse(DashboardTestSession.server.state.customer("9876543210").has("biometric"));
    }
}
