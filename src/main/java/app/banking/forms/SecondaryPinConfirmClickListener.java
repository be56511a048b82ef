/*
 * Confirm-button handler for the card PIN sheet on CardPinFragment. It stores the entry in
 * pinText, rejects empty or short input with a toast, and otherwise closes the sheet, hides the
 * keyboard and calls CardPinFragment.submitCardPin with the account number, card number and expiry
 * from cardView, the CVV text and the PIN.
 */
package app.banking.forms;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.utils.AppUtils;

import java.util.Objects;

public final class SecondaryPinConfirmClickListener implements View.OnClickListener {
    public final CardPinFragment fragment;
    public final PinEntryEditText pinInput;
    public final BottomSheetDialog dialog;

    public SecondaryPinConfirmClickListener(CardPinFragment fragment, PinEntryEditText pinEntryEditText, BottomSheetDialog bottomSheetDialog) {
        this.fragment = fragment;
        this.pinInput = pinEntryEditText;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View view) {
        this.fragment.pinText = this.pinInput.getText().toString();
        if(TextUtils.isEmpty(this.fragment.pinText)) {
            AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_mtpin));
        }
        else if(this.fragment.pinText.length() < this.fragment.minPinLength) {
            FragmentActivity activity = this.fragment.getActivity();
            // The digit count shown in this message comes from the fragment's pinType.
            AppUtils.showToast(activity, new StringBuilder("Please enter ").append(this.fragment.pinType).append(" digit Transaction PIN").toString());
        }
        else {
            this.dialog.dismiss();
            FragmentActivity activity = this.fragment.getActivity();
            // Throws NullPointerException if the fragment is no longer attached, before any
            // keyboard or submit work.
            Objects.requireNonNull(activity);
            AppUtils.hideKeyboardAndAdjust(activity);
            // Card number, expiry and CVV are read from their views at this moment rather than
            // cached; the PIN is read again from the input, matching pinText.
            CardPinFragment.submitCardPin(this.fragment, this.fragment.accountNumber, this.fragment.cardView.getCardNumber(), this.fragment.cardView.getCardExpiryDate(), this.fragment.cvvInput.getText().toString(), this.pinInput.getText().toString());
        }
    }
}
