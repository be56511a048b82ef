/*
 * Colours a given TextView by the length of the watched text. It uses the secondary text colour
 * while the text is shorter than the fragment's maxPinLength and the primary colour once it
 * reaches that length. Only onTextChanged does any work.
 */
package app.bbps2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class MinLengthColorWatcher implements TextWatcher {
    public final BbpsRechargeFragment fragment;

    public final TextView textView;

    public MinLengthColorWatcher(BbpsRechargeFragment fragment, TextView text) {
        this.fragment = fragment;
        this.textView=text;
    }

    public final void afterTextChanged(Editable editable) {}

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // With maxPinLength 6, lengths 0 to 5 give colorTextSecondary and lengths of 6 or more
        // give colorPrimary. The colour is re-read from resources on every change.
        if (charSequence.length() < fragment.maxPinLength) {
            textView.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
        } else {
            textView.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
        }
    }

}
