/*
 * Colours the PIN prompt and its input by progress: secondary text colour while fewer than the
 * fragment's pinLength characters are entered, primary-dark once the count reaches it.
 */
package app.payee2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinColorTextWatcher implements TextWatcher{
    public final FavouritePayeeFragment2 fragment;
    public final TextView label;
    public final PinEntryEditText pinInput;

    public PinColorTextWatcher(FavouritePayeeFragment2 fragment, TextView etMTPinText, PinEntryEditText etAddPayeePin) {
        this.fragment = fragment;
        this.label = etMTPinText;
        this.pinInput = etAddPayeePin;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // pinLength is read on every change, so a later change to it applies at once; for example
        // with 4, "123" stays secondary and "1234" turns primary-dark.
        if (s.length() < fragment.pinLength) {
            label.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
            pinInput.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
        } else
        {
            label.setTextColor(fragment.getResources().getColor(R.color.colorPrimaryDark));
            pinInput.setTextColor(fragment.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
