/*
 * Opens StatementDetailsActivity for account 0 under the "STATEMENT_MODEL" extra. The from date is
 * set through its picker to 1 January 2000 and the to date is accepted unchanged. The test then
 * asks for the statement and waits until the first stored transaction's description shows in
 * rvStatement.
 */
package app.payee2;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.Intent;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.fundTransfer.StatementDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Statement details: the transactions of an account between two chosen dates. */
@RunWith(RobolectricTestRunner.class)
public class StatementDetailsTest {

    @Test
    public void theTransactionsOfTheChosenDatesAreListed() throws Exception {
        PayeeScreens.customer();
        JSONObject bankAccount = PayeeScreens.bankAccount(0);
        AccountModel account = new AccountModel();
        account.accNum = bankAccount.getString("accNum");
        account.accTypeCode = bankAccount.getString("accType");
        StatementDetailsActivity screen = Robolectric.buildActivity(StatementDetailsActivity.class,
                new Intent().putExtra("STATEMENT_MODEL", account)).setup().get();

        // DatePickerDialog months start at 0, so updateDate(2000, 0, 1) gives 1 January, shown
        // below as "01/01/2000".
        screen.findViewById(R.id.tvFromDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2000, 0, 1);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The to-date picker is confirmed without changing its date.
        screen.findViewById(R.id.tvToDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        PayeeScreens.idle();
        assertEquals("01/01/2000", PayeeScreens.texts(screen.findViewById(R.id.tvFromDate)).get(0));
        // The statement request is answered later, so the list is checked through until.
        screen.findViewById(R.id.btnViewStatement).performClick();

        JSONArray transactions = bankAccount.getJSONArray("transactions");
        JSONObject first = transactions.getJSONObject(0);
        PayeeScreens.until(() -> PayeeScreens.withText(screen.findViewById(R.id.rvStatement), first.optString("desc")) != null);
    }
}
