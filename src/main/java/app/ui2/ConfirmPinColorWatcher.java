/*
 * Recolours the confirm PIN label as the user types, using the PIN length and resources held by
 * SetMpinFragment2.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class ConfirmPinColorWatcher implements TextWatcher {
    public final SetMpinFragment2 fragment;

    public ConfirmPinColorWatcher(SetMpinFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With pinLength 4, three digits keep the secondary colour and four turn the label
        // primary, because onTextChanged sees the text after the edit.
        if (s.length() < fragment.pinLength) {
            fragment.confirmPinLabel.setTextColor(fragment.res.getColor(R.color.colorTextSecondary));
        } else {
            fragment.confirmPinLabel.setTextColor(fragment.res.getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
