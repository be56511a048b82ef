/*
 * Exercises DepositsActivity in the two modes that its flowIdentifier extra selects: "Fixed/Other
 * Deposit" shows FixedDepositFragment and "Rate Calculator" shows RateCalculatorFragment in
 * depositContainer. Each test signs in through AccountsTestData, waits for the scheme list to
 * load, then fills and submits the form. A valid deposit is followed through the transaction PIN
 * and the OTP dialog to the SuccessFragment receipt. Bad amounts are checked by their toast and by
 * the PIN sheet never being created. The server replies arrive asynchronously, so every wait goes
 * through TestDevice.idleUntil with a 20000 ms limit.
 */
package com.misanor.kdcc.deposits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.deposits.model.ProductListDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.pin.FixedDepositFragment;
import app.pin.RateCalculatorFragment;
import app.success.SuccessFragment;
import bankserver.BankServer;
import com.misanor.kdcc.account.AccountsTestData;
import testsupport.TestDevice;

/** Opening a deposit and the rate calculator, as the account lists and the dashboard start them. */
@RunWith(RobolectricTestRunner.class)
public class DepositsTest {

    private static DepositsActivity open(String flowIdentifier) {
        // The same identifier chooses the fragment and, for a deposit, becomes the action bar
        // title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositsActivity.class).putExtra("flowIdentifier", flowIdentifier);
        // setup takes the activity through create, start and resume, so the fragment is attached
        // by the time the test reads it.
        return Robolectric.buildActivity(DepositsActivity.class, intent).setup().get();
    }

    private static Fragment shown(DepositsActivity activity) {
        // The fragment in depositContainer at the moment of the call; at the end of a deposit this
        // is the SuccessFragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.depositContainer);
    }

    @Test
    public void openingAFixedDepositEndsOnItsReceipt() throws Exception {
        BankServer server = AccountsTestData.signedIn();
        DepositsActivity activity = open("Fixed/Other Deposit");
        assertEquals("Fixed/Other Deposit", activity.getSupportActionBar().getTitle().toString());
        FixedDepositFragment form = (FixedDepositFragment) shown(activity);
        // More than one entry means the schemes have arrived; the tests always choose entry 1 and
        // never entry 0.
        TestDevice.idleUntil(() -> form.products.size() > 1, 20000);
        ProductListDetails scheme = form.products.get(1);
        form.productSpinner.setSelection(1);
        // Using the scheme's own minimum keeps the amount inside its limits.
        form.amountInput.setText(scheme.getMinAmount());
        form.monthsInput.setText("12");
        form.accountSpinner.setSelection(1);
        // Idling lets the listeners triggered by the spinner selections finish before the form is
        // submitted.
        AccountsTestData.idle();
        form.submitButton.performClick();
        // Submit opens the PIN sheet, and enterPin fills it with the test TPIN.
        AccountsTestData.enterPin(AccountsTestData.TPIN);

        TestDevice.idleUntil(() -> form.statusDialog != null, 20000);
        // The OTP the server last issued for that number is typed into statusView and sent with
        // btnConfirmPayee on statusDialog.
        form.statusView.setText(server.state.lastOtp("9876543210"));
        form.statusDialog.findViewById(R.id.btnConfirmPayee).performClick();
        TestDevice.idleUntil(() -> shown(activity) instanceof SuccessFragment, 20000);
        SuccessModel receipt = shown(activity).getArguments().getParcelable("keySuccessData");
        // The receipt's first item must be the deposit number, and its value must not be empty.
        assertEquals(SuccessModel.Fields.DEPOSIT_NUMBER, receipt.items.get(0).field);
        assertTrue(receipt.items.get(0).value.length() > 0);
    }

    @Test
    public void anAmountOutsideTheSchemesLimitsIsRefused() throws Exception {
        AccountsTestData.signedIn();
        DepositsActivity activity = open("Fixed/Other Deposit");
        FixedDepositFragment form = (FixedDepositFragment) shown(activity);
        // The scheme list the bank sent (if any) is replaced by one scheme with known limits.
        TestDevice.idleUntil(() -> form.progressDialog == null || !form.progressDialog.isShowing(), 20000);
        // Clearing from index 1 keeps entry 0 and drops every scheme the bank sent; the wait above
        // means the scheme reply has already been handled and will not refill the list afterwards.
        form.products.subList(1, form.products.size()).clear();
        ProductListDetails scheme = new ProductListDetails();
        scheme.setProductDesc("One Year Deposit");
        scheme.setProductCode("FD12");
        scheme.setMinAmount("1000");
        scheme.setMaxAmount("100000");
        form.products.add(scheme);
        // A new adapter over the edited list makes the spinner show the replacement scheme; the
        // argument 2 is passed as it stands.
        form.productSpinner.setAdapter(new app.bbps.ui.BillerSpinnerAdapter(activity, form.products, 2));
        form.productSpinner.setSelection(1);
        // 500 is below the scheme's minimum of 1000, so submit must stop with the limits toast
        // "between 1000 and 100000".
        form.amountInput.setText("500");
        form.monthsInput.setText("12");
        AccountsTestData.idle();
        form.submitButton.performClick();
        assertEquals("Amount must be between 1000 and 100000", ShadowToast.getTextOfLatestToast());
        // pinSheet still being null shows that the refusal came before the PIN step.
        assertTrue(form.pinSheet == null);
    }

    @Test
    public void anAmountOfOnlyAPointIsRefused() throws Exception {
        AccountsTestData.signedIn();
        FixedDepositFragment form = (FixedDepositFragment) shown(open("Fixed/Other Deposit"));
        TestDevice.idleUntil(() -> form.products.size() > 1, 20000);
        form.productSpinner.setSelection(1);
        // A lone point draws the generic invalid-amount toast rather than the limits toast, and no
        // PIN sheet opens.
        form.amountInput.setText(".");
        form.monthsInput.setText("12");
        AccountsTestData.idle();
        form.submitButton.performClick();
        assertEquals("Please enter a valid Amount", ShadowToast.getTextOfLatestToast());
        assertTrue(form.pinSheet == null);
    }

    @Test
    public void theRateCalculatorShowsTheRateAndTheMaturityAmount() throws Exception {
        AccountsTestData.signedIn();
        DepositsActivity activity = open("Rate Calculator");
        RateCalculatorFragment calculator = (RateCalculatorFragment) shown(activity);
        TestDevice.idleUntil(() -> calculator.products.size() > 1, 20000);
        calculator.productSpinner.setSelection(1);
        calculator.amountInput.setText("10000");
        calculator.monthsInput.setText("12");
        AccountsTestData.idle();
        // Calculate asks the server, and resultView is made visible only when the answer is shown,
        // so the test waits on that visibility.
        calculator.calculateButton.performClick();
        TestDevice.idleUntil(() -> calculator.resultView.getVisibility() == View.VISIBLE, 20000);
        // Only the prefix is checked, because the rate and the maturity amount come from the
        // server.
        assertTrue(calculator.resultView.getText().toString().startsWith("Rate of Interest: "));
    }
}
