/*
 * Text watcher for the instant-pay PIN field that recolours both a companion label and the PIN
 * entry. They use the secondary text colour below four characters and the primary colour from four
 * characters on. Only onTextChanged does any work; the before and after hooks are empty.
 */
package app.payee2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinEntryColorWatcher implements TextWatcher {
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        TextView pinView;
        // The threshold is fixed at 4 here, while PinLengthColorWatcher reads the fragment's
        // pinLength. The parameter i is reused to carry the colour resource id for the PIN entry.
        if (charSequence.length() < 4) {
            this.view.setTextColor(this.fragment.getResources().getColor(R.color.colorTextSecondary));
            pinView = this.pinEntry;
            i = R.color.colorTextSecondary;
        } else {
            this.view.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimary));
            pinView = this.pinEntry;
            i = R.color.colorPrimary;
        }
        pinView.setTextColor(this.fragment.getResources().getColor(i));
    }

    public PinEntryColorWatcher(InstantPayFragment instantPayFragment, TextView textView, PinEntryEditText pinEntryEditText) {
        this.fragment = instantPayFragment;
        this.view = textView;
        this.pinEntry = pinEntryEditText;
    }

    public final InstantPayFragment fragment;
    public final PinEntryEditText pinEntry;
    public final TextView view;
}
