/*
 * Robolectric tests of the quick pay screen, started with an intent that carries one savings
 * account under the list extra the activity reads. withASavingsAccount first sets up a logged-in
 * customer through PayeeScreens.customer() and then builds that intent. One test checks the two
 * tabs, the account card and the switch to the other-bank form. The other recreates the activity
 * and checks that both restored tab forms still show the card.
 */
package app.payee2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.fundTransfer.QuickPayActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Quick pay: the within-bank and other-bank forms over the customer's account cards. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {

    /** A logged-in customer's quick pay, over one savings account. */
    private static Intent withASavingsAccount() throws Exception {
        PayeeScreens.customer();
        AccountModel account = new AccountModel();
        account.accNum = "001200000101";
        account.accType = "Savings Account";
        account.accTypeCode = "SBA";
        account.balance = "1500.00";
        ArrayList<AccountModel> accounts = new ArrayList<>();
        accounts.add(account);
        // The single account in the list gives the pager exactly one card to show.
        return new Intent().putParcelableArrayListExtra("quickPayArraylist", accounts);
    }

    @Test
    public void theTwoFormsAreTabsOverTheAccountCards() throws Exception {
        // setup() drives the activity through create, start and resume, so its views exist before
        // the lookups below.
        QuickPayActivity activity = Robolectric.buildActivity(QuickPayActivity.class, withASavingsAccount()).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Within Bank", tabs.getTabAt(0).getText().toString());
        assertEquals("Other Bank", tabs.getTabAt(1).getText().toString());
        assertTrue(activity.findViewById(R.id.etWithinBankAccountNumber).isShown());
        // The card shows the twelve-digit number in groups of four: 001200000101 becomes "0012
        // 0000 0101", which must be among the texts gathered from the pager.
        assertTrue(PayeeScreens.texts(activity.findViewById(R.id.account_view_pager)).contains("0012 0000 0101"));

        tabs.getTabAt(1).select();
        // Idling runs the pending main-looper work, so the page change has taken effect before the
        // IFSC field is checked.
        PayeeScreens.idle();
        assertTrue(activity.findViewById(R.id.etOtherIfscCode).isShown());
    }

    @Test
    public void bothFormsComeBackWithTheAccountCardsAfterTheScreenIsRecreated() throws Exception {
        ActivityController<QuickPayActivity> controller = Robolectric.buildActivity(QuickPayActivity.class, withASavingsAccount()).setup();

        // A rotation: the system recreates the activity and its fragments from their saved state.
        controller.recreate();
        QuickPayActivity activity = controller.get();
        PayeeScreens.idle();
        // The activity stacks new tabs on the ones it restored; back shows the restored ones.
        activity.onBackPressed();
        PayeeScreens.idle();
        // Looked up after back, so this is the restored tabs fragment, not the one stacked on
        // recreation.
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.quickPayContainer);
        for (int i = 0; i < 2; i++) {
            // A fragment pager adapter tags each page "android:switcher:<pager id>:<position>", so
            // positions 0 and 1 find the within-bank and other-bank forms in the tabs fragment's
            // child manager.
            View form = tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + i).getView();
            assertTrue(PayeeScreens.texts(form.findViewById(R.id.account_view_pager)).contains("0012 0000 0101"));
        }
    }
}
