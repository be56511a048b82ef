/*
 * Recolors SetMpinFragment's newMpinLabel as the first PIN is typed. The label uses the secondary
 * text color while the text is shorter than fragment.pinLength and the primary color once it
 * reaches that length. With pinLength 4, the third digit leaves the label secondary and the fourth
 * turns it primary.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class MpinLengthWatcher implements TextWatcher {
    public final SetMpinFragment fragment;

    public MpinLengthWatcher(SetMpinFragment fragment) {
        this.fragment = fragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() < fragment.pinLength) {
            fragment.newMpinLabel.setTextColor(fragment.resources.getColor(R.color.colorTextSecondary));
        } else {
            fragment.newMpinLabel.setTextColor(fragment.resources.getColor(R.color.colorPrimary));
        }
    }

    public void afterTextChanged(Editable s) {

    }
}
