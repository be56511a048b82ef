/*
 * Recolors the PIN field and its label as the user types. Below fragment.userIdNumber characters
 * both use colorTextSecondary, and from that length on both use colorPrimaryDark. Example: with
 * userIdNumber 4, three digits stay secondary and the fourth switches both to the dark color. Only
 * onTextChanged acts; the other two callbacks are empty.
 */
package app.cardlimit;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinLengthWatcher implements TextWatcher {

    public final SetLimitFragment2 pinFragment;
    public final TextView lengthLabel;

    public PinLengthWatcher(SetLimitFragment2 fragment, TextView lengthLabel) {
        this.pinFragment = fragment;
        this.lengthLabel = lengthLabel;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int length = charSequence.length();
        SetLimitFragment2 fragment = this.pinFragment;
        // The color is recomputed on every change, so deleting a digit to drop below the limit
        // restores the secondary color.
        if (length < fragment.userIdNumber) {
            this.lengthLabel.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
            fragment.pinEntry.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
            return;
        }
        this.lengthLabel.setTextColor(fragment.getResources().getColor(R.color.colorPrimaryDark));
        fragment.pinEntry.setTextColor(fragment.getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
