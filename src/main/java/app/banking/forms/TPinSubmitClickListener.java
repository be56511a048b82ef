/*
 * Validates the payee Transaction PIN when the submit button is clicked. Empty input, or input
 * shorter than pinLength, shows a toast and leaves the sheet open. Otherwise the sheet is
 * dismissed, the keyboard is hidden, the window's soft input mode is set and the PIN goes to
 * PayeeAddFragment.submitPin.
 */
package app.banking.forms;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

// Submit Tx PIN button click
public final class TPinSubmitClickListener implements View.OnClickListener {
    public final PayeeAddFragment fragment;
    public final PinEntryEditText pinEntry;
    public final BottomSheetDialog pinDialog;

    public TPinSubmitClickListener(PayeeAddFragment payeeAddFragment, PinEntryEditText pinEntryEditText,
                                   BottomSheetDialog bottomSheetDialog) {
        this.fragment = payeeAddFragment;
        this.pinEntry = pinEntryEditText;
        this.pinDialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        String pinString = pinEntry.getText().toString();

        if (TextUtils.isEmpty(pinString)) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_tpin));
        } else if (pinString.length() < fragment.pinLength) {
            FragmentActivity activity = fragment.getActivity();
            // With pinDigits of 6, the toast reads "Please enter 6 digit Transaction PIN".
            AppUtils.showToast(activity, new StringBuilder("Please enter ").append(fragment.pinDigits).append(" digit Transaction PIN").toString());
        } else {
            // The sheet is dismissed before the keyboard work and before submitPin, so the submit
            // runs with the sheet already closed.
            pinDialog.dismiss();

            FragmentActivity act = fragment.getActivity();
            // Throws if the fragment has no activity, since both the keyboard helper and the
            // window call need it.
            Objects.requireNonNull(act);
            AppUtils.hideKeyboardAndAdjust(act);

            fragment.getActivity().getWindow().setSoftInputMode(3);
            PayeeAddFragment.submitPin(fragment, pinString);
        }
    }
}
