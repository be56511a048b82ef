/*
 * Colors the payee form's PIN label and PIN field as the user types. Both use the secondary text
 * color until the text reaches minPinLength, then switch to primary dark.
 */
package app.banking.forms;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinLengthColorWatcher implements TextWatcher {
    public final TextView label;
    public final PinEntryEditText pinField;
    public final PayeeFormFragment payeeFragment;

    public PinLengthColorWatcher(PayeeFormFragment payeeFragment, TextView label, PinEntryEditText pinField) {
        this.payeeFragment = payeeFragment;
        this.label = label;
        this.pinField = pinField;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Unlike MtpinLengthColorWatcher, this recolors the field passed to the constructor, not
        // one read from the fragment, so each watcher instance belongs to one PIN field.
        if (s.length() < payeeFragment.minPinLength) {
            label.setTextColor(payeeFragment.getResources().getColor(R.color.colorTextSecondary));
            pinField.setTextColor(payeeFragment.getResources().getColor(R.color.colorTextSecondary));
        } else {
            label.setTextColor(payeeFragment.getResources().getColor(R.color.colorPrimaryDark));
            pinField.setTextColor(payeeFragment.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
