/*
 * Updates the complaint form's character counter on each text change, shown against a fixed total
 * of 200.
 */
package app.banking.forms;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

public final class CharCounterWatcher implements TextWatcher {

    public final ComplaintFormFragment fragment;

    public CharCounterWatcher(ComplaintFormFragment complaintFormFragment) {
        this.fragment = complaintFormFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale; e.g. 45 characters
        // shows "45/200". Nothing here limits the length.
        fragment.charCountView.setText(String.format(Locale.ENGLISH, "%d/200", s.length()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
