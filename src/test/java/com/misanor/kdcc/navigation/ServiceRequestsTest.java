/*
 * Drives the service request forms that NavigationDetailsActivity hosts, against the bank server
 * that AccountsTestData signs in to. A test opens the activity either by a flowIdentifier extra or
 * by pushing a fragment through ServicesAdapter.openFragment. It then fills the form's fields
 * directly and goes through the confirm sheet and transaction PIN until SuccessFragment replaces
 * the form. Other tests check the cheque date window, the Form 15 total, the interest certificate
 * result, the debit card OTP step, track requests listed by status, the track tabs after
 * recreation, and a failed track reply. The spinner property is set before each test and cleared
 * after it.
 */
package com.misanor.kdcc.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.bbps.net.NetworkClient;
import app.banking.forms.BirthDateSetListener;
import app.banking.forms.ExpiryDateSetListener;
import app.banking.forms.FlagSettingsFragment;
import app.banking.forms.NavigationFlowIds;
import app.banking.forms.NomineeFragment;
import app.banking.forms.PayeeAddFragment;
import app.banking.forms.PayeeHostFragment;
import app.banking.forms.PrimaryDatePickerListener;
import app.banking.forms.SecondaryDatePickerListener;
import app.banking.forms.TrackRequestTabsFragment;
import app.banking.forms.TrackTabsFragment;
import app.banking.forms.TransactionPinFragment;
import app.navigation.ServicesAdapter;
import app.success.SuccessFragment;
import bankserver.BankServer;
import com.misanor.kdcc.account.AccountsTestData;
import testsupport.TestDevice;

