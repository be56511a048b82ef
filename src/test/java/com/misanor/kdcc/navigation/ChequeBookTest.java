/*
 * Covers the cheque book services of NavigationDetailsActivity, opened with flowIdentifier
 * "ChequeBook". Its ChequeBookFragment holds a ViewPager of three forms: a book request at 0, a
 * cheque status enquiry at 1 and a stop cheque form at 2. tab builds the activity, moves the pager
 * and returns that page's child fragment, and it also sets the activity field that shown and the
 * assertions read later, so it must run first. Each test signs in and gives the user a savings
 * account, then either follows a form through the transaction PIN to SuccessFragment or checks a
 * refusal.
 */
package com.misanor.kdcc.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.SplashActivity;
import com.misanor.kdcc.common.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.banking.forms.BookRequestFragment;
import app.banking.forms.ChequeBookFragment;
import app.banking.forms.ChequeStatusFragment;
import app.banking.forms.PayeeFormFragment;
import app.image.SecurePrefs;
import app.success.SuccessFragment;
import com.misanor.kdcc.account.AccountsTestData;
import testsupport.TestDevice;

/** Cheque book services: a new book, the status of a cheque, stopping a cheque. */
@RunWith(RobolectricTestRunner.class)
public class ChequeBookTest {

    private NavigationDetailsActivity activity;

    private Fragment tab(int index) {
        // A new activity is built on every call, so each test works on its own instance.
        activity = Robolectric.buildActivity(NavigationDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationDetailsActivity.class).putExtra("flowIdentifier", "ChequeBook")).setup().get();
        AccountsTestData.idle();
        ChequeBookFragment host = (ChequeBookFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_details_container);
        ViewPager pager = host.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        AccountsTestData.idle();
        // Pager pages are tagged "android:switcher:" plus the pager id and the position, so this
        // finds page 1 of the viewpager, for example; the idle before it lets the pager create
        // that page first.
        return host.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.navigation_details_container);
    }

    private BookRequestFragment filledBookRequest() {
        // The pending request id is set on the shared UserModel before the form is created.
        UserModel.getInstance().setPendingRequestId("3");
        BookRequestFragment form = (BookRequestFragment) tab(0);
        // Every spinner is set to position 1, and the idle after the account and after the book
        // choices lets their listeners finish before submit.
        form.accountSpinner.setSelection(1);
        AccountsTestData.idle();
        form.bookTypeSpinner.setSelection(1);
        form.leavesSpinner.setSelection(1);
        AccountsTestData.idle();
        // Returns with the PIN sheet that submit opened, ready for enterPin or for a PIN the test
        // types itself.
        form.submitButton.performClick();
        return form;
    }

    @Test
    public void aChequeBookRequestEndsOnItsReceipt() throws Exception {
        AccountsTestData.signedIn();
        AccountsTestData.account("SBA", null);
        // The version check at the start hands over the leaves of a book for each account type.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waiting until SecurePrefs holds a value under "sav" means the form is filled only after
        // that handover, so leavesEditText can show the count checked below.
        TestDevice.idleUntil(() -> SecurePrefs.getInstance().getSecureValue("sav") != null, 20000);
        BookRequestFragment form = filledBookRequest();
        // The form shows 25 leaves for the chosen book, and the receipt must repeat that number.
        assertEquals("25", form.leavesEditText.getText().toString());
        AccountsTestData.enterPin(AccountsTestData.TPIN);
        TestDevice.idleUntil(() -> shown() instanceof SuccessFragment, 20000);
        assertTrue(AccountsTestData.shows(activity, "25"));
    }

    @Test
    public void aShortTransactionPinKeepsThePinSheetOpen() throws Exception {
        AccountsTestData.signedIn();
        // The account is added straight into UserModel from JSON, which gives the account spinner
        // a savings account to pick.
        UserModel.getInstance().accounts.add(new json.JsonMapper().fromJson(
                "{\"accNum\":\"001200100000101\",\"accType\":\"Savings A/c\",\"accTypeCode\":\"SBA\"}", com.misanor.kdcc.dashboard.model.AccountModel.class));
        filledBookRequest();
        Dialog pinSheet = AccountsTestData.sheet();
        ((TextView) pinSheet.findViewById(R.id.etAddPayeePin)).setText("12");
        pinSheet.findViewById(R.id.btnConfirmPayee).performClick();
        AccountsTestData.idle();
        assertEquals("Please enter 4 digit Transaction PIN", ShadowToast.getTextOfLatestToast());
        assertTrue(pinSheet.isShowing());
    }

    @Test
    public void aChequeStatusEnquiryShowsTheStatus() throws Exception {
        AccountsTestData.signedIn();
        AccountsTestData.account("SBA", null);
        ChequeStatusFragment form = (ChequeStatusFragment) tab(1);
        form.accountSpinner.setSelection(1);
        AccountsTestData.idle();
        // A six-digit number is accepted; the test below shows that five digits are refused.
        form.chequeNumberInput.setText("000123");
        form.submitButton.performClick();
        AccountsTestData.enterPin(AccountsTestData.TPIN);
        TestDevice.idleUntil(() -> shown() instanceof SuccessFragment, 20000);
    }

    @Test
    public void aChequeNumberShorterThanSixDigitsIsRefused() throws Exception {
        AccountsTestData.signedIn();
        UserModel.getInstance().accounts.add(new json.JsonMapper().fromJson(
                "{\"accNum\":\"001200100000101\",\"accType\":\"Savings A/c\",\"accTypeCode\":\"SBA\"}", com.misanor.kdcc.dashboard.model.AccountModel.class));
        ChequeStatusFragment form = (ChequeStatusFragment) tab(1);
        form.accountSpinner.setSelection(1);
        AccountsTestData.idle();
        // "12345" is one digit short, so the form shows an inline message and submit must not lead
        // to a BottomSheetDialog.
        form.chequeNumberInput.setText("12345");
        form.submitButton.performClick();
        AccountsTestData.idle();
        assertTrue(AccountsTestData.shows(activity, "Please enter a valid cheque number"));
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof com.google.android.material.bottomsheet.BottomSheetDialog));
    }

    @Test
    public void stoppingAChequeEndsOnItsReceipt() throws Exception {
        AccountsTestData.signedIn();
        AccountsTestData.account("SBA", null);
        PayeeFormFragment form = (PayeeFormFragment) tab(2);
        form.accountSpinner.setSelection(1);
        AccountsTestData.idle();
        form.accountNumberField.setText("000124");
        // The stop form takes the cheque number twice, in the account number field and its
        // confirmation, and both must match.
        form.confirmAccountNumberField.setText("000124");
        form.submitButton.performClick();
        AccountsTestData.enterPin(AccountsTestData.TPIN);
        TestDevice.idleUntil(() -> shown() instanceof SuccessFragment, 20000);
    }
}
