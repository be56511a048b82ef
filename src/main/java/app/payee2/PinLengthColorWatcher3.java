/*
 * Changes the PIN label colour as digits are typed, comparing the length against the owner's mmid.
 */
package app.payee2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinLengthColorWatcher3 implements TextWatcher {
        public final PayeeDetailsFragment owner;
        public final TextView label;

        public PinLengthColorWatcher3(PayeeDetailsFragment addPayeeFragment, TextView etMTPinText) {
            this.owner = addPayeeFragment;
            this.label = etMTPinText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Below mmid the label uses the secondary text colour, and at or past it colorPrimary;
            // with mmid 6, five characters stay secondary and the sixth switches.
            if (s.length() < owner.mmid) {
                label.setTextColor(owner.resources.getColor(R.color.colorTextSecondary));
            } else {
                label.setTextColor(owner.resources.getColor(R.color.colorPrimary));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
