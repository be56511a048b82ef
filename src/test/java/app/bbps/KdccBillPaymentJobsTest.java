/*
 * Drives each bill payment job through the real screens under Robolectric, as the customer
 * BbpsScreens.loggedIn sets up, and checks both what the screens show and what the BankServer
 * records. Expected values are read from the server's JSON through kdcc() rather than repeated
 * here. When a job starts another activity, the test takes the started Intent and launches a new
 * KDCCBBPSActivity with it.
 */
package app.bbps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.kdccbbps.KDCCBBPSActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.bbps2.BbpsScreens;
import bankserver.BankServer;
import testsupport.TestDevice;

/**
 * The KDCC bill payment jobs (KDCCBBPSActivity) against the bank server stand-in, whose
 * "bbps"."kdcc" data holds the categories, locations, billers with their parameters, bills, the
 * convenience fee and the customer's last transactions.
 */
@RunWith(RobolectricTestRunner.class)
public class KdccBillPaymentJobsTest {
    /**
     * Set by loggedIn before each test; its state.root is the JSON the server reads and writes, so
     * asserts made after an action see what the requests changed.
     */
    private BankServer server;

    @Before
    public void customer() throws Exception {
        // A system property is JVM-wide, so it is set before any activity is built and cleared
        // after each test to keep it out of other test classes.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        server = BbpsScreens.loggedIn();
    }

    @After
    public void spinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * org.json returns the nested object itself, not a copy, so a read made after an action shows
     * the server's changes.
     */
    private JSONObject kdcc() throws Exception {
        return server.state.root.getJSONObject("bbps").getJSONObject("kdcc");
    }

    /**
     * Waits up to 20 seconds each for the category grid and the recent payments pager to receive
     * adapters; without these waits the first asserts could run before the replies are handled.
     */
    private KDCCBBPSActivity home() throws Exception {
        KDCCBBPSActivity screen = BbpsScreens.launch(KDCCBBPSActivity.class, BbpsScreens.intent(KDCCBBPSActivity.class));
        RecyclerView grid = screen.findViewById(R.id.recycle);
        TestDevice.idleUntil(() -> grid.getAdapter() != null, 20000);
        ViewPager recent = screen.findViewById(R.id.recent_payment_view_pager);
        TestDevice.idleUntil(() -> recent.getAdapter() != null, 20000);
        return screen;
    }

    @Test
    public void theHomeScreenShowsTheCategoriesAndTheLastTransactions() throws Exception {
        KDCCBBPSActivity screen = home();

        RecyclerView grid = screen.findViewById(R.id.recycle);
        assertEquals(kdcc().getJSONArray("categories").length(), grid.getAdapter().getItemCount());
        assertTrue(BbpsScreens.showsText(screen, kdcc().getJSONArray("categories").getJSONObject(0).getString("CatName")));
        assertTrue(BbpsScreens.showsText(screen, kdcc().getJSONArray("transactions").getJSONObject(0).getString("billerName")));
    }

