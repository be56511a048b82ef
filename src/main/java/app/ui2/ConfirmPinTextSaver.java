/*
 * Copies the field's whole text into OtpEntryFragment.confirmPin after every edit, so that value
 * always matches the latest input, and is empty once the field is cleared.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

public final class ConfirmPinTextSaver implements TextWatcher {
    public final OtpEntryFragment fragment;
    public ConfirmPinTextSaver(OtpEntryFragment fragment) { this.fragment = fragment; }
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
    @Override public void afterTextChanged(Editable s) { fragment.confirmPin = s.toString(); }
}
