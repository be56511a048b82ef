/*
 * Recolors SetMpinFragment's confirmMpinLabel as the confirmation PIN is typed. It compares the
 * length with the same fragment.pinLength used for the first field: the label is secondary while
 * shorter and primary once that length is reached. With pinLength 6, five digits stay secondary
 * and the sixth turns the label primary.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class TpinLengthWatcher implements TextWatcher {
    public final SetMpinFragment fragment;

    public TpinLengthWatcher(SetMpinFragment fragment) {
        this.fragment = fragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() < fragment.pinLength) {
            fragment.confirmMpinLabel.setTextColor(fragment.resources.getColor(R.color.colorTextSecondary));
        } else {
            fragment.confirmMpinLabel.setTextColor(fragment.resources.getColor(R.color.colorPrimary));
        }
    }

    public void afterTextChanged(Editable s) {

    }
}
