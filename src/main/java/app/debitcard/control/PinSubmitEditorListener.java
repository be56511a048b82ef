/*
 * Runs the same PIN checks as the submit button, but from the keyboard's editor action. Empty or
 * short input shows a toast. A valid PIN closes the sheet and hides the keyboard. It also sets the
 * window so the keyboard stays hidden, then calls GreenPinFragment.requestGreenPin with the
 * fragment's card fields and the entered PIN.
 */
package app.debitcard.control;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinSubmitEditorListener implements TextView.OnEditorActionListener {
    public final GreenPinFragment fragment;
    public final PinEntryEditText pinInput;
    public final BottomSheetDialog dialog;

    public PinSubmitEditorListener(final GreenPinFragment fragment, final PinEntryEditText pinInput, final BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.pinInput = pinInput;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(final TextView v, int actionId, final KeyEvent event) {
        // Stored on the fragment before the checks, so a rejected entry still replaces the
        // previous pendingMessage.
        fragment.pendingMessage = pinInput.getText().toString();
        if (TextUtils.isEmpty(fragment.pendingMessage)) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_mtpin));
        } else if (fragment.pendingMessage.length() < fragment.pinLength) {
            AppUtils.showToast(fragment.getActivity(), "Please enter " + fragment.pinLabel + " digit Transaction PIN");
        } else {
            dialog.dismiss();
            AppUtils.hideKeyboardAndAdjust(fragment.getActivity());
            // Besides hiding the keyboard now, SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps it hidden when
            // the activity window regains focus after the sheet closes.
            fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            GreenPinFragment.requestGreenPin(fragment, fragment.mCardNumber, fragment.mExpiryMonth, fragment.mExpiryYear, fragment.mConfirmAtmPin, fragment.pendingMessage);
        }
        // Returning false leaves the action unconsumed, so the framework still applies its default
        // handling whether or not the PIN was accepted.
        return false;
    }
}
