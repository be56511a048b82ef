/*
 * Robolectric tests of the Set Limit tab of DebitCardControlDetailsActivity for a customer set up
 * by CardScreens.customer. One test reads the first card's limits, their total and the maxima of
 * the modify panel. The other recreates the activity and checks that its tabs come back with the
 * card's values.
 */
package app.debitcard.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.debitcard.DebitCardControlDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.TestDevice;

/** The limits of the chosen card, as the Set Limit tab shows them. */
@RunWith(RobolectricTestRunner.class)
public class LimitsTest {

    @Before
    public void customer() throws Exception {
        // Sets up the customer and card data that both tests read.
        CardScreens.customer();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theLimitsOfTheFirstCardAndTheirTotalAreShown() throws Exception {
        DebitCardControlDetailsActivity activity = CardScreens.cardScreen();
        View limits = ((SetLimitFragment) CardScreens.tab(activity, 0)).getView();

        assertEquals("₹ 20000.00", text(limits, R.id.tvSetATMval));
        assertEquals("₹ 30000.00", text(limits, R.id.tvPosVal));
        assertEquals("₹ 10000.00", text(limits, R.id.tvEcommerceVal));
        // The total is the sum of the three limits, 20000 + 30000 + 10000 = 60000, shown without
        // the rupee sign.
        assertEquals("60000.00", text(limits, R.id.tv_total_limit_val));

        // Tapping the status opens the modify panel with its maxima and seek bars.
        limits.findViewById(R.id.tv_limit_status).performClick();
        CardScreens.idle();
        assertEquals(View.VISIBLE, limits.findViewById(R.id.llModifyLimits).getVisibility());
        // ATM up to the card limit; POS and e-commerce share one pool of 100000.
        assertEquals("50000", text(limits, R.id.tv_atm_max_val));
        // Each share of the pool is 100000 less the other channel's limit: POS may reach 100000 −
        // 10000 = 90000, and e-commerce 100000 − 30000 = 70000.
        assertEquals("90000", text(limits, R.id.tv_pos_max_val));
        assertEquals("70000", text(limits, R.id.tv_ecommerce_max_val));
        // The ATM seek bar starts at the current ATM limit.
        assertEquals(20000, ((SeekBar) limits.findViewById(R.id.seekbar_atm)).getProgress());
    }

    @Test
    public void bothTabsComeBackWithTheCardsValuesAfterTheScreenIsRecreated() throws Exception {
        // Built with an empty extras bundle, as a launch without card details.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebitCardControlDetailsActivity.class).putExtras(new Bundle());
        ActivityController<DebitCardControlDetailsActivity> controller = Robolectric.buildActivity(DebitCardControlDetailsActivity.class, intent).setup();
        // The pager gets its adapter only after the cards load, so this marks the first load done.
        TestDevice.idleUntil(() -> controller.get().detailsPager.getAdapter() != null, 20000);

        // A rotation: the system recreates the activity and its tab fragments from their saved state.
        controller.recreate();
        // After recreate, get returns the new instance, so activity must be read here and not
        // earlier.
        DebitCardControlDetailsActivity activity = controller.get();
        TestDevice.idleUntil(() -> activity.detailsPager.getAdapter() != null, 20000);
        // The restored tabs still show the first card's POS limit and its ATM toggle checked.
        assertEquals("₹ 30000.00", text(activity.detailsPager, R.id.tvPosVal));
        assertTrue(((ToggleButton) activity.detailsPager.findViewById(R.id.rb_atm)).isChecked());
    }
}
