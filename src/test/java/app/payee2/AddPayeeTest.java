/*
 * Adds an other-bank payee end to end. The test fills the form, lets the IFSC lookup fill in the
 * branch, chooses the account type, confirms and enters the customer's transaction PIN. It then
 * checks the receipt fragment and the payee record the bank server now holds.
 */
package app.payee2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.common.model.UserModel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.success.SuccessFragment;

/** Add payee: an other-bank payee, its branch looked up by IFSC, confirmed with the PIN. */
@RunWith(RobolectricTestRunner.class)
public class AddPayeeTest {

    @Test
    public void anOtherBankPayeeIsAddedAtTheBank() throws Exception {
        PayeeScreens.customer();
        // What the dashboard's account load left: no OTP step for adding a payee.
        UserModel.getInstance().customerAddress = "N";
        AllAcountsActivity payees = Robolectric.buildActivity(AllAcountsActivity.class,
                new Intent().putExtra("flowIdentifier", "Funds")).setup().get();
        ((ViewPager) payees.findViewById(R.id.viewpager)).setCurrentItem(2);
        payees.findViewById(R.id.btnAddPayee).performClick();
        PayeeScreens.idle();

        ((EditText) payees.findViewById(R.id.etOtherBankAccountNumber)).setText("50100012345678");
        ((EditText) payees.findViewById(R.id.etOtherBankConfirmAccountNumber)).setText("50100012345678");
        ((EditText) payees.findViewById(R.id.etOtherBankPayeeName)).setText("RAVI KUMAR");
        ((EditText) payees.findViewById(R.id.etOtherPayeeNickName)).setText("Ravi");
        ((EditText) payees.findViewById(R.id.etOtherIfscCode)).setText("SBIN0001234");
        // Entering the IFSC starts a branch lookup; the branch text only shows once the reply
        // arrives, so the test waits on it before going on.
        TextView branch = payees.findViewById(R.id.txtbranchname);
        PayeeScreens.until(branch::isShown);
        // The version check's account types, after the prompt.
        Spinner types = payees.findViewById(R.id.spnOtherAccountType);
        // The type list holds five entries and position 2 is CA; the stored payee must carry that
        // same value.
        assertEquals(5, types.getCount());
        assertEquals("CA", types.getItemAtPosition(2));
        types.setSelection(2);
        PayeeScreens.idle();
        payees.findViewById(R.id.btnProceedAddPayee).performClick();
        // confirmSheet and enterPin step through the confirmation sheet and the PIN sheet; the PIN
        // is read from the bank's customer record, so it matches the one the bank checks.
        PayeeScreens.confirmSheet();
        PayeeScreens.enterPin(PayeeScreens.bankCustomer().getString("tpin"));

        // The flow ends when the accounts container holds a SuccessFragment, which shows the
        // receipt.
        PayeeScreens.until(() -> payees.getSupportFragmentManager().findFragmentById(R.id.accountsContainer) instanceof SuccessFragment);
        assertTrue(PayeeScreens.texts(payees.findViewById(R.id.accountsContainer)).containsAll(Arrays.asList("Receipt", "Other Bank")));
        // The bank's stored payee, found by account number, carries the IFSC entered and the
        // account type chosen.
        assertEquals("SBIN0001234", PayeeScreens.bankPayee("50100012345678").getString("ifsc"));
        assertEquals("CA", PayeeScreens.bankPayee("50100012345678").getString("accType"));
    }
}
