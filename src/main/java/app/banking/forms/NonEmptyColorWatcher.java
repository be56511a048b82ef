/*
 * Switches a nominee form label between the secondary text color and the primary color, depending
 * on whether its watched field holds any text.
 */
package app.banking.forms;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class NonEmptyColorWatcher implements TextWatcher {
    public final TextView label;
    public final NomineeFragment nomineeFragment;

    public NonEmptyColorWatcher(NomineeFragment nomineeFragment, TextView label) {
        this.nomineeFragment = nomineeFragment;
        this.label = label;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only an empty field gives the secondary color; a single character, even a space, turns
        // the label primary.
        if (s.length() < 1) {
            label.setTextColor(nomineeFragment.resources.getColor(R.color.colorTextSecondary));
        } else {
            label.setTextColor(nomineeFragment.resources.getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
