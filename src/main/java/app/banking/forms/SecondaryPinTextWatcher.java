/*
 * Colours the card PIN sheet's label and input by entry length: colorTextSecondary below the
 * fragment's minPinLength and colorPrimaryDark at or above it, rechecked on every text change so
 * the colour follows deletions too.
 */
package app.banking.forms;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class SecondaryPinTextWatcher implements TextWatcher {
    public final CardPinFragment fragment;
    public final TextView labelView;
    public final PinEntryEditText pinInput;

    public SecondaryPinTextWatcher(CardPinFragment CPFragment, TextView textView, PinEntryEditText pinEntryEditText) {
        this.fragment = CPFragment;
        this.labelView = textView;
        this.pinInput = pinEntryEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Example with minPinLength 4: "123" keeps both views secondary-coloured, "1234" turns
        // them primary-dark, and backspacing to "123" restores the secondary colour.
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
