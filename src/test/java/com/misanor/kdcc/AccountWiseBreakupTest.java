/*
 * A single Robolectric test of the account-wise breakup screen, fed one AccountWiseBreakup through
 * the intent's list extra. The RecyclerView is measured and laid out at 1080 by 1920 so its rows
 * exist. The test then checks that the first account row shows serial "1" and the account number.
 */
package com.misanor.kdcc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.navigation.model.AccountWiseBreakup;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account-wise breakup: a header row, then one numbered row per account. */
@RunWith(RobolectricTestRunner.class)
public class AccountWiseBreakupTest {

    @Test
    public void eachAccountIsShownInTheAccountColumnUnderItsSerialNumber() {
        AccountWiseBreakup breakup = new AccountWiseBreakup();
        breakup.accountNumber = "012300000000123";
        ArrayList<AccountWiseBreakup> list = new ArrayList<>();
        list.add(breakup);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountWiseBreakupActivity.class)
                .putExtra("activityTitle", "Breakup").putExtra("accWiseBreakupList", list);

        AccountWiseBreakupActivity screen = Robolectric.buildActivity(AccountWiseBreakupActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Explicit measure and layout force the RecyclerView to create its child rows before
        // getChildAt is used.
        rows.layout(0, 0, 1080, 1920);

        // Index 1, because child 0 is the header row.
        View row = rows.getChildAt(1);
        // Serial numbers count from 1, so the first account is "1", not its list index 0.
        assertEquals("1", ((TextView) row.findViewById(R.id.txtSrNo)).getText().toString());
        assertEquals("012300000000123", ((TextView) row.findViewById(R.id.txtAccNo)).getText().toString());
    }
}
