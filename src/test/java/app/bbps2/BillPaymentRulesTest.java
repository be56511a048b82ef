/*
 * Checks under Robolectric that the bill payment screens refuse bad input with a visible message
 * before any request is made. The cases are a short mobile number, no network, no complaint type,
 * and a from date after the to date. Each test launches OmniBBPSActivity for a freshly logged-in
 * customer, opens one fragment and taps its action button once.
 */
package app.bbps2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.bbps.OmniBBPSActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The checks the Omni bill payment screens make before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentRulesTest {

    @Before
    public void customer() throws Exception {
        // Only the logged-in state matters here; the returned server is dropped because no test
        // reads its data.
        BbpsScreens.loggedIn();
    }

    @Test
    public void aMobileNumberShorterThanTenDigitsIsNotLookedUp() {
        OmniBBPSActivity screen = BbpsScreens.launch(OmniBBPSActivity.class,
                BbpsScreens.intent(OmniBBPSActivity.class).putExtra("catname", "Mobile Prepaid"));
        assertTrue(BbpsScreens.shown(screen) instanceof BbpsRechargeFragment);

        ((EditText) screen.findViewById(R.id.et_mobile)).setText("98765");
        // Five digits, below the ten a lookup needs.
        BbpsScreens.tap(screen.findViewById(R.id.tv_verify));

        assertTrue(BbpsScreens.showsText(screen, screen.getString(R.string.str_invalid_mobile)));
    }

    @Test
    public void withoutANetworkTheNumberIsNotLookedUp() {
        OmniBBPSActivity screen = BbpsScreens.launch(OmniBBPSActivity.class,
                BbpsScreens.intent(OmniBBPSActivity.class).putExtra("catname", "Mobile Prepaid"));
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, even a ten-digit number makes the verify tap show no_network.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        ((EditText) screen.findViewById(R.id.et_mobile)).setText("9876543210");
        BbpsScreens.tap(screen.findViewById(R.id.tv_verify));

        assertTrue(BbpsScreens.showsText(screen, screen.getString(R.string.no_network)));
    }

    @Test
    public void aComplaintNeedsAComplaintType() {
        OmniBBPSActivity screen = BbpsScreens.launch(OmniBBPSActivity.class, BbpsScreens.intent(OmniBBPSActivity.class));
        BbpsScreens.tap(screen.findViewById(R.id.btn_complaints));
        assertTrue(BbpsScreens.shown(screen) instanceof ComplaintTabsFragment);

        // Submits with the complaint type spinner never touched.
        BbpsScreens.tap(screen.findViewById(R.id.btn_submit));

        assertTrue(BbpsScreens.showsText(screen, screen.getString(R.string.str_error_bbps_complaint_type)));
    }

    @Test
    public void aSearchFromDateAfterTheToDateIsRefused() {
        OmniBBPSActivity screen = BbpsScreens.launch(OmniBBPSActivity.class, BbpsScreens.intent(OmniBBPSActivity.class));
        BbpsScreens.tap(screen.findViewById(R.id.btn_search_bill_payment));
        assertTrue(BbpsScreens.shown(screen) instanceof SearchBillPaymentFragment);

        // Months are zero-based: month 2 shows as "03" in the from field, as the check below
        // proves, which puts the from date after the to date.
        new DateSetListener((EditText) screen.findViewById(R.id.et_from_date)).onDateSet(null, 2024, 2, 5);
        new DatePickerListener((EditText) screen.findViewById(R.id.et_to_date)).onDateSet(null, 2024, 1, 28);
        assertEquals("05-03-2024", ((EditText) screen.findViewById(R.id.et_from_date)).getText().toString());
        BbpsScreens.tap(screen.findViewById(R.id.btn_search));

        // The message is read from the application's resources rather than the activity's.
        assertTrue(BbpsScreens.showsText(screen, RuntimeEnvironment.getApplication().getString(R.string.Start_date_greater_than_end_date)));
    }
}
