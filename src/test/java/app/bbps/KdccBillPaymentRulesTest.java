package app.bbps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.kdccbbps.KDCCBBPSActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bbps2.BbpsScreens;

/** The checks the KDCC bill payment screens make before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class KdccBillPaymentRulesTest {

    @Before
    public void customer() throws Exception {
        BbpsScreens.loggedIn();
    }

    @Test
    public void withoutANetworkTheCategoriesAreNotRequested() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        KDCCBBPSActivity screen = BbpsScreens.launch(KDCCBBPSActivity.class, BbpsScreens.intent(KDCCBBPSActivity.class));

        assertTrue(BbpsScreens.shown(screen) instanceof BbpsDashboardFragment);
        assertTrue(BbpsScreens.showsText(screen, screen.getString(R.string.no_network)));
    }

    @Test
    public void aComplaintNeedsAComplaintType() {
        KDCCBBPSActivity screen = BbpsScreens.launch(KDCCBBPSActivity.class, BbpsScreens.intent(KDCCBBPSActivity.class));
        BbpsScreens.tap(screen.findViewById(R.id.btn_complaints));
        assertTrue(BbpsScreens.shown(screen) instanceof ComplaintTabsFragment);

        BbpsScreens.tap(screen.findViewById(R.id.btn_submit));

        assertTrue(BbpsScreens.showsText(screen, "Select complaint type"));
    }
}
