/*
 * Changes the colour of a label and a PIN field while text is typed. On each change, onTextChanged
 * compares the text length with a minimum length taken from the owning fragment and applies one of
 * two colour resources to both views. The other two TextWatcher callbacks do nothing.
 */
package app.banking.forms;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

/**
 * Recolours the PIN label and field of the cheque book and cheque status PIN sheets as the user
 * types, so the user can see when enough digits have been entered.
 */
public final class PinTextWatcher implements TextWatcher {
    /**
     * Kept only to reach its Resources on every text change.
     */
    public final Fragment fragment;
    /**
     * Copied from the fragment when the watcher is built, so a later change to the fragment's
     * pinLength is not seen.
     */
    public final int pinLength;
    public final TextView labelView;
    public final PinEntryEditText pinInput;

    public PinTextWatcher(BookRequestFragment fragment, TextView textView, PinEntryEditText pinEntryEditText) {
        this.fragment = fragment;
        this.pinLength = fragment.pinLength;
        this.labelView = textView;
        this.pinInput = pinEntryEditText;
    }

    /**
     * Same as the BookRequestFragment constructor; only the fragment type differs.
     */
    public PinTextWatcher(ChequeStatusFragment fragment, TextView textView, PinEntryEditText pinEntryEditText) {
        this.fragment = fragment;
        this.pinLength = fragment.pinLength;
        this.labelView = textView;
        this.pinInput = pinEntryEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Below pinLength both views use the secondary text colour; at or above it they switch to
        // the primary dark colour.
        Resources resources = this.fragment.getResources();
        // With a pinLength of 4, a fourth digit switches both views to the dark colour, and
        // deleting it again brings back the secondary one.
        if(charSequence.length() < this.pinLength) {
            this.labelView.setTextColor(resources.getColor(R.color.colorTextSecondary));
            this.pinInput.setTextColor(resources.getColor(R.color.colorTextSecondary));
        }
        else {
            this.labelView.setTextColor(resources.getColor(R.color.colorPrimaryDark));
            this.pinInput.setTextColor(resources.getColor(R.color.colorPrimaryDark));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
