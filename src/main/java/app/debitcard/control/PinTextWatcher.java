/*
 * Colours the digit counter and the PIN field as the PIN is typed. Below limitSourceValue
 * characters both use colorTextSecondary; at or above it both switch to colorPrimaryDark.
 */
package app.debitcard.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinTextWatcher implements TextWatcher {
    public final TextView digitCounter;
    public final SetLimitFragment frgt_;

    public PinTextWatcher(SetLimitFragment f, TextView counterView) {
        this.frgt_ = f;
        this.digitCounter = counterView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Runs on every edit, deletions included. With a limit of 6, five characters stay
        // secondary, the sixth switches both views to primary dark, and deleting one switches them
        // back.
        int length = s.length();
        if (length < this.frgt_.limitSourceValue) {

            digitCounter.setTextColor(this.frgt_.getResources().getColor(R.color.colorTextSecondary));
            this.frgt_.pinEntry.setTextColor(this.frgt_.getResources().getColor(R.color.colorTextSecondary));
        } else {
            digitCounter.setTextColor(this.frgt_.getResources().getColor(R.color.colorPrimaryDark));
            this.frgt_.pinEntry.setTextColor(this.frgt_.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
