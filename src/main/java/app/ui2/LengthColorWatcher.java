/*
 * Colors the host's newPinLabel with the secondary text color while the text is shorter than
 * mpinLength, and with the primary color once it reaches that length.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class LengthColorWatcher implements TextWatcher {
    public final AuthenticationFragment host;

    public LengthColorWatcher(AuthenticationFragment authenticationFragment) {
        host = authenticationFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every change; for example, with an mpinLength of 4, three characters give
        // the secondary color and four or more give the primary one.
        if (s.length() < host.mpinLength) {
            host.newPinLabel.setTextColor(host.resources.getColor(R.color.colorTextSecondary));
        } else {
            host.newPinLabel.setTextColor(host.resources.getColor(R.color.colorPrimary));
        }
    }
}
