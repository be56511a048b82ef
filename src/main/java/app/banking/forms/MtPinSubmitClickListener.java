/*
 * Validates the nominee Transaction PIN when the confirm button is clicked. Empty input, or input
 * shorter than nomineePinLength, shows a toast and leaves the sheet open. Otherwise the sheet is
 * dismissed, the fragment is marked verified and the PIN goes to NomineeFragment.submitPin.
 */
package app.banking.forms;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

// Submit Transaction PIN button click
public final class MtPinSubmitClickListener implements View.OnClickListener {
    public final NomineeFragment fragment;
    public final PinEntryEditText pinEntry;
    public final BottomSheetDialog pinDialog;

    public MtPinSubmitClickListener(NomineeFragment nomineeFragment, PinEntryEditText pinEntryEditText,
                                    BottomSheetDialog bottomSheetDialog) {
        this.fragment = nomineeFragment;
        this.pinEntry = pinEntryEditText;
        this.pinDialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        String text = pinEntry.getText().toString();
        if (TextUtils.isEmpty(text)) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_mtpin));
        } else {
            int length = text.length();
            NomineeFragment nomineeFragment = fragment;
            // Only a minimum is checked here. Longer input is blocked by the maximum length set
            // when MtPinOpenClickListener opened the sheet.
            if (length < nomineeFragment.nomineePinLength) {
                FragmentActivity activity = nomineeFragment.getActivity();
                // With nomineePinDigits of 4, the toast reads "Please enter 4 digit Transaction
                // PIN".
                AppUtils.showToast(activity, new StringBuilder("Please enter ").append(fragment.nomineePinDigits).append(" digit Transaction PIN").toString());
            } else {
                pinDialog.dismiss();
                NomineeFragment verifiedFragment = fragment;
                // pinVerified is set to TRUE before submitPin is called, and only for input that
                // passed both checks.
                verifiedFragment.pinVerified = Boolean.TRUE;
                NomineeFragment.submitPin(verifiedFragment, text);
            }
        }
    }
}
