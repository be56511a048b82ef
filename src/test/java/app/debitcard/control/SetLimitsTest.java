/*
 * Walks the Set Limit tab through changing a card's limits. The setup opens the first card's
 * limits in modify mode. submitWithPin then goes from proceed through the confirm sheet to the PIN
 * sheet. The tests check the values written to the server's cards, the receipt screen that the
 * finished activity starts, and the limits the panel enforces as fields change. They also check
 * what happens on a refused or too-short PIN.
 */
package app.debitcard.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.bbps.net.NetworkClient;
import bankserver.BankServer;
import testsupport.TestDevice;

/** Changing a card's limits: modify, confirm, transaction PIN, receipt. */
@RunWith(RobolectricTestRunner.class)
public class SetLimitsTest {
    private BankServer server;
    private DebitCardControlDetailsActivity activity;
    private SetLimitFragment limits;

    @Before
    public void limitsBeingModified() throws Exception {
        server = CardScreens.customer();
        activity = CardScreens.cardScreen();
        limits = (SetLimitFragment) CardScreens.tab(activity, 0);
        // Every test begins with the modify panel already open, so it can type into the limit
        // fields straight away.
        limits.getView().findViewById(R.id.tv_limit_status).performClick();
        CardScreens.idle();
    }

    /** Proceed, confirm the sheet, type the PIN and submit it; returns the PIN sheet. */
    private Dialog submitWithPin(String pin) {
        limits.getView().findViewById(R.id.btnFundsProceed).performClick();
        Dialog confirm = CardScreens.latestDialog();
        confirm.findViewById(R.id.btnConfirmPayee).performClick();
        Dialog pinSheet = CardScreens.latestDialog();
        ((EditText) pinSheet.findViewById(R.id.etAddPayeePin)).setText(pin);
        pinSheet.findViewById(R.id.btnConfirmPayee).performClick();
        return pinSheet;
    }

    @Test
    public void aNewAtmLimitIsSetAndAReceiptShown() throws Exception {
        limits.atmEditText.setText("15000");
        limits.getView().findViewById(R.id.btnFundsProceed).performClick();
        Dialog confirm = CardScreens.latestDialog();
        assertEquals("ATM Withdrawals Limit", ((TextView) confirm.findViewById(R.id.lblPayeeType)).getText().toString());
        assertEquals("₹ 15000", ((TextView) confirm.findViewById(R.id.tvPayeeTypeVal)).getText().toString());
        confirm.findViewById(R.id.btnConfirmPayee).performClick();
        Dialog pinSheet = CardScreens.latestDialog();
        ((EditText) pinSheet.findViewById(R.id.etAddPayeePin)).setText("4321");
        pinSheet.findViewById(R.id.btnConfirmPayee).performClick();

        // The details screen finishes once the bank accepts the change, so waiting on isFinishing
        // marks the end of the request; the receipt is then found as the activity it started.
        TestDevice.idleUntil(activity::isFinishing, 20000);
        Intent receipt = shadowOf(activity).getNextStartedActivity();
        assertEquals("Set Limit", receipt.getStringExtra("flowIdentifier"));
        // The receipt intent is built into its own activity by hand, because Robolectric does not
        // launch started activities.
        DebitCardControlActivity receiptScreen = Robolectric.buildActivity(DebitCardControlActivity.class, receipt).setup().get();
        CardScreens.idle();
        View shown = receiptScreen.findViewById(R.id.debitcard_control_container);
        assertTrue(CardScreens.texts(shown).contains("Limit has been set successfully"));
        assertTrue(CardScreens.texts(shown).contains("15000"));
        assertEquals("15000", CardScreens.card(server, 0).getString("atmLocalLimit"));
    }

    @Test
    public void aLimitSetOnTheSecondCardIsSavedToThatCard() throws Exception {
        // The tab is looked up again after the swipe, and its POS value of 50000.00 shows that it
        // now reflects the second card.
        CardScreens.swipeTo(activity, 1);
        limits = (SetLimitFragment) CardScreens.tab(activity, 0);
        assertEquals("₹ 50000.00", limits.setPosValView.getText().toString());
        limits.getView().findViewById(R.id.tv_limit_status).performClick();
        CardScreens.idle();
        // POS and e-commerce share this card's 200000: 60000 leaves e-commerce up to 140000.
        limits.posEditText.setText("60000");
        // The e-commerce maximum follows the POS field as it changes: 200000 − 60000 = 140000.
        assertEquals("140000", limits.ecommerceMaxView.getText().toString());
        limits.ecommerceEditText.setText("120000");
        submitWithPin("4321");

        TestDevice.idleUntil(activity::isFinishing, 20000);
        // Both new values are stored on the second card, while the first card's POS limit keeps
        // its original formatted value.
        assertEquals("60000", CardScreens.card(server, 1).getString("posLocalLimit"));
        assertEquals("120000", CardScreens.card(server, 1).getString("ecomLocalLimit"));
        assertEquals("30000.00", CardScreens.card(server, 0).getString("posLocalLimit"));
    }

    @Test
    public void cancelPutsBackTheStoredPosLimitAfterECommerceWasRaised() {
        // POS and e-commerce share 100000: lowering POS to 5000 lets e-commerce rise to 95000.
        limits.posEditText.setText("5000");
        limits.ecommerceEditText.setText("95000");
        // Tapping the status link again cancels the edit.
        limits.getView().findViewById(R.id.tv_limit_status).performClick();

        // Cancel restores the stored POS limit of 30000, and the POS maximum is again worked out
        // from the stored e-commerce limit: 100000 − 10000 = 90000.
        assertEquals("30000", limits.posEditText.getText().toString());
        assertEquals("90000", limits.posMaxView.getText().toString());
    }

    @Test
    public void aWrongTransactionPinIsRefusedByTheBank() throws Exception {
        submitWithPin("9999");

        // The progress dialog closing marks the bank's reply; the snackbar carries the bank's
        // message and the stored ATM limit is left unchanged.
        TestDevice.idleUntil(() -> !limits.progressDialog.isShowing(), 20000);
        assertEquals("Invalid Transaction PIN", CardScreens.snackbar(activity));
        assertEquals("20000.00", CardScreens.card(server, 0).getString("atmLocalLimit"));
    }

    @Test
    public void aLimitAboveItsMaximumIsPutBackToTheMinimum() {
        // 60000 is above the ATM maximum of 50000, so the field is reset to 0 at once and a
        // snackbar appears, with no proceed needed.
        limits.atmEditText.setText("60000");

        assertEquals("0", limits.atmEditText.getText().toString());
        assertEquals(activity.getString(R.string.str_invalid_tenure), CardScreens.snackbar(activity));
    }

    @Test
    public void aShortTransactionPinIsNotSent() {
        NetworkClient.lastRequest = null;
        // A two-digit PIN is refused on the sheet itself: it stays open, a toast asks for four
        // digits, and lastRequest stays null, so nothing reached the network.
        Dialog pinSheet = submitWithPin("43");

        assertTrue(pinSheet.isShowing());
        assertEquals("Please enter 4 digit Transaction PIN", ShadowToast.getTextOfLatestToast());
        assertNull(NetworkClient.lastRequest);
    }
}
