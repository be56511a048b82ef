/*
 * Resets the payee name input on the add-payee fragment after every edit to the watched field: its
 * text is emptied, it is enabled again and any error on it is cleared.
 */
package app.payee2;

import android.text.Editable;
import android.text.TextWatcher;

public final class AccountFieldResetWatcher implements TextWatcher {
	public final AddPayeeFragment fragment;

	public AccountFieldResetWatcher(AddPayeeFragment fragment) {
		this.fragment = fragment;
	}

	public void afterTextChanged(Editable editable) {
		fragment.jnkPayeeNameInput.setText("");
		fragment.jnkPayeeNameInput.setEnabled(true);
		fragment.jnkPayeeNameInput.setError(null);
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}
}
