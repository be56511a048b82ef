/*
 * Opens LoginActivity on its FAQ flow and checks three things once the server reply has filled the
 * list: the two questions appear numbered and in order, and the action bar carries the FAQ link
 * title.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.registration.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestDevice;

/** The FAQ page, filled from the bank's server. */
@RunWith(RobolectricTestRunner.class)
public class FaqScreenTest {

    @Before
    public void phone() throws Exception {
        TestDevice.prepare();
    }

    @Test
    public void theFaqListsTheQuestionsInTheirOrder() throws Exception {
        // The flowIdentifier extra set to FaqFragment.TAG sends LoginActivity to the FAQ page
        // instead of the login screen the other tests reach without it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("flowIdentifier", FaqFragment.TAG);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvFaq);
        // The rows come from a server reply. The test waits for both the adapter and exactly two
        // laid-out children before it reads any of them, because getChildAt on rows not yet laid
        // out gives null.
        TestDevice.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 2, 10000);

        // The "1." and "2." prefixes are part of the shown text, so one check covers both the
        // order and the numbering.
        assertEquals("1. How do I register for mobile banking?", ((TextView) list.getChildAt(0).findViewById(R.id.tvFaqQuestion)).getText().toString());
        assertEquals("2. How do I reset my MPIN?", ((TextView) list.getChildAt(1).findViewById(R.id.tvFaqQuestion)).getText().toString());
        assertEquals(activity.getString(R.string.send_sms_faq_link), activity.getSupportActionBar().getTitle().toString());
    }
}
