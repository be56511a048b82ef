/*
 * Text watcher for the transaction PIN sheet that colours the label and input colorTextSecondary
 * while the entry is shorter than the fragment's minPinLength and colorPrimaryDark once it is at
 * least that long, recomputed on every change.
 */
package app.banking.forms;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinTextWatcher2 implements TextWatcher {
    public final TransactionPinFragment fragment;
    public final TextView labelView;
    public final PinEntryEditText pinInput;

    public PinTextWatcher2(TransactionPinFragment fragment, TextView textView, PinEntryEditText pinEntryEditText) {
        this.fragment = fragment;
        this.labelView = textView;
        this.pinInput = pinEntryEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Example with minPinLength 6: five characters keep both views secondary-coloured; the
        // sixth turns both primary-dark, and any deletion below six turns them back.
        if(charSequence.length() < this.fragment.minPinLength) {
            this.labelView.setTextColor(this.fragment.getResources().getColor(R.color.colorTextSecondary));
            this.pinInput.setTextColor(this.fragment.getResources().getColor(R.color.colorTextSecondary));
        }
        else {
            this.labelView.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimaryDark));
            this.pinInput.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
