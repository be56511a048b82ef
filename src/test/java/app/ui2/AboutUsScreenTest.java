/*
 * Opens the registration screen as if from the splash screen, taps the about-us link and waits
 * until tvAboutInfo exists with non-empty text. That text must equal info.aboutUs from the
 * server's data.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.SplashActivity;
import com.misanor.kdcc.registration.RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestDevice;

/** The about-us link of the registration screen shows the bank's text from its server. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsScreenTest {

    @Test
    public void aboutUsShowsTheBanksText() throws Exception {
        // The expected text is read from the server's data before the screen opens.
        String text = TestDevice.prepare().state.root.getJSONObject("info").getString("aboutUs");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class)
                .putExtra("parent_activity", SplashActivity.class.getName());
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
        activity.findViewById(R.id.about_us).performClick();
        // The text arrives after a server reply, so the wait checks both that the view exists and
        // that it has text.
        TestDevice.idleUntil(() -> activity.findViewById(R.id.tvAboutInfo) != null
                && ((TextView) activity.findViewById(R.id.tvAboutInfo)).getText().length() > 0, 10000);

        assertEquals(text, ((TextView) activity.findViewById(R.id.tvAboutInfo)).getText().toString());
    }
}
