/*
 * Robolectric tests for the operative accounts list opened with flowIdentifier "Accounts". After
 * sign-in, each test replaces the UserModel singleton's accounts with hand-built models, launches
 * AllAcountsActivity, and finds the AccountsFragment2 host in the accounts container. It then
 * reads the host's tabs and the AccountsFragment on the first pager page, and counts its rows
 * after forcing a layout. The second test recreates the activity and presses back before reading
 * the list.
 */
package com.misanor.kdcc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.model.AccountModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.accountdetails.AccountsFragment;
import app.accountdetails.AccountsFragment2;
import json.JsonMapper;

/** The operative accounts list the dashboard opens: a tab per account type, a row per account. */
@RunWith(RobolectricTestRunner.class)
public class AccountListsTest {

    /**
     * Builds the model through the app's own JSON mapper from a string with five fields, leaving
     * the rest to the mapper. The arguments are spliced in unescaped, so none of them may contain
     * a quote.
     */
    private static AccountModel account(String accNum, String type, String code, String balance) {
        return new JsonMapper().fromJson("{\"accNum\":\"" + accNum + "\",\"accType\":\"" + type + "\",\"accTypeCode\":\"" + code
                + "\",\"balance\":\"" + balance + "\",\"customerName\":\"ASHA RAO\"}", AccountModel.class);
    }

    @Test
    public void accountsFlowShowsATabPerAccountTypeWithItsAccounts() throws Exception {
        AccountsTestData.signedIn();
        // The signed-in accounts are cleared so only the accounts added below feed the tabs and
        // rows.
        UserModel.getInstance().accounts.clear();
        UserModel.getInstance().accounts.add(account("001200100000101", "Savings A/c", "SBA", "15000"));
        UserModel.getInstance().accounts.add(account("001200100000102", "Savings A/c", "SBA", "2500.50"));
        UserModel.getInstance().accounts.add(account("001200200000201", "Current A/c", "CAA", "90000"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllAcountsActivity.class).putExtra("flowIdentifier", "Accounts");
        AllAcountsActivity activity = Robolectric.buildActivity(AllAcountsActivity.class, intent).setup().get();
        AccountsTestData.idle();

        AccountsFragment2 host = (AccountsFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.accountsContainer);
        TabLayout tabs = host.getView().findViewById(R.id.tabs);
        // Three tabs appear although only savings and current accounts were added, so the OD/CC
        // tab here does not depend on having such an account.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Savings Account", tabs.getTabAt(0).getText().toString());
        assertEquals("Current Account", tabs.getTabAt(1).getText().toString());
        assertEquals("OD/CC Account", tabs.getTabAt(2).getText().toString());
        assertEquals("All Operative Accounts", activity.getSupportActionBar().getTitle().toString());

        // The pager keeps its fixed id, so its pages are found under the tags the host looks up.
        assertEquals(2131363680, ((ViewPager) host.getView().findViewById(R.id.viewpager)).getId());
        // Page 0 of the pager is the savings tab; this literal tag only works because of the id
        // check above.
        Fragment savings = host.getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:0");
        assertTrue(savings instanceof AccountsFragment);
        RecyclerView rows = savings.getView().findViewById(R.id.accountsRecycler);
        // Rows become children only after a measure and a layout in a 1080 by 1920 box.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Only the two SBA accounts land in this tab; the CAA account belongs to the Current
        // Account tab.
        assertEquals(2, rows.getAdapter().getItemCount());
        // "001200100000101" is shown grouped as 4, 4 and 7 digits, and the balance "15000" as
        // "₹15,000.00".
        assertEquals("0012 0010 0000101", ((TextView) rows.getChildAt(0).findViewById(R.id.tvAccountNumber)).getText().toString());
        assertEquals("\u20b915,000.00", ((TextView) rows.getChildAt(0).findViewById(R.id.tvAccountBalance)).getText().toString());
    }

    @Test
    public void theAccountsListComesBackWithItsAccountsAfterTheScreenIsRecreated() throws Exception {
        AccountsTestData.signedIn();
        UserModel.getInstance().accounts.clear();
        UserModel.getInstance().accounts.add(account("001200100000101", "Savings A/c", "SBA", "15000"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllAcountsActivity.class).putExtra("flowIdentifier", "Accounts");
        ActivityController<AllAcountsActivity> controller = Robolectric.buildActivity(AllAcountsActivity.class, intent).setup();
        AccountsTestData.idle();

        // A rotation: the system recreates the activity and its fragments from their saved state.
        controller.recreate();
        AllAcountsActivity activity = controller.get();
        AccountsTestData.idle();
        // The activity stacks a new list on the one it restored; back shows the restored one.
        activity.onBackPressed();
        AccountsTestData.idle();
        // After back, the container again holds the restored host, whose savings page lists the
        // one account.
        AccountsFragment2 host = (AccountsFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.accountsContainer);
        Fragment savings = host.getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:0");
        RecyclerView rows = savings.getView().findViewById(R.id.accountsRecycler);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

}
