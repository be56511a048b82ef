/*
 * Opens the Burdwan dashboard as a freshly logged-in session with its drawer already open. Each
 * test taps a drawer row, footer link, toolbar action or dashboard icon and reads the next intent
 * the activity started. Drawer rows are found by their visible text through a depth-first walk of
 * the title column, so the tests follow labels rather than view ids. Tests on the icon grid and
 * the banners first wait for the asynchronous load chain to give the icon pager an adapter. A new
 * session is built before every test and closed after it.
 */
package com.misanor.kdcc.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import java.time.Duration;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.NotificationActivity;
import com.misanor.kdcc.WebLoadActivity;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.bbps.OmniBBPSActivity;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.fundTransfer.FundTransferActivity;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.misanor.kdcc.nli.fragment.ContactUsFragment;
import com.misanor.kdcc.registration.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestDevice;

/** The Burdwan variant: its own drawer built in code, footer links, chatbot and call button. */
@RunWith(RobolectricTestRunner.class)
public class BurdwanDashboardNavigationActivityTest {
    /**
     * Replaced before every test by openAfterLogin, and all helpers read the screen through it.
     */
    private BurdwanDashboardNavigationActivity dashboard;

    @Before
    public void openAfterLogin() throws Exception {
        dashboard = DashboardTestSession.open(BurdwanDashboardNavigationActivity.class);
        // The drawer opens without animation, and the idle that follows runs the layout so its
        // rows exist and can be clicked before any test taps them.
        dashboard.drawerLayout.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void logOut() {
        DashboardTestSession.close();
    }

    /** The view in the drawer's title column that shows the text, as the user sees it. */
    private View drawerEntry(String text) {
        // Restricting the search to nav_title means a view with the same text elsewhere on the
        // dashboard is never returned.
        return find(dashboard.findViewById(R.id.nav_title), text);
    }

    /**
     * A depth-first search that returns the first TextView, in child order, whose text equals the
     * string exactly. contentEquals compares characters, so styled text still matches. It returns
     * null when nothing matches, and a caller's getParent() then throws.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The first match found in a child ends the search, so earlier children win over
                // later ones.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a top-level drawer row (its cell), then one of the rows it opens. */
    private Intent open(String section, String item) {
        ((View) drawerEntry(section).getParent()).performClick();
        // The item is looked up only after the section click, so it must be in the title column by
        // the time the section has been clicked.
        drawerEntry(item).performClick();
        // Runs any work the clicks posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Consumes the recorded intent and returns null if nothing was started.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void depositsSectionOpensFixedDepositsOnTheFirstTab() {
        Intent next = open("Deposits", "Fixed Deposit");
        assertEquals(AllAcountsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Deposits", next.getStringExtra("flowIdentifier"));
        assertEquals("0", next.getStringExtra("depositsTabPosition"));
        // With Deposits expanded the title column holds nine children, so adding or removing
        // drawer rows changes this count.
        assertEquals(9, ((LinearLayout) dashboard.findViewById(R.id.nav_title)).getChildCount());
    }

    @Test
    public void loansSectionOpensTheLoanAccounts() {
        Intent next = open("Loans", "Home Loan");
        assertEquals(AllAcountsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Loan", next.getStringExtra("flowIdentifier"));
        assertEquals("0", next.getStringExtra("depositsTabPosition"));
    }

    @Test
    public void bankPaySectionOpensQuickPay() {
        Intent next = open("Bank Pay", "Quick Pay");
        assertEquals(FundTransferActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("instaPay", next.getStringExtra("flowIdentifier"));
    }

    @Test
    public void serviceRequestSectionOpensChequeBookServices() {
        Intent next = open("Service Request", "Cheque Book Services");
        assertEquals(NavigationDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ChequeBook", next.getStringExtra("flowIdentifier"));
    }

    @Test
    public void billPaySectionGoesToTheBanksBillPaymentProvider() {
        ((View) drawerEntry("Bill Pay").getParent()).performClick();
        // Bill Pay starts its activity straight from the section click, with no item row to pick
        // and no looper idle before reading it.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(OmniBBPSActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cardsAreNotOfferedYet() {
        ((View) drawerEntry("Cards").getParent()).performClick();
        // Cards only shows a toast, and the null next intent shows that no screen was opened.
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void contactUsLinkOpensTheContactPageBeforeLogin() {
        dashboard.findViewById(R.id.contact_us_layout).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        // Contact us goes through the login screen, which receives the contact fragment's TAG as
        // its flow identifier.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ContactUsFragment.TAG, next.getStringExtra("flowIdentifier"));
    }

    @Test
    public void chatbotOpensTheBanksChatPage() {
        dashboard.findViewById(R.id.chatbot).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(WebLoadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Chatbot", next.getStringExtra("activityTitle"));
    }

    @Test
    public void personalAssistantDialsTheBank() {
        // The toolbar action is fired through the shadow's menu click, because the test taps no
        // view.
        shadowOf(dashboard).clickMenuItem(R.id.action_personal_assistant);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, next.getAction());
        // Only the tel scheme is checked, so the number dialled can change without breaking the
        // test.
        assertEquals("tel", next.getData().getScheme());
    }

    /** The load chain ends with the icon pages; the page of the grid at the index, once built. */
    private View iconPage(int index) throws Exception {
        // Polls for at most 20000 ms, and the extra idle lets the pages that the new adapter
        // creates be built and tagged.
        TestDevice.idleUntil(() -> dashboard.dashIconPager.getAdapter() != null, 20000);
        shadowOf(Looper.getMainLooper()).idle();
        // Pages are tagged "account" plus their index, for example "account1" for the second page,
        // and the lookup returns null if that page was never created.
        return dashboard.dashIconPager.findViewWithTag("account" + index);
    }

    private Drawable banner(int page) {
        // Returns null while the banner pager has not yet created the child at that position, and
        // the polling loop below treats that as not ready.
        View shown = dashboard.bannerPager.getChildAt(page);
        return shown == null ? null : ((ImageView) shown.findViewById(R.id.ivBanner)).getDrawable();
    }

    @Test
    public void loadChainFillsCardsBannersAndTheIconGrid() throws Exception {
        View first = iconPage(0);
        assertEquals("Accounts", ((TextView) first.findViewById(R.id.tvAccounts)).getText().toString());
        assertEquals("Bill Payments", ((TextView) first.findViewById(R.id.tvBillPay)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.layoutBillPay).getVisibility());
        // Two pages of icons and two banners are expected from the load chain's data.
        assertEquals(2, dashboard.dashIconPager.getAdapter().getCount());
        assertEquals(2, dashboard.bannerPager.getAdapter().getCount());
        // Both banner pages show the image that the bank's banner list names (no placeholder is set).
        // Picasso hands its images to the screen in batches, 200 ms after the first is ready.
        TestDevice.idleUntil(() -> {
            // Each poll moves the looper clock forward by 100 ms so that Picasso's delayed batch
            // delivery can run, and without moving time the posted delivery would never fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return banner(0) != null && banner(1) != null;
        }, 20000);
        // Only the first four characters are compared, which holds whatever the card does to the
        // rest of the number, such as grouping it.
        assertEquals(dashboard.accountModels.get(0).getAccNum().substring(0, 4), ((TextView) dashboard.accountPager
                .findViewWithTag("account0").findViewById(R.id.tvAccountNum)).getText().toString().substring(0, 4));
    }

    @Test
    public void accountsIconOpensTheAccountList() throws Exception {
        // Accounts is the layoutAccounts slot on the first icon page.
        iconPage(0).findViewById(R.id.layoutAccounts).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AllAcountsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Accounts", next.getStringExtra("flowIdentifier"));
    }

    @Test
    public void managePayeeFetchesThePayeesThenOpensTheirList() throws Exception {
        // On the second page the same layoutAccounts slot holds Manage Payee, which is why the
        // same id is clicked.
        View second = iconPage(1);
        assertEquals("Manage Payee", ((TextView) second.findViewById(R.id.tvAccounts)).getText().toString());
        second.findViewById(R.id.layoutAccounts).performClick();
        // The tap sends a request, so the test waits until the dashboard's progress dialog closes
        // before reading the next intent.
        DashboardTestSession.awaitReply(dashboard);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AllAcountsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("burdwandashboardfunds", next.getStringExtra("flowIdentifier"));
        // The reply has filled the user model's beneficiary list.
        assertFalse(UserModel.getInstance().getBeneficiaries().isEmpty());
    }

    @Test
    public void notificationIconOpensTheInbox() throws Exception {
        // Waiting for the load chain before tapping makes the inbox intent carry what the chain
        // loaded, and exactly one entry is expected.
        iconPage(0);
        dashboard.findViewById(R.id.action_notify).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((java.util.List<?>) next.getSerializableExtra("notificationDetails")).size());
    }
}