    @Test
    public void aFetchedBillIsPaidWithTheTransactionPin() throws Exception {
        KDCCBBPSActivity screen = home();
        RecyclerView grid = screen.findViewById(R.id.recycle);
        // findViewHolderForAdapterPosition gives a holder only once the grid has laid out, which
        // home() has already waited for; tapping its image opens the first category.
        BbpsScreens.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image));
        assertTrue(BbpsScreens.shown(screen) instanceof BillPayFragment);
        Spinner locations = screen.findViewById(R.id.spn_biller_location);
        // Waits for more than one entry so that index 1 exists; the biller spinner is awaited only
        // after this selection because its entries arrive later.
        TestDevice.idleUntil(() -> locations.getAdapter() != null && locations.getAdapter().getCount() > 1, 20000);
        locations.setSelection(1);
        Spinner billers = screen.findViewById(R.id.spn_biller_name);
        TestDevice.idleUntil(() -> billers.getAdapter() != null && billers.getAdapter().getCount() > 1, 20000);
        billers.setSelection(1);
        // The biller's first parameter field is found by id 0, so the wait is for a view with that
        // id to exist as an EditText.
        TestDevice.idleUntil(() -> screen.findViewById(0) instanceof EditText, 20000);
        JSONObject bill = kdcc().getJSONArray("bills").getJSONObject(0);
        ((EditText) screen.findViewById(0)).setText(bill.getString("Param1"));
        BbpsScreens.tap(screen.findViewById(R.id.tv_fetch_bill_amt));
        EditText amount = screen.findViewById(R.id.et_amount);
        TestDevice.idleUntil(() -> amount.getText().length() > 0, 20000);
        // This literal depends on the first bill in the server data; if that data changes, the
        // expected value changes with it.
        assertEquals("840.00", amount.getText().toString());
        Thread.sleep(1000);
        BbpsScreens.idle();
        ((Spinner) screen.findViewById(R.id.spn_account)).setSelection(1);
        ((EditText) screen.findViewById(R.id.et_remark)).setText("December bill");
        BbpsScreens.tap(screen.findViewById(R.id.btn_proceed));

        // getNextStartedActivity removes the recorded Intent from the queue; here it is the bill
        // details screen that Proceed started.
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Instant pay bill details", details.getStringExtra("flowIdentifier"));
        // A second activity is built from that Intent because Robolectric records a startActivity
        // without creating the target.
        KDCCBBPSActivity pay = BbpsScreens.launch(KDCCBBPSActivity.class, details);
        assertTrue(BbpsScreens.shown(pay) instanceof BillDetailsFragment);
        BbpsScreens.tap(pay.findViewById(R.id.btn_pay));
        // Pay opens a confirmation dialog, and its confirm view opens a second dialog for the PIN;
        // getLatestDialog is read after each tap to reach the newer dialog.
        BbpsScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cl_confirm));
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.etAddPayeePin)).setText("4321");
        // The typed 4321 has the four digits that loggedIn saved as the TPIN length.
        BbpsScreens.tap(pin.findViewById(R.id.btnConfirmPayee));

        TestDevice.idleUntil(() -> BbpsScreens.shown(pay) instanceof BillReceiptFragment, 20000);
        assertEquals("Success", ((TextView) pay.findViewById(R.id.tv_res_type)).getText().toString());
        assertEquals("PAID", kdcc().getJSONArray("bills").getJSONObject(0).getString("status"));
    }

    @Test
    public void aComplaintAgainstATransactionIsRegisteredAndTracked() throws Exception {
        KDCCBBPSActivity screen = home();
        // Opens the complaint form; the idle after each spinner selection lets that selection be
        // handled before the next one is made.
        BbpsScreens.tap(screen.findViewById(R.id.btn_complaints));
        ((Spinner) screen.findViewById(R.id.spn_complaint_type)).setSelection(1);
        BbpsScreens.idle();
        ((Spinner) screen.findViewById(R.id.spn_complaint_reason)).setSelection(1);
        BbpsScreens.idle();
        String txn = kdcc().getJSONArray("transactions").getJSONObject(0).getString("TXN_REF_ID");
        ((EditText) screen.findViewById(R.id.et_trans_id)).setText(txn);
        ((EditText) screen.findViewById(R.id.et_complaint_description)).setText("Amount debited, bill not updated");
        BbpsScreens.tap(screen.findViewById(R.id.btn_submit));

        // peek leaves the Intent in the queue, so the wait does not use it up before
        // getNextStartedActivity reads it.
        TestDevice.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
        Intent receipt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Biller Complaint", receipt.getStringExtra("flowIdentifier"));
        KDCCBBPSActivity done = BbpsScreens.launch(KDCCBBPSActivity.class, receipt);
        assertTrue(BbpsScreens.shown(done) instanceof BillReceiptFragment);
        assertTrue(BbpsScreens.showsText(done, kdcc().getJSONArray("billers").getJSONObject(0).getString("BlrId")));
        JSONObject complaint = kdcc().getJSONArray("complaints").getJSONObject(0);
        assertEquals(txn, complaint.getString("txnRefId"));
        // The stored disposition must equal the text of the reason selected on the first screen,
        // which getReason reads.
        assertEquals(getReason(screen), complaint.getString("disposition"));

        ViewPager tabs = screen.findViewById(R.id.container);
        // The first screen is still alive because the receipt opened in another activity; page 1
        // of its pager holds the tracking form.
        tabs.setCurrentItem(1);
        BbpsScreens.idle();
        Spinner types = screen.findViewById(R.id.spn_complaint_type);
        // The tracking fragment is taken from the child fragments of the fragment in
        // bbps_container at index 1, and its public fields are set directly.
        TrackComplaintFragment track = (TrackComplaintFragment) screen.getSupportFragmentManager().findFragmentById(R.id.bbps_container)
                .getChildFragmentManager().getFragments().get(1);
        track.complaintTypeSpinner.setSelection(1);
        track.complaintIdInput.setText(complaint.getString("complaintId"));
        BbpsScreens.tap(track.rootView.findViewById(R.id.btn_track));
        TestDevice.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
        Intent status = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Track Complaint", status.getStringExtra("flowIdentifier"));
        KDCCBBPSActivity shown = BbpsScreens.launch(KDCCBBPSActivity.class, status);
        assertTrue(BbpsScreens.showsText(shown, "ASSIGNED"));
    }

    @Test
    public void aPaymentIsFoundByItsTransactionId() throws Exception {
        KDCCBBPSActivity screen = home();
        BbpsScreens.tap(screen.findViewById(R.id.btn_search_bill_payment));
        JSONObject txn = kdcc().getJSONArray("transactions").getJSONObject(0);
        ((EditText) screen.findViewById(R.id.et_trans_id)).setText(txn.getString("TXN_REF_ID"));
        BbpsScreens.tap(screen.findViewById(R.id.btn_search));

        // The search reply replaces the form with the transaction list, whose rows must show the
        // same reference id and biller name.
        TestDevice.idleUntil(() -> BbpsScreens.shown(screen) instanceof TransactionListFragment, 20000);
        assertTrue(BbpsScreens.showsText(screen, txn.getString("TXN_REF_ID")));
        assertTrue(BbpsScreens.showsText(screen, txn.getString("billerName")));
    }

    /**
     * Reads the selected reason as text; it is called after submit and relies on the first screen
     * keeping its selection.
     */
    private static String getReason(KDCCBBPSActivity screen) {
        return ((Spinner) screen.findViewById(R.id.spn_complaint_reason)).getSelectedItem().toString();
    }
}
