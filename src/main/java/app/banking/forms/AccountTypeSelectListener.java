/*
 * Reacts to a new account-type choice in a spinner on the payee form. It always clears both
 * account number fields first. It then hides the type label for position 0, or shows the type text
 * of the chosen AccountModel.
 */
package app.banking.forms;

import android.view.View;
import android.widget.AdapterView;

import com.misanor.kdcc.dashboard.model.AccountModel;

import java.util.ArrayList;

public final class AccountTypeSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final ArrayList accountTypes;
    public final PayeeFormFragment payeeFragment;

    public AccountTypeSelectListener(PayeeFormFragment payeeFragment, ArrayList accountTypes) {
        this.payeeFragment = payeeFragment;
        this.accountTypes = accountTypes;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.payeeFragment.accountNumberField.setText("");
        this.payeeFragment.confirmAccountNumberField.setText("");
        // Position 0 gets no lookup in accountTypes, so that list has to line up with spinner
        // positions; for example, position 2 reads accountTypes.get(2).
        if (position == 0) {
            this.payeeFragment.accountTypeLabel.setVisibility(View.GONE);
        } else {
            this.payeeFragment.accountTypeLabel.setVisibility(View.VISIBLE);
            this.payeeFragment.accountTypeLabel.setText(((AccountModel) this.accountTypes.get(position)).getAccType());
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
