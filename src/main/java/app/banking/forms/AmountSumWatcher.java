/*
 * Keeps the total field of the flag settings form equal to the sum of its two amount fields. On
 * every text change it reads both fields from the fragment, not only the edited text.
 */
package app.banking.forms;

import android.text.Editable;
import android.text.TextWatcher;

public final class AmountSumWatcher implements TextWatcher {
    public final FlagSettingsFragment transactionFragment;

    public AmountSumWatcher(FlagSettingsFragment transactionFragment) {
        this.transactionFragment = transactionFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // parseInt throws on empty or non-numeric text, so the total is only shown when both
        // fields hold integers, for example "100" and "50" giving "150".
        int valOne;
        int valTwo;
        try {
            valOne = Integer.parseInt(transactionFragment.amountOne.getText().toString());
            valTwo = Integer.parseInt(transactionFragment.amountTwo.getText().toString());
        } catch (NumberFormatException e) {
            // Clearing here means a half-typed or emptied amount leaves the total blank instead of
            // showing the previous sum.
            transactionFragment.totalAmount.setText("");
            return;
        }
        int sum = valOne + valTwo;
        transactionFragment.totalAmount.setText(String.valueOf(sum));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
