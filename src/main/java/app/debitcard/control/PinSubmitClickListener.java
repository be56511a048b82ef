/*
 * On click, checks the PIN typed into the bottom sheet. If it is long enough, the sheet is closed,
 * the keyboard hidden and GreenPinFragment.requestGreenPin is called with the card number, expiry
 * and ATM PIN stored on the fragment. Empty or short input only shows a toast and leaves the sheet
 * open.
 */
package app.debitcard.control;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinSubmitClickListener implements View.OnClickListener {
    public final GreenPinFragment fragment;
    public final PinEntryEditText pinInput;
    public final BottomSheetDialog dialog;

    public PinSubmitClickListener(final GreenPinFragment fragment, final PinEntryEditText pinInput, final BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.pinInput = pinInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // Written to the fragment's pendingMessage before validation, so every click overwrites
        // it, even when the PIN is then rejected.
        fragment.pendingMessage = pinInput.getText().toString();
        if (TextUtils.isEmpty(fragment.pendingMessage)) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_mtpin));
        } else if (fragment.pendingMessage.length() < fragment.pinLength) {
            AppUtils.showToast(fragment.getActivity(), "Please enter " + fragment.pinLabel + " digit Transaction PIN");
        } else {
            dialog.dismiss();
            AppUtils.hideKeyboardAndAdjust(fragment.getActivity());
            // Passes the validated PIN from pendingMessage together with the card fields the
            // fragment already holds.
            GreenPinFragment.requestGreenPin(fragment, fragment.mCardNumber, fragment.mExpiryMonth, fragment.mExpiryYear, fragment.mConfirmAtmPin, fragment.pendingMessage);
        }
    }
}
