/*
 * Confirm-button handler for the transaction PIN sheet opened by OpenPinSheetClickListener. It
 * stores the untrimmed entry in the fragment's pinText, shows a toast when that is empty or
 * shorter than minPinLength, and otherwise closes the sheet, hides the keyboard and passes pinText
 * to TransactionPinFragment.submitPin.
 */
package app.banking.forms;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.utils.AppUtils;

public final class PinConfirmClickListener implements View.OnClickListener {
    public final TransactionPinFragment fragment;
    public final PinEntryEditText pinInput;
    public final BottomSheetDialog dialog;

    public PinConfirmClickListener(TransactionPinFragment fragment, PinEntryEditText pinEntryEditText, BottomSheetDialog bottomSheetDialog) {
        this.fragment = fragment;
        this.pinInput = pinEntryEditText;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View view) {
        // pinText is written before validation, so the fragment holds the latest entry even when
        // it is rejected; unlike the payee listener the text is not trimmed.
        this.fragment.pinText = this.pinInput.getText().toString();
        if(TextUtils.isEmpty(this.fragment.pinText)) {
            AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_mtpin));
        }
        else if(this.fragment.pinText.length() < this.fragment.minPinLength) {
            FragmentActivity activity = this.fragment.getActivity();
            AppUtils.showToast(activity, new StringBuilder("Please enter ").append(this.fragment.pinLabel).append(" digit Transaction PIN").toString());
        }
        else {
            this.dialog.dismiss();
            AppUtils.hideKeyboardAndAdjust(this.fragment.getActivity());
            TransactionPinFragment.submitPin(this.fragment, this.fragment.pinText);
        }
    }
}
