/*
 * Submit button handler for the payee PIN sheet. It checks that the typed PIN is not empty and has
 * at least minPinLength characters, showing a toast on failure. On success it calls
 * PayeeFormFragment.submitPayee with the payee id and reference fixed at construction, then
 * dismisses the sheet.
 */
package app.banking.forms;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinSubmitClickListener implements View.OnClickListener {
    public final String payeeId;
    public final String payeeRef;
    public final BottomSheetDialog sheet;
    public final PayeeFormFragment payeeFragment;
    public final PinEntryEditText pinField;

    public PinSubmitClickListener(PayeeFormFragment payeeFragment, PinEntryEditText pinField, String payeeId, String payeeRef, BottomSheetDialog sheet) {
        this.payeeFragment = payeeFragment;
        this.pinField = pinField;
        this.payeeId = payeeId;
        this.payeeRef = payeeRef;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View it) {
        String pinText = pinField.getText().toString();
        if (TextUtils.isEmpty(pinText)) {
            AppUtils.showToast(payeeFragment.getActivity(), payeeFragment.getString(R.string.str_empty_mtpin));
        } else {
            int mpinLength = pinText.length();
            if (mpinLength < payeeFragment.minPinLength) {
                FragmentActivity activity = payeeFragment.getActivity();
                AppUtils.showToast(activity, "Please enter " + payeeFragment.pinLength + " digit Transaction PIN");
            } else {
                // The field is read again and trimmed for submission. The length check above
                // counted any surrounding spaces, but the submitted PIN omits them. submitPayee
                // runs before the sheet is dismissed.
                PayeeFormFragment.submitPayee(payeeFragment, payeeId, pinField.getText().toString().trim(), payeeRef);
                sheet.dismiss();
            }
        }
    }
}
