/*
 * Colours the T-PIN label and input field by the length of the entered text. Both use the
 * secondary text colour while the text is shorter than minOtpLength, and the primary dark colour
 * once it reaches that length. Only onTextChanged does any work, and it reads tpinEntry from the
 * owner fragment.
 */
package app.accountdetails;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinTextColorWatcher implements TextWatcher {

    public final AccountDetailsFragment owner;
    public final TextView pinLabel;

    public PinTextColorWatcher(AccountDetailsFragment owner, TextView pinLabelView) {
        this.owner = owner;
        pinLabel = pinLabelView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
       final int len = s.length();
        // Example with minOtpLength 4: "12" gives the secondary colour, and "1234" gives primary
        // dark.
        if (len < owner.minOtpLength) {
            pinLabel.setTextColor(owner.getResources().getColor(R.color.colorTextSecondary));
            owner.tpinEntry.setTextColor(owner.getResources().getColor(R.color.colorTextSecondary));
        } else {
            pinLabel.setTextColor(owner.getResources().getColor(R.color.colorPrimaryDark));
            owner.tpinEntry.setTextColor(owner.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
