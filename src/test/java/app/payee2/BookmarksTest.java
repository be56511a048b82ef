/*
 * Robolectric tests of the shortcut favourites in FundTransferActivity, opened with the
 * FavouritesFragment.TAG flow. One ticks Fund Transfer in the add dialog and checks the secure
 * "FT" entry and the listed row. The other seeds an "AP" favourite and checks that the payee
 * screen it opens follows the bank's current payees.
 */
package app.payee2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.fundTransfer.FundTransferActivity;

import org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.image.SecurePrefs;

/** Shortcut favourites: chosen in the dialog, kept in the secure preferences, listed on the screen. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Test
    public void aServiceTickedInTheDialogIsListed() throws Exception {
        PayeeScreens.customer();
        FundTransferActivity activity = Robolectric.buildActivity(FundTransferActivity.class,
                new Intent().putExtra("flowIdentifier", FavouritesFragment.TAG)).setup().get();
        // With no favourites saved, the no-record text shows.
        assertTrue(activity.findViewById(R.id.txt_no_record).isShown());

        activity.findViewById(R.id.btn_addfav).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cb_fund_transfer)).performClick();
        dialog.findViewById(R.id.BtnViewFav).performClick();
        PayeeScreens.idle();

        // Ticking Fund Transfer stores its label under the secure key "FT".
        assertEquals("Fund Transfer", SecurePrefs.getInstance().getSecureValue("FT"));
        RecyclerView list = activity.findViewById(R.id.rv_add_fav);
        // Measured and laid out by hand so that the rows are bound and their texts can be read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("[Fund Transfer]", PayeeScreens.texts(list).toString());
    }

    @Test
    public void payeesTheBankNoLongerHoldsAreNotListed() throws Exception {
        PayeeScreens.customer();
        SecurePrefs.getInstance().putSecureValue("AP", "Add Payee");
        FundTransferActivity activity = Robolectric.buildActivity(FundTransferActivity.class,
                new Intent().putExtra("flowIdentifier", FavouritesFragment.TAG)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_add_fav);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        PayeeScreens.rowWith(list, "Add Payee").performClick();
        // getNextStartedActivity removes the first started activity, so the peek after the second
        // tap can only see the new one.
        PayeeScreens.until(() -> shadowOf(activity).getNextStartedActivity() != null);
        // the customer has since deleted every payee
        JSONArray deleted = PayeeScreens.bankPayees();
        // Empties the bank's payee list; the second tap must load it again and not reuse the first
        // answer.
        PayeeScreens.bankCustomer().put("payees", new JSONArray());

        PayeeScreens.rowWith(list, "Add Payee").performClick();
        // Peek leaves the started activity in place for PayeeScreens.next to build.
        PayeeScreens.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        AllAcountsActivity payees = PayeeScreens.next(activity);
        // None of the removed payees' names may appear on any tab of the payee screen.
        for (int i = 0; i < deleted.length(); i++) {
            String name = deleted.getJSONObject(i).getString("name");
            assertTrue(PayeeScreens.texts(payees.findViewById(R.id.viewpager)).stream().noneMatch(t -> t.contains(name)));
        }
    }
}
