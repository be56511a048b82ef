/*
 * Checks that the add payee form refuses an other-bank payee without an IFSC. The payee screen
 * opens in the funds flow and its third tab's add button shows the other-bank form. Every field
 * but the IFSC is filled, and proceeding marks the IFSC field with an error instead of moving on.
 */
package app.payee2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.account.AllAcountsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What the add payee form checks before it asks to confirm the payee. */
@RunWith(RobolectricTestRunner.class)
public class AddPayeeRulesTest {

    @Test
    public void anOtherBankPayeeNeedsAnIfsc() throws Exception {
        PayeeScreens.customer();
        AllAcountsActivity payees = Robolectric.buildActivity(AllAcountsActivity.class,
                new Intent().putExtra("flowIdentifier", "Funds")).setup().get();
        ((ViewPager) payees.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Page 2 is the tab whose add button leads to the other-bank form, as the isShown check
        // below confirms.
        payees.findViewById(R.id.btnAddPayee).performClick();
        // Idles so the form shown by the click is laid out before isShown is checked.
        PayeeScreens.idle();
        assertTrue(payees.findViewById(R.id.otherBanklayout).isShown());

        ((EditText) payees.findViewById(R.id.etOtherBankAccountNumber)).setText("50100012345678");
        ((EditText) payees.findViewById(R.id.etOtherBankConfirmAccountNumber)).setText("50100012345678");
        ((EditText) payees.findViewById(R.id.etOtherBankPayeeName)).setText("RAVI KUMAR");
        ((EditText) payees.findViewById(R.id.etOtherPayeeNickName)).setText("Ravi");
        payees.findViewById(R.id.btnProceedAddPayee).performClick();

        EditText ifsc = payees.findViewById(R.id.etOtherIfscCode);
        // The refusal shows as the field's error text, not as a toast or snackbar.
        assertEquals(payees.getString(R.string.str_valid_ifsc_code), ifsc.getError().toString());
    }
}
