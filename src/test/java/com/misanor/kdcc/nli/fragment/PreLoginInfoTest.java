/*
 * Exercises the screens available before login. They open in LoginActivity either by the
 * flowIdentifier extra or by UiHelper.addFragment, and the tests check what the screens show from
 * the server's info data and what they post back to it. Each test starts with new SecurePrefs and
 * NetworkClient singletons and a freshly prepared server, with the real-spinner property set.
 * Helpers wait for a list to get its adapter and lay it out at a fixed size, so rows can be read
 * by position. They also poll for a snackbar while moving looper time forward. The tests cover
 * branch search and the map, contact details, products, news, FAQs, feedback, referrals, the
 * more-services menu and the no-network sheet.
 */
package com.misanor.kdcc.nli.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.WebLoadActivity;
import com.misanor.kdcc.registration.LoginActivity;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import app.nav.UiHelper;
import app.ui2.FaqFragment;
import bankserver.BankServer;
import testsupport.TestDevice;

/**
 * The pre-login information screens, opened in LoginActivity by "flowIdentifier" as the drawers
 * and the registration screens open them, against the bank server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PreLoginInfoTest {
    /**
     * Set from TestDevice.prepare. Tests switch it down, read its info data, and read the feedback
     * and referrals it records.
     */
    private BankServer server;

    @Before
    public void device() throws Exception {
        // A spinner notifies its listener once per choice, as on a phone.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // With the singletons nulled, the next getInstance builds new ones, so values stored or a
        // client made in an earlier test do not carry over.
        SecurePrefs.instance = null;
        NetworkClient.instance = null;
        server = TestDevice.prepare();
    }

    /** The information the stand-in serves (branches, contact, products, news, FAQs) and records. */
    private JSONObject info() throws Exception {
        // Read live from the server's state. A test sees what the screens posted, and can seed
        // data before opening a screen, as the repeated-referral test does.
        return server.state.root.getJSONObject("info");
    }

    @After
    public void spinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * setup takes the activity through create, start and resume, so the fragment chosen by the
     * extra is in place on return.
     */
    private static LoginActivity open(String flowIdentifier) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("flowIdentifier", flowIdentifier);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static Fragment shown(LoginActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.loginContainer);
    }

    /**
     * Waits for the adapter, then measures the list at exactly 1080 by 4000 and lays it out. This
     * makes the RecyclerView bind view holders for the rows that fit. Without it,
     * findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView list(LoginActivity activity, int id) throws Exception {
        RecyclerView list = activity.findViewById(id);
        TestDevice.idleUntil(() -> list.getAdapter() != null, 20000);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        // A row that was not laid out gives a NullPointerException here, which is why rows are
        // read only from lists returned by list.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** Lets the screen lay itself out, as the next frames on a phone would. */
    private static void settle() {
        // Moves the looper clock forward 500 ms and runs the delayed posts that fall due in that
        // span.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /**
     * The message of the snackbar once it shows. Time runs on meanwhile, so a snackbar of an
     * earlier screen that still holds the queue times out first, as it would on a phone.
     */
    private static String snackbar(LoginActivity activity) throws Exception {
        // The 20 s limit is wall-clock time, while each turn moves looper time 100 ms. For
        // example, 50 turns move the looper 5 s and take at least 1 s of real time.
        long until = System.currentTimeMillis() + 20000;
        while (activity.findViewById(R.id.snackbar_text) == null) {
            assertTrue("timed out waiting for the snackbar", System.currentTimeMillis() < until);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // The real sleep gives the threads that handle requests time to deliver their replies
            // to the looper.
            Thread.sleep(20);
        }
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void branchLocatorListsTheAreasOfTheChosenCityAndLocatesOne() throws Exception {
        LoginActivity activity = open(BranchListFragment.TAG);
        LocateUsFragment locate = (LocateUsFragment) shown(activity);
        Spinner states = activity.findViewById(R.id.spnState);
        // The states come from the server. Row 0 is the prompt, so more than one row means the
        // data has arrived.
        TestDevice.idleUntil(() -> states.getCount() > 1, 20000);
        assertEquals("Select State", states.getItemAtPosition(0));
        assertEquals("Karnataka", states.getItemAtPosition(1));

        // Lets the spinner lay out before and after the choice, so the real-selection listener
        // fires exactly once.
        settle();
        states.setSelection(1);
        settle();
        Spinner cities = activity.findViewById(R.id.spnCity);
        // The city spinner is refilled for the chosen state. Requiring the City Name prompt in row
        // 0 as well as extra rows makes sure the refilled list is the one being read.
        TestDevice.idleUntil(() -> cities.getCount() > 1 && "City Name".equals(cities.getItemAtPosition(0)), 20000);
        assertEquals("Bengaluru", cities.getItemAtPosition(1));
        settle();
        cities.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btnLocateProceed).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof BranchListFragment);
        RecyclerView areas = list(activity, R.id.rvLocation);
        // The chosen city has two areas in the server's data. Each row shows the bank name taken
        // from info.
        assertEquals(2, areas.getAdapter().getItemCount());
        assertEquals("Jayanagar", text(areas, 0, R.id.tvBankAddress));
        assertEquals("Malleswaram", text(areas, 1, R.id.tvBankAddress));
        assertEquals(info().getString("bankName"), text(areas, 0, R.id.tvBankBranchName));

        // Tapping the second area opens the map. The wait also requires its branches, because they
        // arrive after the fragment is shown.
        areas.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestDevice.idleUntil(() -> shown(activity) instanceof BranchMapFragment
                && ((BranchMapFragment) shown(activity)).branches != null, 20000);
        BranchMapFragment map = (BranchMapFragment) shown(activity);
        assertEquals("Malleswaram", map.branch.area);
        assertEquals(1, map.branches.size());
        assertEquals("45, Sampige Road, Malleswaram, Bengaluru", map.branches.get(0).getAddress());
        assertEquals("560003", map.branches.get(0).getPincode());
    }

    @Test
    public void aStateMustBeChosenBeforeTheBranchesAreListed() throws Exception {
        LoginActivity activity = open(BranchListFragment.TAG);
        Spinner states = activity.findViewById(R.id.spnState);
        TestDevice.idleUntil(() -> states.getCount() > 1, 20000);
        // With no state chosen, proceed raises a toast and the locate screen stays.
        activity.findViewById(R.id.btnLocateProceed).performClick();
        assertEquals(activity.getString(R.string.str_select_state), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof LocateUsFragment);
    }

    @Test
    public void contactUsShowsTheBanksAddressesAndOpensTheMapAtTheHeadOffice() throws Exception {
        LoginActivity activity = open(ContactUsFragment.TAG);
        TextView address = activity.findViewById(R.id.tvContactAddress);
        // The contact details load asynchronously, so the test waits for the address text before
        // reading the other fields.
        TestDevice.idleUntil(() -> address.getText().length() > 0, 20000);
        JSONObject contact = info().getJSONObject("contact");
        assertEquals(contact.getString("address"), address.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llPlaceHolder).getVisibility());
        assertEquals("care@bank.example", ((TextView) activity.findViewById(R.id.tvEmail)).getText().toString());
        assertEquals("grievance@bank.example", ((TextView) activity.findViewById(R.id.tvEmail1)).getText().toString());
        assertEquals("08026541234", ((TextView) activity.findViewById(R.id.tvNonTollNum)).getText().toString());
        assertEquals("18004251234", ((TextView) activity.findViewById(R.id.tvTollNum)).getText().toString());
        assertEquals("www.bank.example", ((TextView) activity.findViewById(R.id.tvWeblink)).getText().toString());

        activity.findViewById(R.id.tvWeblink).performClick();
        // The web link is shown without a scheme but opens with https in front of it.
        assertEquals("https://www.bank.example", shadowOf(activity).getNextStartedActivity().getDataString());

        ContactUsFragment fragment = (ContactUsFragment) shown(activity);
        // Creates the address span for the fragment and calls its click directly. It must open the
        // map at the head office, flagged as coming from Contact Us.
        new AddressClickSpan(fragment, address.getText().toString()).onClick(address);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        BranchMapFragment map = (BranchMapFragment) shown(activity);
        assertTrue(map.fromContactUs);
        assertEquals("12.9716", map.branches.get(0).getLatitude());
        assertEquals("560001", map.branches.get(0).getPincode());
    }

    @Test
    public void productsAreListedByIdWithTheirDetails() throws Exception {
        LoginActivity activity = open(ProductsFragment.TAG);
        RecyclerView products = list(activity, R.id.rvProducts);
        // Three products, in the order the server sends them.
        assertEquals(3, products.getAdapter().getItemCount());
        assertEquals("Savings Account", text(products, 0, R.id.tvProductName));
        assertEquals("Gold Loan", text(products, 1, R.id.tvProductName));
        assertEquals("Fixed Deposit", text(products, 2, R.id.tvProductName));
        assertEquals("Loans against gold at low interest", text(products, 1, R.id.tvDescription));
    }

    @Test
    public void aFailedProductsRequestSaysSo() throws Exception {
        // With the server down, the request fails and the screen shows its generic error snackbar.
        server.down = true;
        LoginActivity activity = open(ProductsFragment.TAG);

        assertEquals(activity.getString(R.string.str_something_went_wrong), snackbar(activity));
    }

    @Test
    public void aProductWithALinkShowsTheLinkAndOpensIt() throws Exception {
        LoginActivity activity = open(ProductsFragment.TAG);
        RecyclerView products = list(activity, R.id.rvProducts);
        // Only a product that has a link shows the redirect icon: row 0 has none and row 1 has
        // one.
        View noLink = products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivRedirect);
        View link = products.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivRedirect);
        assertEquals(View.GONE, noLink.getVisibility());
        assertEquals(View.VISIBLE, link.getVisibility());

        link.performClick();
        // The started intent carries the product's own link as its data.
        assertEquals("http://127.0.0.1:18080/info/gold-loan.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void whatsNewListsTheNewsAndOpensALinkInTheWebScreen() throws Exception {
        LoginActivity activity = open(WhatsNewFragment.TAG);
        RecyclerView news = list(activity, R.id.rvWhatsNew);
        JSONArray sent = info().getJSONArray("whatsNew");
        // One row for each news item sent. A news link opens WebLoadActivity with the URL in the
        // WEBURL extra, whereas a product link starts an intent that carries the link as data.
        assertEquals(sent.length(), news.getAdapter().getItemCount());
        assertEquals(sent.getJSONObject(0).getString("msg"), text(news, 0, R.id.tvTitle));
        View noLink = news.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivLink);
        View link = news.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivLink);
        assertEquals(View.GONE, noLink.getVisibility());
        assertEquals(View.VISIBLE, link.getVisibility());

        link.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebLoadActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(sent.getJSONObject(1).getString("url"), web.getStringExtra("WEBURL"));
    }

    @Test
    public void faqAnswersOpenAndCloseOnATap() throws Exception {
        LoginActivity activity = open(FaqFragment.TAG);
        RecyclerView faqs = list(activity, R.id.rvFaq);
        assertEquals("1. How do I register for mobile banking?", text(faqs, 0, R.id.tvFaqQuestion));
        // The answer starts hidden. Tapping the question shows it, and tapping the arrow hides it
        // again.
        View answer = faqs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvFaqAns);
        assertEquals(View.GONE, answer.getVisibility());
        faqs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvFaqQuestion).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        faqs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivArrow).performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    public void feedbackIsSentToTheBankAndTheScreenCloses() throws Exception {
        // Registers the device so FKDC is stored, and the feedback must carry that number as
        // mobileNo.
        TestDevice.registered();
        LoginActivity activity = open(FeedbackFragment.TAG);
        TextView field = activity.findViewById(R.id.etFeedback);
        activity.findViewById(R.id.btnSendFeed).performClick();
        // Empty feedback sets an error on the field and sends nothing.
        assertEquals(activity.getString(R.string.str_feedback_empty), field.getError().toString());

        field.setText("The branch list is very useful");
        activity.findViewById(R.id.btnSendFeed).performClick();
        assertEquals("Thank you for your feedback", snackbar(activity));
        assertEquals("", field.getText().toString());
        JSONObject stored = info().getJSONArray("feedback").getJSONObject(0);
        assertEquals("The branch list is very useful", stored.getString("feedback"));
        assertEquals(SecurePrefs.getInstance().getSecureValue("FKDC"), stored.getString("mobileNo"));
        // Two seconds after the thanks, the activity finishes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreServicesRoutesEachRowByItsTitle() throws Exception {
        LoginActivity activity = open(ProductsFragment.TAG);
        // Pushes the more-services list over products. A row routes by its title, so row 1 leads
        // back to ProductsFragment.
        UiHelper.addFragment(activity.getSupportFragmentManager(), new MoreServicesFragment(), R.id.loginContainer, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView rows = list(activity, R.id.rvMore);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("FAQ", text(rows, 0, R.id.tvMoreTitle));
        assertEquals("Find details for savings bank account, loans, insurance and much more.", text(rows, 1, R.id.tvMoreDetails));

        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof ProductsFragment);
    }

    @Test
    public void aFriendIsReferredOnceWithValidDetails() throws Exception {
        TestDevice.registered();
        LoginActivity activity = open(ProductsFragment.TAG);
        UiHelper.addFragment(activity.getSupportFragmentManager(), new ReferFriendFragment(), R.id.loginContainer, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView name = activity.findViewById(R.id.etReferName);
        TextView email = activity.findViewById(R.id.etReferEmail);
        TextView mobile = activity.findViewById(R.id.etReferMobile);
        name.setText("Ravi Kumar");
        email.setText("ravi.example");
        mobile.setText("9812345678");
        activity.findViewById(R.id.btnSendFeed).performClick();
        // An email without an @ sets an error, and no referral reaches the server.
        assertNotNull(email.getError());
        assertEquals(0, info().getJSONArray("referrals").length());

        email.setText("ravi@mail.example");
        activity.findViewById(R.id.btnSendFeed).performClick();
        assertEquals("Thank you for referring Ravi Kumar", snackbar(activity));
        JSONObject stored = info().getJSONArray("referrals").getJSONObject(0);
        assertEquals("9812345678", stored.getString("friendMobileNo"));
        assertEquals("ravi@mail.example", stored.getString("friendEmail"));
        // After a referral succeeds, the referral form is gone and the products screen underneath
        // shows again.
        assertTrue(shown(activity) instanceof ProductsFragment);
    }

    @Test
    public void aPinCodeWithoutBranchesShowsTheWarning() throws Exception {
        LoginActivity activity = open(BranchListFragment.TAG);
        android.os.Bundle args = new android.os.Bundle();
        args.putString("state", "Karnataka");
        args.putString("city", "Bengaluru");
        // A pin code for which the server has no branch, so the list shows the snackbar and its
        // warning view.
        args.putString("pinCode", "560099");
        UiHelper.addFragment(activity.getSupportFragmentManager(), new BranchListFragment(), R.id.loginContainer, args);
        assertEquals("No branches found", snackbar(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvWarning).getVisibility());
    }

    @Test
    public void aFriendAlreadyReferredIsRefused() throws Exception {
        TestDevice.registered();
        // Seeds an earlier referral with the same mobile number before the screen opens, so the
        // server refuses the new one.
        info().getJSONArray("referrals")
                .put(new JSONObject().put("friendMobileNo", "9812345678"));
        LoginActivity activity = open(ProductsFragment.TAG);
        UiHelper.addFragment(activity.getSupportFragmentManager(), new ReferFriendFragment(), R.id.loginContainer, null);
        ((TextView) activity.findViewById(R.id.etReferName)).setText("Ravi Kumar");
        ((TextView) activity.findViewById(R.id.etReferEmail)).setText("ravi@mail.example");
        ((TextView) activity.findViewById(R.id.etReferMobile)).setText("9812345678");
        activity.findViewById(R.id.btnSendFeed).performClick();
        // The refusal arrives asynchronously, so the test waits for a toast before it reads it.
        TestDevice.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        assertEquals("This friend has already been referred", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof ReferFriendFragment);
    }

    @Test
    public void withoutANetworkContactUsOffersToRetry() throws Exception {
        android.net.ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        // With no active network, Contact Us shows a sheet that offers a retry. Cancelling the
        // sheet finishes the activity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity activity = open(ContactUsFragment.TAG);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(activity.getString(R.string.no_network), ((TextView) sheet.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals(activity.getString(R.string.str_retry), ((TextView) sheet.findViewById(R.id.btnRetry)).getText().toString());
        sheet.findViewById(R.id.tvCancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
