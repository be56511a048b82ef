/*
 * Robolectric tests that drive OmniBBPSActivity through bill payment, mobile recharge, payment
 * search and complaint flows against a BankServer. The server's "bbps" JSON supplies the values
 * the tests expect, and it also records the payments and complaints the screen sends. Each test
 * logs a customer in through BbpsScreens.loggedIn and launches the activity, adding a "catname"
 * extra when it should open one category. It then waits with TestDevice.idleUntil for the
 * asynchronous answers before it asserts on views and on the server's JSON. The helpers
 * openBiller, fetchBill and pay must run in that order: a biller's fields exist only after its
 * location and name are chosen, and paying needs a fetched amount.
 */
package app.bbps2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.bbps.OmniBBPSActivity;
import com.misanor.kdcc.bbps.model.PayBillDetailsModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import bankserver.BankServer;
import testsupport.TestDevice;

/**
 * The Omni bill payment jobs (OmniBBPSActivity) against the bank server stand-in, whose "bbps"
 * data holds the categories, the billers with their location and authenticators, the customer's
 * bills and payments, complaint dispositions and the complaints raised.
 */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentJobsTest {
    /**
     * Tests change this server's state before launching (the down flag, partial_pay, a convenience
     * fee) to shape its answers, and read it afterwards to see what the screen sent.
     */
    private BankServer server;
    /**
     * Set by each test or by openBiller; text, fetchBill, pay and the complaint helpers all read
     * it, so they only work after a launch.
     */
    private OmniBBPSActivity screen;

    /**
     * The property must be set before anything builds a spinner, so it comes ahead of the login
     * and every launch.
     */
    @Before
    public void customer() throws Exception {
        // A spinner notifies its listener once per choice, as on a phone.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Logs the customer in and keeps the server so that tests can reach its state.
        server = BbpsScreens.loggedIn();
    }

    /**
     * Clears the spinner property so that it does not carry into test classes that run later in
     * the same JVM.
     */
    @After
    public void spinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Returns the live "bbps" object of the server state, so a put on it before a launch changes
     * what the screen is later served.
     */
    private JSONObject bbps() throws Exception {
        return server.state.root.getJSONObject("bbps");
    }

    @Test
    public void theDashboardShowsTheBillerCategoriesAndTheRecentPayments() throws Exception {
        screen = BbpsScreens.launch(OmniBBPSActivity.class, BbpsScreens.intent(OmniBBPSActivity.class));
        RecyclerView grid = screen.findViewById(R.id.recycle);
        // Categories arrive asynchronously, so the adapter stays null until they are loaded.
        TestDevice.idleUntil(() -> grid.getAdapter() != null, 20000);
        // The pager shows a placeholder page until the recent payments, asked for after the
        // categories, arrive.
        JSONObject payment = bbps().getJSONArray("payments").getJSONObject(0);
        // Waits for the amount as the pager renders it, the rupee sign and a space before
        // payment_amount, e.g. "150" is looked for as "₹ 150".
        TestDevice.idleUntil(() -> BbpsScreens.showsText(screen, "₹ " + payment.optString("payment_amount")), 20000);

        JSONArray categories = bbps().getJSONArray("categories");
        // One grid cell per category in the server data.
        assertEquals(categories.length(), grid.getAdapter().getItemCount());
        assertTrue(BbpsScreens.showsText(screen, categories.getString(0)));
    }

    @Test
    public void aDashboardWhoseRequestFailsSaysSo() throws Exception {
        // With down set, every request of the screen fails, so the dashboard's first load already
        // hits the error path.
        server.down = true;
        screen = BbpsScreens.launch(OmniBBPSActivity.class, BbpsScreens.intent(OmniBBPSActivity.class));

        // The snackbar text view exists only once the failure has been reported, which is why its
        // presence is the wait condition.
        TestDevice.idleUntil(() -> screen.findViewById(R.id.snackbar_text) != null, 20000);
        assertEquals(screen.getString(R.string.str_something_went_wrong), text(R.id.snackbar_text));
    }

    @Test
    public void aBillersFieldsAppearOnceItsLocationAndNameAreChosen() throws Exception {
        // openBiller has already waited for the biller-state dialog, so the generated fields are
        // in place when the assertions run.
        JSONObject biller = openBiller();

        JSONObject authenticator = biller.getJSONArray("authenticators").getJSONObject(0);
        // The first authenticator field is found under view id 0. fieldLayout climbs to its
        // TextInputLayout, whose hint must be the authenticator's parameter_name.
        assertEquals(authenticator.getString("parameter_name"), fieldLayout(screen.findViewById(0)).getHint().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_fetch_bill_amt).getVisibility());
        // The dialog message embeds the biller's billerState between fixed text.
        assertEquals("The Biller services are currently " + biller.getString("billerState")
                + ". Do you want to continue, click on OK button to continue", dialogMessage());
    }

    @Test
    public void fetchingTheBillShowsItsAmountDatesAndConsumer() throws Exception {
        openBiller();
        JSONObject bill = fetchBill();

        // fetchBill has already waited for et_amount to fill, so the other fields of the same
        // answer are set as well.
        assertEquals(bill.getString("net_billamount"), text(R.id.et_amount));
        assertEquals(bill.getString("billduedate"), text(R.id.et_bill_due_date));
        assertEquals(bill.getString("customer_name"), text(R.id.et_customername));
        // The total is the bill amount with two decimals, e.g. a net_billamount of "450" must show
        // as "450.00".
        assertEquals(String.format("%.2f", Double.parseDouble(bill.getString("net_billamount"))), text(R.id.et_totalamount));
    }

    @Test
    public void payingWithTheTransactionPinShowsTheReceiptAndPaysTheBill() throws Exception {
        openBiller();
        JSONObject bill = fetchBill();
        // Counted before paying so that exactly one new payment can be checked.
        int paymentsBefore = bbps().getJSONArray("payments").length();

        // The server accepts 4321 as the transaction PIN; aWrongTransactionPinPaysNothing uses
        // 1111, which it refuses.
        pay("4321");

        TestDevice.idleUntil(() -> BbpsScreens.shown(screen) instanceof ReceiptFragment, 20000);
        assertEquals("Success", text(R.id.tv_res_type));
        JSONArray payments = bbps().getJSONArray("payments");
        // Exactly one payment is appended, and it is the last element of the array.
        assertEquals(paymentsBefore + 1, payments.length());
        JSONObject payment = payments.getJSONObject(payments.length() - 1);
        assertEquals(bill.getString("net_billamount"), payment.getString("payment_amount"));
        // The reference line is the txn_ref_id string, a space, then the id.
        assertTrue(text(R.id.tv_reference_id).startsWith(screen.getString(R.string.txn_ref_id) + " "));
    }

    @Test
    public void theReceiptTotalAddsTheConvenienceFeesToTheBill() throws Exception {
        // Setting the first fee entry of the first biller to 1.50 before openBiller means the
        // fetched bill carries that fee into the receipt.
        bbps().getJSONArray("billers").getJSONObject(0).getJSONArray("customer_conv_fee").getJSONObject(0).put("bou_conv_fee", "1.50");
        openBiller();
        JSONObject bill = fetchBill();

        pay("4321");

        TestDevice.idleUntil(() -> BbpsScreens.shown(screen) instanceof ReceiptFragment, 20000);
        String total = null;
        // Scans the receipt rows and keeps the value of the last one keyed "Total Amount". If
        // there is none, total stays null and the assertion fails.
        for (PayBillDetailsModel row : ((ReceiptFragment) BbpsScreens.shown(screen)).billDetailsList) {
            total = row.getKey().equals("Total Amount") ? row.getValue() : total;
        }
        // Bill amount plus fee at two decimals, e.g. 450 + 1.5 gives "451.50".
        assertEquals(String.format("%.2f", Double.parseDouble(bill.getString("net_billamount")) + 1.5), total);
    }

    @Test
    public void aPartPaymentAmountMayBeginWithADecimalPoint() throws Exception {
        // partial_pay "Y" lets the customer edit the amount, which is what allows the lone "."
        // below to be typed.
        bbps().getJSONArray("billers").getJSONObject(0).put("partial_pay", "Y");
        openBiller();
        fetchBill();
        String total = text(R.id.et_totalamount);

        ((EditText) screen.findViewById(R.id.et_amount)).setText(".");

        // A lone decimal point must leave the total as it was, rather than fail to parse or reset
        // it.
        assertEquals(total, text(R.id.et_totalamount));
    }

    @Test
    public void aWrongTransactionPinPaysNothing() throws Exception {
        openBiller();
        fetchBill();
        int paymentsBefore = bbps().getJSONArray("payments").length();

        pay("1111");

        // Waits for a dialog that is not the biller-state one, which is the PIN refusal. Both
        // checks call dialogMessage again, so they read the latest dialog each time.
        TestDevice.idleUntil(() -> !dialogMessage().isEmpty() && !dialogMessage().startsWith("The Biller services are currently"), 20000);
        // After the refusal the screen stays on the bill form and the server holds no new payment.
        assertTrue(BbpsScreens.shown(screen) instanceof BillPayFragment);
        assertEquals(paymentsBefore, bbps().getJSONArray("payments").length());
    }

    @Test
    public void aComplaintAgainstAPaymentIsRaised() throws Exception {
        screen = BbpsScreens.launch(OmniBBPSActivity.class, BbpsScreens.intent(OmniBBPSActivity.class));
        // Opens the complaint form from the dashboard.
        BbpsScreens.tap(screen.findViewById(R.id.btn_complaints));
        Spinner type = screen.findViewById(R.id.spn_complaint_type);
        // Position 0 is not chosen here; every wait for a count above 1 expects a real row at
        // position 1.
        type.setSelection(1);
        Spinner reasons = screen.findViewById(R.id.spn_complaint_reason);
        // The reasons for the chosen type load asynchronously, only after the type is selected.
        TestDevice.idleUntil(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() > 1, 20000);
        String paymentId = bbps().getJSONArray("payments").getJSONObject(0).getString("paymentid");
        ((EditText) screen.findViewById(R.id.et_trans_id)).setText(paymentId);
        // The transaction id is typed before the reason is chosen.
        reasons.setSelection(1);
        ((EditText) screen.findViewById(R.id.et_complaint_description)).setText("Amount debited twice");
        raiseComplaint();

        // tv_message belongs to the receipt that raiseComplaint waited for.
        assertEquals("Complaint Raised Successfully", text(R.id.tv_message));
        JSONObject complaint = bbps().getJSONArray("complaints").getJSONObject(0);
        assertEquals(paymentId, complaint.getString("paymentid"));
        // The stored disposition is the reason shown at position 1, the first entry of the
        // server's dispositions.
        assertEquals(bbps().getJSONArray("dispositions").getString(0), complaint.getString("disposition"));
    }

    @Test
    public void aServiceComplaintAgainstAnAgentIsRaised() throws Exception {
        screen = BbpsScreens.launch(OmniBBPSActivity.class, BbpsScreens.intent(OmniBBPSActivity.class));
        BbpsScreens.tap(screen.findViewById(R.id.btn_complaints));
        ((Spinner) screen.findViewById(R.id.spn_complaint_type)).setSelection(2);
        Spinner reasons = screen.findViewById(R.id.spn_complaint_reason);
        TestDevice.idleUntil(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() > 1, 20000);
        // The participation spinner appears only for the service complaint type chosen at position
        // 2.
        Spinner participation = screen.findViewById(R.id.spn_participation_type);
        assertTrue(participation.isShown());
        // Position 2 picks an agent complaint, which makes the reasons load from
        // complaintReasons.AGENT.
        participation.setSelection(2);
        String reason = bbps().getJSONObject("complaintReasons").getJSONArray("AGENT").getString(0);
        // The reasons list is refilled after the participation changes, so the test waits for the
        // agent reason before selecting it; otherwise it would select a row of the earlier list.
        TestDevice.idleUntil(() -> reason.equals(reasons.getAdapter().getItem(1)), 20000);
        reasons.setSelection(1);
        ((EditText) screen.findViewById(R.id.et_complaint_description)).setText("Agent asked for a fee");
        raiseComplaint();

        assertEquals(reason, bbps().getJSONArray("complaints").getJSONObject(0).getString("disposition"));
    }

    @Test
    public void aServiceComplaintAgainstABillerIsRaised() throws Exception {
        screen = BbpsScreens.launch(OmniBBPSActivity.class, BbpsScreens.intent(OmniBBPSActivity.class));
        BbpsScreens.tap(screen.findViewById(R.id.btn_complaints));
        ((Spinner) screen.findViewById(R.id.spn_complaint_type)).setSelection(2);
        Spinner reasons = screen.findViewById(R.id.spn_complaint_reason);
        TestDevice.idleUntil(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() > 1, 20000);
        ((Spinner) screen.findViewById(R.id.spn_participation_type)).setSelection(1);
        // the biller rows fill one after another: categories, then a category's locations and billers
        for (int spinner : new int[]{R.id.spn_biller_category, R.id.spn_biller_lcation, R.id.spn_biller}) {
            // Each spinner is filled only after the one before it is chosen, so the loop waits for
            // rows on each one in turn before selecting.
            Spinner rows = screen.findViewById(spinner);
            TestDevice.idleUntil(() -> rows.getAdapter().getCount() > 1, 20000);
            rows.setSelection(1);
        }
        // After a biller is chosen, the reasons come from complaintReasons.BILLER.
        String reason = bbps().getJSONObject("complaintReasons").getJSONArray("BILLER").getString(0);
        TestDevice.idleUntil(() -> reason.equals(reasons.getAdapter().getItem(1)), 20000);
        reasons.setSelection(1);
        raiseComplaint();

        assertEquals(reason, bbps().getJSONArray("complaints").getJSONObject(0).getString("disposition"));
    }

    @Test
    public void aComplaintAgainstAPaymentPickedFromADateRangeIsRaised() throws Exception {
        screen = BbpsScreens.launch(OmniBBPSActivity.class, BbpsScreens.intent(OmniBBPSActivity.class));
        BbpsScreens.tap(screen.findViewById(R.id.btn_complaints));
        // The duration search swaps the id field for two date fields and a payment list.
        BbpsScreens.tap(screen.findViewById(R.id.rb_search_by_duration));
        pickDate(R.id.et_from_date, 2026, 11, 1);
        pickDate(R.id.et_to_date, 2026, 11, 10);
        // Once both dates are set, the screen looks up payments in that range and shows them in a
        // dialog.
        TestDevice.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view) != null, 20000);
        RecyclerView payments = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // A RecyclerView creates its view holders only during layout, so the list is measured and
        // laid out by hand; without this, findViewHolderForAdapterPosition returns null.
        payments.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        payments.layout(0, 0, 1080, 2000);
        // Tapping the first row fills the complaint with that payment.
        BbpsScreens.tap(payments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cell));
        Spinner reasons = screen.findViewById(R.id.spn_complaint_reason);
        TestDevice.idleUntil(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() > 1, 20000);
        reasons.setSelection(1);
        raiseComplaint();

        // The complaint carries the id of the first payment, the row that was tapped.
        assertEquals(bbps().getJSONArray("payments").getJSONObject(0).getString("paymentid"),
                bbps().getJSONArray("complaints").getJSONObject(0).getString("paymentid"));
    }

    /** Submits the complaint form, confirms its sheet and waits for the receipt. */
    private void raiseComplaint() throws InterruptedException {
        // Submit opens a confirmation sheet; the complaint is sent only after its cl_confirm is
        // tapped.
        BbpsScreens.tap(screen.findViewById(R.id.btn_submit));
        BbpsScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cl_confirm));
        TestDevice.idleUntil(() -> BbpsScreens.shown(screen) instanceof ReceiptFragment, 20000);
    }

    /**
     * Opens the field's DatePickerDialog and confirms a date. The month is zero-based, as in
     * DatePicker.updateDate.
     */
    private void pickDate(int field, int year, int month, int day) {
        BbpsScreens.tap(screen.findViewById(field));
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // The positive button fires the dialog's date listener, which fills the field.
        BbpsScreens.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void paymentsOfADateRangeAreListed() throws Exception {
        screen = BbpsScreens.launch(OmniBBPSActivity.class, BbpsScreens.intent(OmniBBPSActivity.class));
        BbpsScreens.tap(screen.findViewById(R.id.btn_search_bill_payment));
        // Calls the listeners directly with no picker, skipping the dialogs. They fill the date
        // fields as a picked date would.
        new DatePickerListener((EditText) screen.findViewById(R.id.et_from_date)).onDateSet(null, 2026, 11, 1);
        new DateSetListener((EditText) screen.findViewById(R.id.et_to_date)).onDateSet(null, 2026, 11, 10);
        BbpsScreens.tap(screen.findViewById(R.id.btn_search));

        // The search result replaces the form with a TransactionListFragment.
        TestDevice.idleUntil(() -> BbpsScreens.shown(screen) instanceof TransactionListFragment, 20000);
        JSONObject payment = bbps().getJSONArray("payments").getJSONObject(0);
        assertTrue(BbpsScreens.showsText(screen, payment.getString("biller_name")));
        assertTrue(BbpsScreens.showsText(screen, "₹ " + payment.getString("payment_amount")));
    }

    @Test
    public void raisedComplaintsAreTracked() throws Exception {
        // Adds a complaint to the server before launch so that the track tab has one to show.
        bbps().getJSONArray("complaints").put(new JSONObject().put("complaintid", "CMP1001").put("complaint_status", "ASSIGNED")
                .put("complaint_type", "Transaction").put("complaint_desc", "Amount debited twice"));
        screen = BbpsScreens.launch(OmniBBPSActivity.class, BbpsScreens.intent(OmniBBPSActivity.class));
        BbpsScreens.tap(screen.findViewById(R.id.btn_complaints));
        androidx.viewpager.widget.ViewPager tabs = screen.findViewById(R.id.container);
        // Tab 1 holds the track page; idle lets it attach before btn_track is looked up.
        tabs.setCurrentItem(1);
        BbpsScreens.idle();
        BbpsScreens.tap(screen.findViewById(R.id.btn_track));

        // Tracking opens a details fragment with the complaint's id and status.
        TestDevice.idleUntil(() -> BbpsScreens.shown(screen) instanceof ComplaintDetailsFragment, 20000);
        assertTrue(BbpsScreens.showsText(screen, "CMP1001"));
        assertTrue(BbpsScreens.showsText(screen, "ASSIGNED"));
    }

    @Test
    public void aMobileIsRechargedWithAPlanOfItsOperator() throws Exception {
        JSONObject operator = bbps().getJSONArray("operators").getJSONObject(0);
        JSONObject plan = bbps().getJSONArray("plans").getJSONObject(0);
        screen = BbpsScreens.launch(OmniBBPSActivity.class,
                BbpsScreens.intent(OmniBBPSActivity.class).putExtra("catname", "Mobile Prepaid"));
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(operator.getString("series") + "43210");
        BbpsScreens.tap(screen.findViewById(R.id.tv_verify));
        View plans = screen.findViewById(R.id.btn_plans);
        // The plans button is shown only after the operator lookup returns.
        TestDevice.idleUntil(() -> plans.getVisibility() == View.VISIBLE, 20000);
        // The pause and idle let the operator spinner settle on its selection before the selected
        // view is read.
        Thread.sleep(500);
        BbpsScreens.idle();
        // The selected operator row shows the operator's billerName.
        assertEquals(operator.getString("billerName"), ((TextView) ((Spinner) screen.findViewById(R.id.spn_operator_series)).getSelectedView()).getText().toString());

        BbpsScreens.tap(plans);
        BbpsRechargeFragment recharge = (BbpsRechargeFragment) BbpsScreens.shown(screen);
        // The plans open in a dialog that the fragment keeps in plansDialog, so the wait polls
        // that field.
        TestDevice.idleUntil(() -> recharge.plansDialog != null && recharge.plansDialog.isShowing(), 20000);
        RecyclerView planList = recharge.plansDialog.findViewById(R.id.rv_plans_details);
        // Laid out by hand for the same reason as the payment list: no view holders exist without
        // layout.
        planList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        planList.layout(0, 0, 1080, 2000);
        BbpsScreens.tap(planList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cell));
        // Picking a plan copies its amount into the amount field.
        assertEquals(plan.getString("amount"), text(R.id.et_amount));

        ((Spinner) screen.findViewById(R.id.spn_account)).setSelection(1);
        // Lets the account choice reach the fragment before proceed is tapped.
        BbpsScreens.idle();
        // The first tap on proceed turns the button into "Pay", and only the second tap starts the
        // payment.
        BbpsScreens.tap(screen.findViewById(R.id.btn_proceed));
        TestDevice.idleUntil(() -> text(R.id.btn_proceed).equals("Pay"), 20000);
        int paymentsBefore = bbps().getJSONArray("payments").length();
        BbpsScreens.tap(screen.findViewById(R.id.btn_proceed));
        // The confirmation sheet leads to the PIN sheet, which is then the latest dialog.
        BbpsScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cl_confirm));
        Dialog pinSheet = ShadowDialog.getLatestDialog();
        ((EditText) pinSheet.findViewById(R.id.etAddPayeePin)).setText("4321");
        BbpsScreens.tap(pinSheet.findViewById(R.id.btnConfirmPayee));

        TestDevice.idleUntil(() -> BbpsScreens.shown(screen) instanceof ReceiptFragment, 20000);
        assertEquals("Success", text(R.id.tv_res_type));
        JSONArray payments = bbps().getJSONArray("payments");
        assertEquals(paymentsBefore + 1, payments.length());
        // The recharge is recorded against the operator's billerId.
        assertEquals(operator.getString("billerId"), payments.getJSONObject(payments.length() - 1).getString("billerid"));
    }

    /** Opens the first biller of the stand-in's data through its category, location and name. */
    private JSONObject openBiller() throws Exception {
        // The first biller in the server data; the catname extra opens its category directly.
        JSONObject biller = bbps().getJSONArray("billers").getJSONObject(0);
        screen = BbpsScreens.launch(OmniBBPSActivity.class,
                BbpsScreens.intent(OmniBBPSActivity.class).putExtra("catname", biller.getString("biller_category")));
        Spinner locations = screen.findViewById(R.id.spn_biller_location);
        // Locations load after the category and billers after a location, so each spinner is
        // waited for before it is selected.
        TestDevice.idleUntil(() -> locations.getAdapter() != null && locations.getAdapter().getCount() > 1, 20000);
        locations.setSelection(1);
        Spinner billers = screen.findViewById(R.id.spn_biller_name);
        TestDevice.idleUntil(() -> billers.getAdapter() != null && billers.getAdapter().getCount() > 1, 20000);
        billers.setSelection(1);
        // The biller-state dialog appears once the biller is chosen, so it marks that the
        // authenticator fields have been built.
        TestDevice.idleUntil(() -> dialogMessage().startsWith("The Biller services are currently"), 20000);
        return biller;
    }

    /** Enters the consumer number of the first unpaid bill and fetches it. */
    private JSONObject fetchBill() throws Exception {
        // The first bill's consumer number goes into field id 0, the first authenticator field.
        JSONObject bill = bbps().getJSONArray("bills").getJSONObject(0);
        ((EditText) screen.findViewById(0)).setText(bill.getString("consumer"));
        BbpsScreens.tap(screen.findViewById(R.id.tv_fetch_bill_amt));
        // A non-empty amount marks the fetched bill as shown.
        TestDevice.idleUntil(() -> text(R.id.et_amount).length() > 0, 20000);
        return bill;
    }

    /**
     * Account position 1, then the same confirm and PIN steps as the recharge; the caller waits
     * for the outcome.
     */
    private void pay(String pin) {
        ((Spinner) screen.findViewById(R.id.spn_account)).setSelection(1);
        BbpsScreens.idle();
        BbpsScreens.tap(screen.findViewById(R.id.btn_proceed));
        BbpsScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cl_confirm));
        Dialog pinSheet = ShadowDialog.getLatestDialog();
        ((EditText) pinSheet.findViewById(R.id.etAddPayeePin)).setText(pin);
        BbpsScreens.tap(pinSheet.findViewById(R.id.btnConfirmPayee));
    }

    /**
     * Climbs the parents until a TextInputLayout; with none above, the walk reaches a null parent
     * and throws NullPointerException.
     */
    private static TextInputLayout fieldLayout(View field) {
        View view = field;
        while (!(view instanceof TextInputLayout)) {
            view = (View) view.getParent();
        }
        return (TextInputLayout) view;
    }

    /** The message of the dialog the screen last showed, "" when none. */
    private static String dialogMessage() {
        // Empty text when no dialog has been shown or the dialog has no tvMessage, so callers can
        // test it with startsWith and isEmpty.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.tvMessage);
        return message == null ? "" : message.getText().toString();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * screen lacks it.
     */
    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
