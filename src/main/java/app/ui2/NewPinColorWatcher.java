/*
 * Recolours the new PIN label as the user types, comparing the text length with
 * SetMpinFragment2.pinLength.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class NewPinColorWatcher implements TextWatcher {
    public final SetMpinFragment2 fragment;

    public NewPinColorWatcher(SetMpinFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Below pinLength the label uses the secondary colour; reaching it switches the label to
        // primary, for example four digits when pinLength is 4.
        if (s.length() < fragment.pinLength) {
            fragment.newPinLabel.setTextColor(fragment.res.getColor(R.color.colorTextSecondary));
        } else {
            fragment.newPinLabel.setTextColor(fragment.res.getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
