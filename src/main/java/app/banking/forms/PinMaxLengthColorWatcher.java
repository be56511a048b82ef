/*
 * Turns the payee PIN label primary only once the typed PIN reaches the full pinLength, and
 * otherwise keeps it in the secondary text color.
 */
package app.banking.forms;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinMaxLengthColorWatcher implements TextWatcher {
    public final TextView label;
    public final PayeeAddFragment payeeFragment;

    public PinMaxLengthColorWatcher(PayeeAddFragment payeeFragment, TextView label) {
        this.payeeFragment = payeeFragment;
        this.label = label;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // PinDialogOpenListener also uses pinLength as the field's max length, so with pinLength 6
        // only the sixth digit changes the color.
        if (s.length() < payeeFragment.pinLength) {
            label.setTextColor(payeeFragment.resources.getColor(R.color.colorTextSecondary));
        } else {
            label.setTextColor(payeeFragment.resources.getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
