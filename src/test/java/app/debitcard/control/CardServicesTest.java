/*
 * Opens the debit card services list with both card features turned on by CardScreens.customer. It
 * checks the title and that exactly the two service rows appear, in order. Tapping the first row
 * must start DebitCardControlDetailsActivity, whose intent is only read from the shadow's queue,
 * not launched.
 */
package app.debitcard.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.debitcard.DebitCardControlActivity;
import com.misanor.kdcc.debitcard.DebitCardControlDetailsActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The debit card services the dashboard opens, as the bank's features allow them. */
@RunWith(RobolectricTestRunner.class)
public class CardServicesTest {

    @Before
    public void customer() throws Exception {
        CardScreens.customer();
    }

    @Test
    public void theEnabledServicesAreListedAndTheFirstOpensTheCards() {
        DebitCardControlActivity activity = Robolectric.buildActivity(DebitCardControlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DebitCardControlActivity.class)).setup().get();
        CardScreens.idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Measuring with unspecified sizes and laying out at 1000 by 2000 binds the rows as child
        // views before they are read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        assertEquals("Debit Card Control", activity.getSupportActionBar().getTitle().toString());
        // The visible texts under the list, in layout order, must be exactly these two labels; a
        // third label would fail the check.
        assertEquals(Arrays.asList("Set Limit & Channel Setting", "Hotlist Debit Card"), CardScreens.texts(list));
        list.getChildAt(0).findViewById(R.id.cl_main).performClick();
        // getNextStartedActivity returns the intent the click started, without running that
        // activity.
        assertEquals(DebitCardControlDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
