/*
 * Opens the notification screen with a one-item inbox passed as an intent extra and checks the row
 * it lists. The row must show the full title and the time formatted from the model's millisecond
 * timestamp. It also checks the two-line cap on the title, and that a tap marks the item and lifts
 * the cap.
 */
package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.NotificationActivity;
import com.misanor.kdcc.navigation.model.NotificationDetailsModel;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The inbox the dashboard's bell opens: each notification with its text and time, a tap expands it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void aNotificationShowsItsTextAndTimeAndATapExpandsIt() {
        Calendar sent = Calendar.getInstance();
        // Seconds are set, but the milliseconds keep the current clock's value; the shown time
        // only goes down to seconds.
        sent.set(2026, Calendar.DECEMBER, 14, 10, 30, 5);
        NotificationDetailsModel notification = new NotificationDetailsModel();
        // A long title, so that the two-line cap matters.
        notification.title = "Your cheque book request 4711 has been dispatched to your communication address. "
                + "It should reach you within seven working days.";
        notification.date = sent.getTimeInMillis();
        ArrayList<NotificationDetailsModel> inbox = new ArrayList<>();
        inbox.add(notification);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class).putExtra("notificationDetails", inbox);
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Measure and layout make the RecyclerView create and bind its first row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        TextView title = row.findViewById(R.id.tv_title);
        assertEquals(notification.title, title.getText().toString());
        // The time is shown as day, short month and year, then hours, minutes and seconds.
        assertEquals("14 Dec 2026, 10:30:05", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(2, title.getMaxLines());

        row.findViewById(R.id.cl_main).performClick();
        // Idles the main looper so the work posted by the click runs before the model and row are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The tap sets pending on the same model instance that was passed in the inbox.
        assertTrue(notification.pending);
        // The list is laid out again so the row is rebound in its expanded state, where the title
        // has no line limit.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(Integer.MAX_VALUE, ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getMaxLines());
    }
}
