/*
 * Recolours a PIN field and its label as the user types in FundTransferFragment, comparing the
 * typed length with the fragment's mPinLength.
 */
package app.payee2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

/**
 * Same colour cue as the payee-list watcher, but the threshold comes from
 * FundTransferFragment.mPinLength.
 */
public final class PinLengthColorWatcher5 implements TextWatcher {
    public final FundTransferFragment fragment;
    public final PinEntryEditText pinField;
    public final TextView label;

    /**
     * All the work happens in onTextChanged. This callback and beforeTextChanged are required by
     * TextWatcher and left empty.
     */
    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * The arguments come in the order fragment, label, then PIN field, so the label comes before
     * the field.
     */
    public PinLengthColorWatcher5(FundTransferFragment fundTransferFragment, TextView textView, PinEntryEditText pinEntryEditText) {
        this.fragment = fundTransferFragment;
        this.label = textView;
        this.pinField = pinEntryEditText;
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // onTextChanged receives the text after the edit. With mPinLength 6, five characters keep
        // both views in colorTextSecondary, the sixth switches them to colorPrimaryDark, and
        // deleting one switches them back. mPinLength is read on every call, so a change made in
        // the fragment applies from the next keystroke.
        if (charSequence.length() < this.fragment.mPinLength) {
            this.label.setTextColor(this.fragment.getResources().getColor(R.color.colorTextSecondary));
            this.pinField.setTextColor(this.fragment.getResources().getColor(R.color.colorTextSecondary));
        } else {
            this.label.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimaryDark));
            this.pinField.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimaryDark));
        }
    }
}
