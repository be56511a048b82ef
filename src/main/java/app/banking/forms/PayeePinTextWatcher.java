/*
 * Recolours the PIN label and input as the user types: both use colorTextSecondary while the text
 * is shorter than the fragment's minPinLength and colorPrimaryDark once it reaches that length, so
 * the colour shows when the entry is long enough.
 */
package app.banking.forms;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PayeePinTextWatcher implements TextWatcher {
    public final ComplaintFormFragment2 fragment;
    public final TextView labelView;
    public final PinEntryEditText pinInput;

    public PayeePinTextWatcher(ComplaintFormFragment2 fragment, TextView textView, PinEntryEditText pinEntryEditText) {
        this.fragment = fragment;
        this.labelView = textView;
        this.pinInput = pinEntryEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Example with minPinLength 4: after three digits both views are secondary-coloured, the
        // fourth digit switches both to primary-dark, and deleting one switches them back.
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
