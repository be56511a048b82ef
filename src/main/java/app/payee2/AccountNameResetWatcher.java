/*
 * Resets the account holder name input on the account-number fragment after every edit to the
 * watched field, so a name filled in for an earlier value does not remain; the field is also
 * re-enabled and its error cleared.
 */
package app.payee2;

import android.text.Editable;
import android.text.TextWatcher;

public final class AccountNameResetWatcher implements TextWatcher {
    public final AccountNumberFragment fragment;

    public AccountNameResetWatcher(AccountNumberFragment fragment) {
        this.fragment = fragment;
    }

    public void afterTextChanged(Editable editable) {
        fragment.accountHolderNameInput.setText("");
        fragment.accountHolderNameInput.setEnabled(true);
        fragment.accountHolderNameInput.setError(null);
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
