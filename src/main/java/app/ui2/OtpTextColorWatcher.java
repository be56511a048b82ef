/*
 * Recolours an AuthenticationFragment's confirmPinLabel each time the watched text changes. It
 * uses the secondary text colour while the text is shorter than the fragment's confirmPinLength,
 * and the primary colour once it is that long or longer. Only onTextChanged does any work.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import com.infrasofttech.VeerashaivaSahakariBank.R;

// Colours the confirm-PIN label by whether the entered PIN is complete
public final class OtpTextColorWatcher implements TextWatcher {
    public final AuthenticationFragment fragment;

    public void afterTextChanged(Editable editable) {}

    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public OtpTextColorWatcher(AuthenticationFragment fragment) {
        this.fragment = fragment;
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // With confirmPinLength 4, "123" keeps the label secondary and "1234" turns it primary.
        if (charSequence.length() < this.fragment.confirmPinLength) {
            this.fragment.confirmPinLabel.setTextColor(this.fragment.resources.getColor(R.color.colorTextSecondary));
        } else {
            this.fragment.confirmPinLabel.setTextColor(this.fragment.resources.getColor(R.color.colorPrimary));
        }
    }
}
