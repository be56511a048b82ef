/*
 * Each test starts on the manage-payees AllAcountsActivity, opened by the transfer screen's manage
 * button after the payee load, with pager page 2 showing. The field payee holds the bank's first
 * payee of type "O". Its row is found by the "name (nickName)" label. One test deletes the payee
 * through its details, a yes dialog and the TPIN, and checks that the bank no longer holds that
 * account number. The other taps the star and checks the question, the flipped flag in UserModel
 * and in the bank, and the favourites list.
 */
package app.payee2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.fundTransfer.FundTransferActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Manage payees, opened from the transfer screen: the other-bank tab, deleting a payee, the favourite star. */
@RunWith(RobolectricTestRunner.class)
public class ManagePayeesTest {
    private AllAcountsActivity payees;
    /**
     * The first bank payee of type "O"; it stays null if there is none, and then label() throws.
     */
    private JSONObject payee;

    @Before
    public void otherBankTabOpen() throws Exception {
        PayeeScreens.customer();
        UserModel.getInstance().isFirstLaunch = true;
        FundTransferActivity transfer = Robolectric.buildActivity(FundTransferActivity.class,
                new Intent().putExtra("flowIdentifier", "Dashboard")).setup().get();
        // Same wait as the transfer tests: the flag drops once the payee load is handled.
        PayeeScreens.until(() -> !UserModel.getInstance().isFirstLaunch);
        transfer.findViewById(R.id.btnManegePayee).performClick();
        // Builds the activity the manage button started.
        payees = PayeeScreens.next(transfer);
        ((ViewPager) payees.findViewById(R.id.viewpager)).setCurrentItem(2);
        PayeeScreens.idle();
        JSONArray all = PayeeScreens.bankPayees();
        // The loop ends at the first match, because it also checks payee == null.
        for (int i = 0; i < all.length() && payee == null; i++) {
            if (all.getJSONObject(i).getString("type").equals("O")) {
                payee = all.getJSONObject(i);
            }
        }
    }

    /** The payee as its row shows it. */
    private String label() throws Exception {
        return payee.getString("name") + " (" + payee.getString("nickName") + ")";
    }

    @Test
    public void aPayeeDeletedFromItsDetailsIsGoneFromTheBank() throws Exception {
        View page = payees.findViewById(R.id.viewpager);
        // Opening the row shows the payee's details, among them its IFSC.
        PayeeScreens.rowWith(page, label()).findViewById(R.id.frontLayoutPayee).performClick();
        PayeeScreens.idle();
        assertNotNull(PayeeScreens.withText(payees.findViewById(R.id.accountsContainer), payee.getString("ifsc")));

        payees.findViewById(R.id.btnDeletePayee).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        PayeeScreens.enterPin(PayeeScreens.bankCustomer().getString("tpin"));

        // Deletion is over when the details screen with its delete button is gone.
        PayeeScreens.until(() -> payees.findViewById(R.id.btnDeletePayee) == null);
        assertNull(PayeeScreens.bankPayee(payee.getString("accNum")));
    }

    @Test
    public void theStarTurnsTheFavouriteOnOrOff() throws Exception {
        // "Y" means favourite, and the tap should give the opposite value.
        boolean wasFavourite = payee.getString("favourite").equals("Y");
        View page = payees.findViewById(R.id.viewpager);
        PayeeScreens.rowWith(page, label()).findViewById(R.id.imgFavourite).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The question text depends on the current state and is formatted with the nickname.
        String question = payees.getString(wasFavourite ? R.string.str_remove_favourite : R.string.str_add_favourite, payee.getString("nickName"));
        assertEquals(question, PayeeScreens.texts(confirm.findViewById(R.id.tvAlertMsg)).get(0));
        confirm.findViewById(R.id.tvYes).performClick();

        String accNum = payee.getString("accNum");
        // Waits until the local beneficiaries list shows the flipped flag for this account.
        PayeeScreens.until(() -> UserModel.getInstance().beneficiaries.stream()
                .anyMatch(b -> accNum.equals(b.getBeneAccNo()) && b.getIsFavourite().equals(wasFavourite ? "N" : "Y")));
        assertEquals(wasFavourite ? "N" : "Y", PayeeScreens.bankPayee(accNum).getString("favourite"));
        // The favourites list fragment sits under the "Payee" fragment; the row must be present
        // only when the payee is now a favourite.
        Fragment favourites = payees.getSupportFragmentManager().findFragmentByTag("Payee")
                .getChildFragmentManager().findFragmentByTag("android:switcher:2131363680:0");
        assertEquals(!wasFavourite, PayeeScreens.withText(favourites.getView(), label()) != null);
    }
}