/** The service requests reached from the services list and the side menu. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestsTest {

    /**
     * Holds the activity of the current test. It is reassigned after recreate because the
     * controller then hands out a new instance.
     */
    private NavigationDetailsActivity activity;

    @Before
    public void spinners() {
        // A spinner notifies its listener once per choice, as on a phone (Robolectric's own
        // notifies at once and again on layout, and a second reply can undo a later choice).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void spinnersAsBefore() {
        // Clearing the property restores the default spinner behaviour for test classes that run
        // later.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Builds the activity with an optional flowIdentifier extra and idles so its startup work
     * runs. If fromList is given, it pushes that fragment through a ServicesAdapter with an empty
     * list, the same call a tap on the services list makes. Returns the fragment then in the
     * details container. Callers cast it to the form they expect, so a wrong route fails with
     * ClassCastException.
     */
    private Fragment open(String flowIdentifier, Fragment fromList) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationDetailsActivity.class);
        // A null flow leaves the extra out and lets the activity show its default screen.
        if (flowIdentifier != null) {
            intent.putExtra("flowIdentifier", flowIdentifier);
        }
        activity = Robolectric.buildActivity(NavigationDetailsActivity.class, intent).setup().get();
        AccountsTestData.idle();
        if (fromList != null) {
            new ServicesAdapter(activity, "RaiseRequest", new ArrayList<>()).openFragment(fromList);
            AccountsTestData.idle();
        }
        return shown();
    }

    private Fragment shown() {
        // Looks only at the details container, so fragments held anywhere else are not considered.
        return activity.getSupportFragmentManager().findFragmentById(R.id.navigation_details_container);
    }

    private void waitForReceipt() throws InterruptedException {
        // Passes once the receipt screen has replaced the form. The 20000 ms limit matches the
        // other waits.
        TestDevice.idleUntil(() -> shown() instanceof SuccessFragment, 20000);
    }

    @Test
    public void aPositivePayChequeEndsOnItsReceipt() throws Exception {
        AccountsTestData.signedIn();
        // Adds a savings account so the account spinner has a second row to pick.
        AccountsTestData.account("SBA", null);
        PayeeAddFragment form = (PayeeAddFragment) open("PositivePay", null);
        // Index 1 picks the account added above rather than the spinner's first row.
        form.accountSpinner.setSelection(1);
        form.chequeNumberInput.setText("000321");
        Calendar today = Calendar.getInstance();
        // Calls the date listener directly instead of opening a picker. Today's date lies inside
        // the allowed cheque window.
        new ExpiryDateSetListener(form, Calendar.getInstance(), form.chequeDateInput)
                .onDateSet(null, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        form.amountInput.setText("2500");
        form.beneficiaryInput.setText("RAVI KUMAR");
        AccountsTestData.idle();
        form.submitButton.performClick();
        // Confirms on the sheet and then enters the transaction PIN, in the order the form asks
        // for them.
        AccountsTestData.sheet().findViewById(R.id.btnConfirmPayee).performClick();
        AccountsTestData.enterPin(AccountsTestData.TPIN);
        waitForReceipt();
    }

    @Test
    public void aChequeDatedMoreThanNinetyDaysAgoIsRefused() throws Exception {
        AccountsTestData.signedIn();
        PayeeAddFragment form = (PayeeAddFragment) open("PositivePay", null);
        Calendar old = Calendar.getInstance();
        // One hundred days back is past the ninety-day limit, so the listener leaves the date
        // field empty.
        old.add(Calendar.DAY_OF_MONTH, -100);
        new ExpiryDateSetListener(form, Calendar.getInstance(), form.chequeDateInput)
                .onDateSet(null, old.get(Calendar.YEAR), old.get(Calendar.MONTH), old.get(Calendar.DAY_OF_MONTH));
        assertEquals("", form.chequeDateInput.getText().toString());
    }

    @Test
    public void aNomineeUpdateEndsOnItsReceipt() throws Exception {
        AccountsTestData.signedIn();
        AccountsTestData.account("SBA", null);
        NomineeFragment form = (NomineeFragment) open("RequestNomineeUpdate", null);
        // The titles come from the bank, so the wait for more than one entry means at least one
        // title has arrived after the first row.
        TestDevice.idleUntil(() -> form.titles.size() > 1, 20000);
        form.accountSpinner.setSelection(1);
        form.titleSpinner.setSelection(1);
        form.nameInput.setText("RAVI RAO");
        form.relationInput.setText("Son");
        Calendar child = Calendar.getInstance();
        child.add(Calendar.YEAR, -10);
        // Month 0 and day 15 give 15 January ten years back, so the nominee is a minor and the
        // guardian fields must appear.
        new BirthDateSetListener(form, form.birthDateInput).onDateSet(null, child.get(Calendar.YEAR), 0, 15);
        assertEquals(View.VISIBLE, form.guardianLayout.getVisibility());
        form.guardianInput.setText("ASHA RAO");
        // Country, state and city form a chain: each choice requests the next list. So the test
        // idles and waits for each list before it selects from it.
        form.countrySpinner.setSelection(1);
        AccountsTestData.idle();
        TestDevice.idleUntil(() -> form.stateList.size() > 1, 20000);
        form.stateSpinner.setSelection(1);
        AccountsTestData.idle();
        TestDevice.idleUntil(() -> form.cityList.size() > 1, 20000);
        // Lets 1500 ms more pass after the city list has arrived, before choosing from it.
        AccountsTestData.settle(1500);
        form.citySpinner.setSelection(1);
        AccountsTestData.idle();
        form.submitButton.performClick();
        AccountsTestData.sheet().findViewById(R.id.btnConfirmPayee).performClick();
        AccountsTestData.enterPin(AccountsTestData.TPIN);
        waitForReceipt();
    }

    @Test
    public void aForm15DeclarationEndsOnItsReceipt() throws Exception {
        AccountsTestData.signedIn();
        FlagSettingsFragment form = (FlagSettingsFragment) open("Form15", null);
        // Waits for the financial year that the form loads from the bank.
        TestDevice.idleUntil(() -> !form.financialYear.isEmpty(), 20000);
        form.amountOne.setText("150000");
        // With one income entered, the total is that income: 150000.
        assertEquals("150000", form.totalAmount.getText().toString());
        // This form goes straight from submit to the PIN, with no confirm sheet.
        form.yesNoSpinner.setSelection(2);
        AccountsTestData.idle();
        form.submitButton.performClick();
        AccountsTestData.enterPin(AccountsTestData.TPIN);
        waitForReceipt();
    }

    @Test
    public void clearingAnIncomeOfTheForm15LeavesNoStaleTotal() throws Exception {
        AccountsTestData.signedIn();
        FlagSettingsFragment form = (FlagSettingsFragment) open("Form15", null);
        form.amountOne.setText("150000");
        form.amountTwo.setText("50000");
        // Emptying the second income must blank the total rather than keep 150000 + 50000 =
        // 200000. The next entry gives 150000 + 20000 = 170000.
        form.amountTwo.setText("");
        assertEquals("", form.totalAmount.getText().toString());
        form.amountTwo.setText("20000");
        assertEquals("170000", form.totalAmount.getText().toString());
    }

    @Test
    public void theInterestCertificateShowsInterestAndTax() throws Exception {
        AccountsTestData.signedIn();
        AccountsTestData.account("SBA", null);
        PayeeHostFragment form = (PayeeHostFragment) open(null, new PayeeHostFragment());
        form.accountSpinner.setSelection(1);
        form.yearSpinner.setSelection(1);
        Calendar today = Calendar.getInstance();
        // The financial year starts in April. From April on, the current year starts this calendar
        // year; from January to March it started the year before. Index 1 must show that year as
        // start-(start+1).
        int start = today.get(Calendar.MONTH) >= Calendar.APRIL ? today.get(Calendar.YEAR) : today.get(Calendar.YEAR) - 1;
        assertEquals(start + "-" + (start + 1), form.yearSpinner.getSelectedItem().toString());
        AccountsTestData.idle();
        form.submitButton.performClick();
        TestDevice.idleUntil(() -> form.resultView.getVisibility() == View.VISIBLE, 20000);
        // This request ends in text shown on the form, not on a receipt screen.
        assertTrue(form.resultView.getText().toString().startsWith("Interest Paid: "));
    }

    @Test
    public void aStandingInstructionEndsOnItsReceipt() throws Exception {
        AccountsTestData.signedIn();
        AccountsTestData.account("SBA", null);
        TransactionPinFragment form = (TransactionPinFragment) open("StandardInstruction", null);
        form.accountSpinner.setSelection(1);
        form.toAccountInput.setText("001200200000999");
        form.amountInput.setText("1000");
        form.frequencySpinner.setSelection(1);
        Calendar start = Calendar.getInstance();
        // Sets the start to today and the end to the same day a year later, through the listeners
        // the pickers would call.
        new PrimaryDatePickerListener(form).onDateSet(null, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        new SecondaryDatePickerListener(form).onDateSet(null, start.get(Calendar.YEAR) + 1, start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        AccountsTestData.idle();
        form.submitButton.performClick();
        AccountsTestData.sheet().findViewById(R.id.btnConfirmPayee).performClick();
        AccountsTestData.enterPin(AccountsTestData.TPIN);
        waitForReceipt();
    }

    @Test
    public void hotlistingADebitCardTakesThePinAndTheOtp() throws Exception {
        // Keeps the server so the OTP it generated can be read later.
        BankServer server = AccountsTestData.signedIn();
        AccountsTestData.account("SBA", null);
        NavigationFlowIds form = (NavigationFlowIds) open(NavigationFlowIds.FLOW_ID, null);
        form.accountSpinner.setSelection(1);
        AccountsTestData.idle();
        // The cards load for the chosen account, so the test waits for them before it selects one.
        TestDevice.idleUntil(() -> form.cards.size() > 1, 20000);
        form.cardSpinner.setSelection(1);
        form.optionSpinner.setSelection(1);
        AccountsTestData.idle();
        form.submitButton.performClick();
        AccountsTestData.enterPin(AccountsTestData.TPIN);
        // After the PIN, waits until the status view exists and the OTP dialog is showing.
        TestDevice.idleUntil(() -> form.statusView != null && form.otpDialog.isShowing(), 20000);
        // Types the last OTP the server issued for the registered mobile number into the dialog's
        // input.
        form.messageView.setText(server.state.lastOtp("9876543210"));
        form.otpDialog.findViewById(R.id.btnConfirmPayee).performClick();
        waitForReceipt();
    }

    @Test
    public void trackedRequestsAreListedByStatus() throws Exception {
        AccountsTestData.signedIn();
        open(null, null);
        // A one-row adapter holding the track request title.
        ServicesAdapter services = new ServicesAdapter(activity, "ServicesAndComplaints",
                Arrays.asList(activity.getString(R.string.raise_track_request_toolbar_title)));
        // A RecyclerView that is not attached anywhere. It is measured and laid out by hand so
        // that a real row view exists to click.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        list.setAdapter(services);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 400);
        // Keeps the list reference itself. The wait below ends when UserModel points to a
        // different list object, not when the old list's contents change.
        ArrayList<?> before = UserModel.getInstance().trackRequests;
        list.getChildAt(0).findViewById(R.id.cl_main).performClick();
        AccountsTestData.idle();
        assertTrue(shown() instanceof TrackTabsFragment);
        // The track tab asks the bank for the customer's requests and keeps them for the tabs by status.
        TestDevice.idleUntil(() -> UserModel.getInstance().trackRequests != before, 20000);
        // Opening the tabs through the "TrackRequest" path shows the Open and Closed tabs and sets
        // the action bar title checked below.
        new ServicesAdapter(activity, "TrackRequest", new ArrayList<>()).openFragment(new TrackRequestTabsFragment());
        AccountsTestData.idle();
        TabLayout tabs = shown().getView().findViewById(R.id.tabs);
        assertEquals("Open", tabs.getTabAt(0).getText().toString());
        assertEquals("Closed", tabs.getTabAt(1).getText().toString());
        assertEquals("ATM/Debit Card", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theTrackRequestTabsComeBackAfterTheScreenIsRecreated() throws Exception {
        AccountsTestData.signedIn();
        // Keeps the controller so the same activity can be recreated later.
        ActivityController<NavigationDetailsActivity> controller = Robolectric.buildActivity(NavigationDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationDetailsActivity.class)).setup();
        activity = controller.get();
        AccountsTestData.idle();
        // Pushes the track tabs with the raise-and-track tag, the screen the recreation must bring
        // back.
        new ServicesAdapter(activity, "RaiseRequest", new ArrayList<>())
                .openFragment(new TrackTabsFragment(activity.getString(R.string.raise_track_request_tag)));
        AccountsTestData.idle();

        // A rotation: the system recreates the activity and its fragments from their saved state.
        controller.recreate();
        activity = controller.get();
        AccountsTestData.idle();
        // The activity stacks a new form on the screen it restored; back shows the restored one.
        activity.onBackPressed();
        AccountsTestData.idle();
        // Back has removed the new form, so the restored tabs fragment is on top again, with Track
        // Request as its second tab.
        assertTrue(shown() instanceof TrackTabsFragment);
        TabLayout tabs = shown().getView().findViewById(R.id.tabs);
        assertEquals("Track Request", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void aTrackRequestReplyThatIsNotASuccessShowsItsMessage() throws Exception {
        AccountsTestData.signedIn();
        // A session the login opened and the bank has since ended: the bank cannot read the request.
        NetworkClient.sessionId = "5e55105e55105e55";
        // Gives the session id and the cached key the same fixed value. The test then expects a
        // reply that is not a success.
        Constants.setCachedKey("5e55105e55105e55");
        open(null, new TrackTabsFragment(RuntimeEnvironment.getApplication().getString(R.string.raise_track_request_tag)));
        // Waits until the Material snackbar's text view exists, which shows that the failure
        // message is on screen.
        TestDevice.idleUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null, 20000);
        assertEquals("Unable to process the request",
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }
}
