/*
 * Copies the chosen account's type, number, IFSC, MMID and holder name from the fragment's account
 * list into fragment fields when the account spinner changes, and shows its type and formatted
 * balance. The balance enquiry and payment listeners read those fields later. Picking the first
 * entry clears only the account number and restores placeholder text.
 */
package app.bbps2;

import android.view.View;
import android.widget.AdapterView;

import java.text.NumberFormat;
import java.util.Locale;

public final class AccountSelectListener implements AdapterView.OnItemSelectedListener {
    public final BbpsRechargeFragment fragment;

    public AccountSelectListener(BbpsRechargeFragment billRechargeFragment) {
        this.fragment = billRechargeFragment;
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is treated as a prompt entry, not an account, so only later positions read
        // from accountList.
        if (position > 0) {
            fragment.pendingBillerName = fragment.accountList.get(position).getAccType();
            fragment.fromAccountName = fragment.accountList.get(position).getAccNum();
            fragment.payerIfsc = fragment.accountList.get(position).getIfsc();
            fragment.payerMmid = fragment.accountList.get(position).getMmid();
            fragment.payerName = fragment.accountList.get(position).getCustomerName();

            fragment.accountTypeText.setText(fragment.pendingBillerName);
            // The balance string is parsed as a double and formatted as Indian rupee currency. A
            // non-numeric balance makes parseDouble throw NumberFormatException, and a null one
            // throws NullPointerException.
            fragment.balanceText.setText(NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(Double.parseDouble(fragment.accountList.get(position).getBalance())));
            fragment.refreshIcon.setVisibility(View.VISIBLE);

        } else {
            fragment.balanceText.setText("\u20B9 X,XX,XXX.XX");
            fragment.refreshIcon.setVisibility(View.GONE);
            fragment.accountTypeText.setText("XXXXXX");
            // Only the account number is cleared here, so a later balance enquiry or payment
            // carries an empty account while the other payer fields keep their earlier values.
            fragment.fromAccountName = "";
        }
    }

    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
