/*
 * Checks the amount filter by attaching it to a bare EditText and appending text piece by piece,
 * so each append is filtered against what the field already holds.
 */
package app.image;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The amount field of a transfer, as FundTransferFragment filters it. */
@RunWith(RobolectricTestRunner.class)
public class DecimalInputFilterTest {

    private EditText amountField() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new DecimalInputFilter(7)});
        return field;
    }

    @Test
    public void keepsAnAmountWithTwoDecimalsAndDropsAThird() {
        EditText field = amountField();
        // Each append is filtered on its own; the final 9 would be a third decimal place and is
        // refused, leaving 1500.75.
        field.append("1500");
        field.append(".");
        field.append("75");
        field.append("9");
        assertEquals("1500.75", field.getText().toString());
    }

    @Test
    public void refusesALeadingZeroBeforeDigits() {
        EditText field = amountField();
        field.append("0");
        // A digit after a lone 0 is refused, so the field keeps 0 rather than becoming 05.
        field.append("5");
        assertEquals("0", field.getText().toString());
    }

    @Test
    public void capsTheNumberOfWholeDigits() {
        EditText field = amountField();
        field.append("123456789");
        // Nine whole digits are accepted and a tenth is refused.
        field.append("0");
        assertEquals("123456789", field.getText().toString());
    }
}
