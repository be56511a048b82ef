/*
 * Recolours the PIN label and PIN field while typing: the secondary text colour while the entry is
 * below the fragment's pinLength, primary dark once it reaches that length.
 */
package app.payee2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinLengthColorWatcher2 implements TextWatcher {
    public final FavouritePayeeFragment fragment;
    public final TextView pinLabelView;
    public final PinEntryEditText pinInputField;
    public PinLengthColorWatcher2(FavouritePayeeFragment fragment, TextView pinLabel, PinEntryEditText pinInput) {
        this.fragment = fragment;
        pinLabelView = pinLabel;
        pinInputField = pinInput;
    }

    /**
     * Only onTextChanged acts; the other two callbacks are empty.
     */
    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
        // Runs on every change, deletions included; e.g. with pinLength 4, three characters keep
        // the secondary colour, the fourth switches both views, and deleting one switches them
        // back.
        if (charsequence.length() < fragment.pinLength) {
            pinLabelView.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
            pinInputField.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
        } else {
            pinLabelView.setTextColor(fragment.getResources().getColor(R.color.colorPrimaryDark));
            pinInputField.setTextColor(fragment.getResources().getColor(R.color.colorPrimaryDark));
        }
    }
}
