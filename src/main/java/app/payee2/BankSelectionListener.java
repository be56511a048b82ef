/*
 * Handles a selection in a bank list on the account-number fragment by reading the bank name at
 * the chosen position from the fragment's bankList.
 */
package app.payee2;

import android.view.View;
import android.widget.AdapterView;

public final class BankSelectionListener implements AdapterView.OnItemSelectedListener {
    public final AccountNumberFragment fragment;

    public BankSelectionListener(AccountNumberFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String bankName = fragment.bankList.get(position);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
