/*
 * Reacts to a new choice in the cheque-status form's account spinner by clearing the cheque number
 * typed so far and showing or hiding the chosen account's type on the fragment.
 */
package app.banking.forms;

import android.view.View;
import android.widget.AdapterView;

import com.misanor.kdcc.dashboard.model.AccountModel;

import java.util.ArrayList;

// Account spinner item selection listener
public final class AccountSelectionListener implements AdapterView.OnItemSelectedListener {

    public final ChequeStatusFragment fragment;
    public final ArrayList accounts;

    public AccountSelectionListener(ChequeStatusFragment fundTransferFragment, ArrayList accounts) {
        this.fragment = fundTransferFragment;
        this.accounts = accounts;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Cleared on every selection, so a cheque number never stays paired with a different
        // account.
        fragment.chequeNumberInput.setText("");
        if (position == 0) {
            // First entry is selected
            fragment.accountTypeView.setVisibility(View.GONE);
        } else {
            // An account is selected, show its type
            fragment.accountTypeView.setVisibility(View.VISIBLE);
            // The spinner position indexes accounts directly, so the list must follow the
            // spinner's order and hold AccountModel items; e.g. position 2 shows accounts.get(2)'s
            // type.
            fragment.accountTypeView.setText(((AccountModel) accounts.get(position)).getAccType());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
