/*
 * Colours the PIN field and its label by how much of the PIN has been typed in
 * FavouritePayeeListFragment's sheet. Below the fragment's pinLength both use colorTextSecondary;
 * at or above it both use colorPrimaryDark.
 */
package app.payee2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinTextColorWatcher implements TextWatcher {
    public final FavouritePayeeListFragment fragment;
    public final PinEntryEditText pinField;
    public final TextView label;

    /**
     * Only onTextChanged does work. This callback and beforeTextChanged stay empty because
     * TextWatcher requires them.
     */
    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public PinTextColorWatcher(FavouritePayeeListFragment favouritePayeeListFragment, TextView textView, PinEntryEditText pinEntryEditText) {
        this.fragment = favouritePayeeListFragment;
        this.label = textView;
        this.pinField = pinEntryEditText;
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The length is measured on the new text, so with pinLength 4 the colour switches on the
        // fourth character and reverts as soon as one is deleted. This is the same threshold the
        // submit and editor-action listeners check.
        if (charSequence.length() < this.fragment.pinLength) {
            this.label.setTextColor(this.fragment.getResources().getColor(R.color.colorTextSecondary));
            this.pinField.setTextColor(this.fragment.getResources().getColor(R.color.colorTextSecondary));
        } else {
            this.label.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimaryDark));
            this.pinField.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimaryDark));
        }
    }
}
