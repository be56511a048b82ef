/*
 * Text watcher for the add-payee PIN field that recolours the given label and the fragment's
 * pinEntry as input grows. Both use the secondary text colour until the length reaches the
 * fragment's pinLength, and colorPrimaryDark from then on.
 */
package app.payee2;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinLengthColorWatcher implements TextWatcher {
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        TextView view;
        Resources resources;
        // pinLength is read on every change, so a new value takes effect at the next keystroke;
        // e.g. with pinLength 6, five characters keep the secondary colour and the sixth switches
        // both views.
        if (charSequence.length() < this.fragment.pinLength) {
            view = this.view;
            resources = this.fragment.getResources();
            i = R.color.colorTextSecondary;
        } else {
            view = this.view;
            resources = this.fragment.getResources();
            i = R.color.colorPrimaryDark;
        }
        view.setTextColor(resources.getColor(i));
        this.fragment.pinEntry.setTextColor(this.fragment.getResources().getColor(i));
    }

    public PinLengthColorWatcher(AddPayeeFragment addPayeeFragment, TextView textView) {
        this.fragment = addPayeeFragment;
        this.view = textView;
    }

    public final AddPayeeFragment fragment;
    public final TextView view;
}
