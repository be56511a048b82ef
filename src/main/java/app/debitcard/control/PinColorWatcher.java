/*
 * Text watcher that colours the PIN prompt and the PIN input by how many characters have been
 * entered. It uses the owning fragment's pinLength as the threshold.
 */
package app.debitcard.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinColorWatcher implements TextWatcher {
    public final GreenPinFragment fragment;
    public final TextView statusView;
    public final PinEntryEditText pinInput;
    public PinColorWatcher(GreenPinFragment _fragment, TextView _statusView, PinEntryEditText _pinInput) {
        this.fragment = _fragment;
        this.statusView = _statusView;
        this.pinInput = _pinInput;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Below pinLength both views use the secondary colour, and at or above it they use the
        // primary dark colour. With pinLength 4, three digits stay secondary and the fourth
        // switches both views.
        if (s.length() < fragment.pinLength) {
            statusView.setTextColor(this.fragment.getResources().getColor(R.color.colorTextSecondary));
            pinInput.setTextColor(this.fragment.getResources().getColor(R.color.colorTextSecondary));
        } else {
            statusView.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimaryDark));
            pinInput.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
