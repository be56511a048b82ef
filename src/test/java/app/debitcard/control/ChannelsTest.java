/*
 * Checks that the Channel Setting tab shows each channel flag stored on the server's first card.
 * The card is changed on the server before the card screen opens. The test then reads the second
 * tab's view and compares each toggle's checked state or visibility.
 */
package app.debitcard.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ToggleButton;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.debitcard.DebitCardControlDetailsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankserver.BankServer;

/** Which channels of the chosen card are on, as the Channel Setting tab shows them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    private BankServer server;

    @Before
    public void customer() throws Exception {
        // Each test starts from a fresh customer whose server-side cards it can read and change.
        server = CardScreens.customer();
    }

    @Test
    public void eachChannelShowsWhetherItIsOn() throws Exception {
        JSONObject card = CardScreens.card(server, 0);
        // This is set before the screen opens, so the e-commerce flag the screen loads is OFF
        // while the other channels keep their stored values.
        card.put("ecomLocal", "OFF");

        DebitCardControlDetailsActivity activity = CardScreens.cardScreen();
        View channels = ((ChannelSettingFragment) CardScreens.tab(activity, 1)).getView();

        assertTrue(((ToggleButton) channels.findViewById(R.id.rb_atm)).isChecked());
        assertTrue(((ToggleButton) channels.findViewById(R.id.rb_pos)).isChecked());
        assertFalse(((ToggleButton) channels.findViewById(R.id.rb_ecommerce)).isChecked());
        // Contactless is checked as hidden from the tab rather than as unchecked.
        assertEquals(View.GONE, channels.findViewById(R.id.rb_contactless).getVisibility());
    }
}
