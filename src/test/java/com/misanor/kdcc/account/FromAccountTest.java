/*
 * Drives the account picker in its "From" flow for a signed-in customer. It waits for the accounts
 * fragment to load, finds the row for one SBA account on the pager's first page and taps it. It
 * then waits for the activity to finish, and checks the result code and that the result intent
 * carries that account's number and its balance.
 */
package com.misanor.kdcc.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.model.AccountModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.accountdetails.AccountsFragment2;
import testsupport.TestDevice;

/** Picking the account to transfer from: the bank's current balance goes back with the choice. */
@RunWith(RobolectricTestRunner.class)
public class FromAccountTest {

    @Test
    public void aTappedAccountReturnsWithItsBalance() throws Exception {
        AccountsTestData.signedIn();
        AccountModel account = AccountsTestData.account("SBA", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllAcountsActivity.class).putExtra("flowIdentifier", "From");
        AllAcountsActivity activity = Robolectric.buildActivity(AllAcountsActivity.class, intent).setup().get();
        AccountsTestData.idle();
        AccountsFragment2 host = (AccountsFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.accountsContainer);
        // The list is reached through the child fragment that the pager registered for its first
        // page, and that fragment's view exists only after the idle above.
        RecyclerView rows = host.getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:0").getView().findViewById(R.id.accountsRecycler);
        // Under Robolectric a RecyclerView has no child rows until it is measured and laid out,
        // and the 1080×1920 box gives the rows room so that getChildAt can reach the tapped one.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // The row's position is taken as the account's place in the user model's SBA list, so this
        // holds only while the list shows that list in the same order.
        int index = UserModel.getInstance().getAccountsByType("SBA").indexOf(account);
        rows.getChildAt(index).findViewById(R.id.cellAccount).performClick();

        // Polls the main looper for at most 20000 ms until the tap makes the activity finish.
        TestDevice.idleUntil(activity::isFinishing, 20000);
        assertEquals(222, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(account.getAccNum(), result.getStringExtra("accountNumber"));
        // The balance goes through parseDouble and then valueOf, so "1500" is expected back as
        // "1500.0".
        assertEquals(String.valueOf(Double.parseDouble(account.getBalance())), result.getStringExtra("accountBalance"));
    }
}
