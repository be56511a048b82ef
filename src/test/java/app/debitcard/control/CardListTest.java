/*
 * Opens the debit card details screen for a freshly logged-in customer. It checks that the
 * carousel has one page per card, each with its masked number, and that the holder name appears on
 * the first page. It also checks that the two settings tabs are titled Set Limit and Channel
 * Setting. The card numbers come from the BankServer customer data, and the holder name from what
 * CardScreens.customer stores.
 */
package app.debitcard.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.debitcard.DebitCardControlDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The customer's debit cards, as the card carousel shows them. */
@RunWith(RobolectricTestRunner.class)
public class CardListTest {

    @Before
    public void customer() throws Exception {
        CardScreens.customer();
    }

    @Test
    public void theCardsOfTheCustomerAreShownWithTheirHolder() throws Exception {
        DebitCardControlDetailsActivity activity = CardScreens.cardScreen();

        ViewPager cards = activity.findViewById(R.id.account_view_pager);
        // Two pages, one per entry in the first customer's debitCards.
        assertEquals(2, cards.getAdapter().getCount());
        // Reading getChildAt(1) needs both pages created; a two-page ViewPager creates its
        // neighbour page by default.
        assertEquals("4591XXXXXXXX1234", ((TextView) cards.getChildAt(0).findViewById(R.id.tvDebitCardNumber)).getText().toString());
        assertEquals("ASHA RAO", ((TextView) cards.getChildAt(0).findViewById(R.id.tvDebitCardHolderName)).getText().toString());
        assertEquals("4591XXXXXXXX7890", ((TextView) cards.getChildAt(1).findViewById(R.id.tvDebitCardNumber)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Set Limit", tabs.getTabAt(0).getText().toString());
        assertEquals("Channel Setting", tabs.getTabAt(1).getText().toString());
    }
}
