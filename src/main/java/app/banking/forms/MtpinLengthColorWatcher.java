/*
 * Colors the PIN label and the fragment's PIN field together as the PIN is typed. Both use the
 * secondary text color while the PIN is shorter than minPinLength, and primary dark once that
 * length is reached.
 */
package app.banking.forms;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class MtpinLengthColorWatcher implements TextWatcher {
    public final TextView label;
    public final FlagSettingsFragment transactionFragment;

    public MtpinLengthColorWatcher(FlagSettingsFragment transactionFragment, TextView label) {
        this.transactionFragment = transactionFragment;
        this.label = label;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With minPinLength 4, three characters keep the secondary color and the fourth switches
        // both views. Deleting back to three reverts them, since every change rechecks the length.
        if (s.length() < transactionFragment.minPinLength) {
            label.setTextColor(transactionFragment.getResources().getColor(R.color.colorTextSecondary));
            transactionFragment.pinField.setTextColor(transactionFragment.getResources().getColor(R.color.colorTextSecondary));
        } else {
            label.setTextColor(transactionFragment.getResources().getColor(R.color.colorPrimaryDark));
            transactionFragment.pinField.setTextColor(transactionFragment.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
