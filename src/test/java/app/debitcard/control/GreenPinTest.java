/*
 * Drives the green PIN flow from the services list. The setup opens the navigation screen with the
 * green PIN feature switched on, finds the service row by its title and taps it to show the form.
 * fill enters the card details and both PINs, then submits. One test goes on through the confirm
 * sheet, the transaction PIN sheet and the result dialog, then checks that the server stored the
 * new ATM PIN. The other checks that mismatched PINs stop the flow before any request is sent.
 */
package app.debitcard.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import bankserver.BankServer;
import testsupport.TestDevice;

/** A green PIN for a debit card, from the services list. */
@RunWith(RobolectricTestRunner.class)
public class GreenPinTest {
    private BankServer server;
    private NavigationDetailsActivity activity;
    private View form;

    @Before
    public void greenPinForm() throws Exception {
        server = CardScreens.customer();
        // The flag is set before the activity is built, so it is already in place when the screen
        // builds its services list.
        AppConfig.getInstance().greenPin = true;
        activity = Robolectric.buildActivity(NavigationDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationDetailsActivity.class)).setup().get();
        CardScreens.idle();
        RecyclerView services = activity.findViewById(R.id.recycler_view);
        // A RecyclerView only creates its rows after measure and layout; the tall layout height
        // lets every service row be bound so the loop can find the one it wants.
        services.measure(0, 0);
        services.layout(0, 0, 1000, 4000);
        for (int i = 0; i < services.getChildCount(); i++) {
            View row = services.getChildAt(i);
            // Rows are matched by their title text, so a renamed service would leave no row
            // clicked and the form lookup below would give null.
            if (((TextView) row.findViewById(R.id.tv_title)).getText().toString().equals("Green PIN Generation")) {
                row.findViewById(R.id.cl_main).performClick();
            }
        }
        CardScreens.idle();
        form = activity.findViewById(R.id.greenPinGenMainView);
    }

    private void fill(String cardNo, String atmPin, String confirmPin) {
        ((EditText) form.findViewById(R.id.et_enterAtmCardNumber)).setText(cardNo);
        ((EditText) form.findViewById(R.id.et_enterCvv)).setText("123");
        ((Spinner) form.findViewById(R.id.sp_cardExpiryMonth)).setSelection(5);
        ((Spinner) form.findViewById(R.id.sp_cardExpiryYear)).setSelection(5);
        // Lets the spinner selection callbacks run before the PIN fields are filled and the form
        // is submitted.
        CardScreens.idle();
        ((EditText) form.findViewById(R.id.et_enterAtmCardPin)).setText(atmPin);
        ((EditText) form.findViewById(R.id.et_enterConfirmAtmCardPin)).setText(confirmPin);
        form.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void aGreenPinIsSetForTheCard() throws Exception {
        assertEquals(activity.getString(R.string.str_generate_green_pin), activity.getSupportActionBar().getTitle().toString());
        fill("4591560000001234", "2468", "2468");
        // The confirm sheet echoes the card number and the expiry chosen at spinner position 5 in
        // both spinners.
        Dialog confirm = CardScreens.latestDialog();
        assertEquals("4591560000001234", ((TextView) confirm.findViewById(R.id.tvAtmCardNovalue)).getText().toString());
        assertEquals("05", ((TextView) confirm.findViewById(R.id.tvexpiryMonth_val)).getText().toString());
        assertEquals("2028", ((TextView) confirm.findViewById(R.id.tvCardExpiryYear_value)).getText().toString());
        confirm.findViewById(R.id.btnConfirmSI).performClick();
        Dialog pinSheet = CardScreens.latestDialog();
        ((EditText) pinSheet.findViewById(R.id.etAddPayeePin)).setText("4321");
        pinSheet.findViewById(R.id.btnConfirmPayee).performClick();

        // The bank's reply arrives asynchronously, so this idles for up to 20000 ms until the
        // newest dialog has the result text view.
        TestDevice.idleUntil(() -> CardScreens.latestDialog().findViewById(R.id.tvSuccessFailed) != null, 20000);
        Dialog result = CardScreens.latestDialog();
        assertEquals("Success", ((TextView) result.findViewById(R.id.tvSuccessFailed)).getText().toString());
        // The server's card record now holds the PIN chosen on the form, not the transaction PIN
        // typed into the sheet.
        assertEquals("2468", CardScreens.card(server, 0).getString("atmPin"));
    }

    @Test
    public void aConfirmPinThatDiffersIsRefused() {
        // Cleared first so that the null check below reflects only this test's submit.
        NetworkClient.lastRequest = null;
        fill("4591560000001234", "2468", "2469");

        assertEquals(activity.getString(R.string.str_atm_pin_and_conf_atm_pin_not_match), ShadowToast.getTextOfLatestToast());
        assertTrue(NetworkClient.lastRequest == null);
    }
}
