/*
 * Turns off the POS channel of a debit card through the Channel Setting tab and checks both the
 * screens and the BankServer record. The flow is toggle, proceed, a confirmation dialog, then a
 * PIN sheet; each dialog is fetched as the latest one after the tap that opened it. A successful
 * update finishes the details activity and starts the services activity with the result as extras.
 * The first test builds that activity itself to read the receipt. The second repeats the flow on
 * the second card to check the change lands only there.
 */
package app.debitcard.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.debitcard.DebitCardControlActivity;
import com.misanor.kdcc.debitcard.DebitCardControlDetailsActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bankserver.BankServer;
import testsupport.TestDevice;

/** Turning a channel of a card off: toggle, confirm, transaction PIN, receipt. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSettingsTest {
    /**
     * Kept so the card records can be read after the update.
     */
    private BankServer server;

    @Before
    public void customer() throws Exception {
        server = CardScreens.customer();
    }

    @Test
    public void thePosChannelIsTurnedOffAndAReceiptShown() throws Exception {
        DebitCardControlDetailsActivity activity = CardScreens.cardScreen();
        View channels = CardScreens.tab(activity, 1).getView();

        // Toggles the POS channel; the confirmation then names the channel and its new state.
        channels.findViewById(R.id.rb_pos).performClick();
        channels.findViewById(R.id.btnProceed).performClick();
        Dialog confirm = CardScreens.latestDialog();
        assertEquals("POS", ((TextView) confirm.findViewById(R.id.tvMmIdVal)).getText().toString());
        assertEquals("Disable", ((TextView) confirm.findViewById(R.id.tvPayeeNameVal)).getText().toString());
        // The third value row of the confirmation dialog is hidden for a channel change.
        assertEquals(View.GONE, confirm.findViewById(R.id.tvPayeeTypeVal).getVisibility());
        confirm.findViewById(R.id.btnConfirmPayee).performClick();
        Dialog pinSheet = CardScreens.latestDialog();
        ((EditText) pinSheet.findViewById(R.id.etAddPayeePin)).setText("4321");
        pinSheet.findViewById(R.id.btnConfirmPayee).performClick();

        // The details activity finishes after a successful reply, which tells the test the update
        // was saved.
        TestDevice.idleUntil(activity::isFinishing, 20000);
        Intent receipt = shadowOf(activity).getNextStartedActivity();
        // The receipt intent carries the new POS state as "Disable", while the server stores
        // "OFF".
        assertEquals("Disable", receipt.getStringExtra("posLocal"));
        // The receipt is shown by a services activity built from that intent.
        DebitCardControlActivity receiptScreen = Robolectric.buildActivity(DebitCardControlActivity.class, receipt).setup().get();
        CardScreens.idle();
        List<String> shown = CardScreens.texts(receiptScreen.findViewById(R.id.debitcard_control_container));
        assertTrue(shown.contains("Channel update successfully"));
        assertTrue(shown.contains("POS Limit"));
        assertEquals("OFF", CardScreens.card(server, 0).getString("posLocal"));
        // Only the toggled channel changed; ATM stays ON.
        assertEquals("ON", CardScreens.card(server, 0).getString("atmLocal"));
    }

    @Test
    public void aChannelTurnedOffOnTheSecondCardIsSavedToThatCard() throws Exception {
        DebitCardControlDetailsActivity activity = CardScreens.cardScreen();
        // Swipes before reading the tab, since the Channel Setting fragment is rebuilt for the
        // second card.
        CardScreens.swipeTo(activity, 1);
        View channels = CardScreens.tab(activity, 1).getView();

        channels.findViewById(R.id.rb_pos).performClick();
        channels.findViewById(R.id.btnProceed).performClick();
        CardScreens.latestDialog().findViewById(R.id.btnConfirmPayee).performClick();
        Dialog pinSheet = CardScreens.latestDialog();
        ((EditText) pinSheet.findViewById(R.id.etAddPayeePin)).setText("4321");
        pinSheet.findViewById(R.id.btnConfirmPayee).performClick();

        TestDevice.idleUntil(activity::isFinishing, 20000);
        assertEquals("OFF", CardScreens.card(server, 1).getString("posLocal"));
        // The first card keeps POS on, so the update went to the selected card only.
        assertEquals("ON", CardScreens.card(server, 0).getString("posLocal"));
    }
}
