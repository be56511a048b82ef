/*
 * Confirm-button handler for a PIN bottom sheet on ComplaintFormFragment2: reads the trimmed
 * entry, rejects it with a toast when empty or shorter than the fragment's minPinLength, and
 * otherwise passes it to ComplaintFormFragment2.submitPin and closes the sheet.
 */
package app.banking.forms;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.utils.AppUtils;

public final class PayeePinConfirmClickListener implements View.OnClickListener {
    public final ComplaintFormFragment2 fragment;
    public final PinEntryEditText pinInput;
    public final BottomSheetDialog dialog;

    public PayeePinConfirmClickListener(ComplaintFormFragment2 fragment, PinEntryEditText pinEntryEditText, BottomSheetDialog bottomSheetDialog) {
        this.fragment = fragment;
        this.pinInput = pinEntryEditText;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View view) {
        // Trimming means an entry made only of spaces counts as empty.
        String pin = this.pinInput.getText().toString().trim();
        if(TextUtils.isEmpty(pin)) {
            AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_mtpin));
        }
        else if(pin.length() < this.fragment.minPinLength) {
            FragmentActivity activity = this.fragment.getActivity();
            // The digit count shown in this message comes from pinLabel.
            AppUtils.showToast(activity, new StringBuilder("Please enter ").append(this.fragment.pinLabel).append(" digit Transaction PIN").toString());
        }
        else {
            // The sheet stays open on either validation failure so the entry can be corrected; it
            // closes only after submitPin returns.
            ComplaintFormFragment2.submitPin(this.fragment, pin);
            this.dialog.dismiss();
        }
    }
}
