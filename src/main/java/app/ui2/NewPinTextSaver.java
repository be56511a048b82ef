/*
 * Mirrors the field into OtpEntryFragment.newPin after each edit by storing its full text, so the
 * fragment holds the current value, which is empty after clearing.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

public final class NewPinTextSaver implements TextWatcher {
    public final OtpEntryFragment fragment;
    public NewPinTextSaver(OtpEntryFragment fragment) { this.fragment = fragment; }
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
    @Override public void afterTextChanged(Editable s) { fragment.newPin = s.toString(); }
}
