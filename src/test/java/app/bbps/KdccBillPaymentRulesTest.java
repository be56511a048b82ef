/*
 * Each test opens the KDCC bill payment home as the logged-in customer, goes to one form, presses
 * its button with every field empty, and expects the form's first error text on screen.
 */
package app.bbps;

import static org.junit.Assert.assertTrue;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.kdccbbps.KDCCBBPSActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bbps2.BbpsScreens;

/** The checks the KDCC bill payment screens make before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class KdccBillPaymentRulesTest {

    @Before
    public void customer() throws Exception {
        // The returned server is not kept, because these tests assert only what the screen shows.
        BbpsScreens.loggedIn();
    }

    @Test
    public void aComplaintNeedsAComplaintType() {
        // The home screen's buttons are tapped right after launch, with no wait for the grid or
        // the pager.
        KDCCBBPSActivity screen = BbpsScreens.launch(KDCCBBPSActivity.class, BbpsScreens.intent(KDCCBBPSActivity.class));
        BbpsScreens.tap(screen.findViewById(R.id.btn_complaints));
        assertTrue(BbpsScreens.shown(screen) instanceof ComplaintTabsFragment);

        BbpsScreens.tap(screen.findViewById(R.id.btn_submit));

        assertTrue(BbpsScreens.showsText(screen, "Select complaint type"));
    }

    @Test
    public void aPaymentSearchByTransactionNeedsTheTransactionId() {
        KDCCBBPSActivity screen = BbpsScreens.launch(KDCCBBPSActivity.class, BbpsScreens.intent(KDCCBBPSActivity.class));
        BbpsScreens.tap(screen.findViewById(R.id.btn_search_bill_payment));
        assertTrue(BbpsScreens.shown(screen) instanceof PaymentFormFragment);

        BbpsScreens.tap(screen.findViewById(R.id.btn_search));

        assertTrue(BbpsScreens.showsText(screen, "Please enter transaction id"));
    }
}
