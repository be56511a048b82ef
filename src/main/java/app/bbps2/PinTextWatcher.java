package app.bbps2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

/**
 * Live feedback while entering the MTPIN: the label changes colour depending on whether the
 * number of typed digits has reached the required PIN length.
 */
public final class PinTextWatcher implements TextWatcher {

    public final BillPayFragment fragment;
    /**
     * Despite the name, this is the PIN label whose colour is updated, not an amount field.
     */
    public final TextView amountTextView;

    public PinTextWatcher(BillPayFragment fragment, TextView amountTextView) {
        this.fragment = fragment;
        this.amountTextView = amountTextView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Secondary colour is used while the PIN is short and primary once it reaches userId
        // digits; for a 4-digit PIN, three digits show secondary and four show primary.
        if (s.length() < fragment.userId) {
            amountTextView.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
        } else {
            amountTextView.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
