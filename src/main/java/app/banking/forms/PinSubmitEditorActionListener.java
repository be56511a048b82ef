/*
 * Keyboard counterpart of PinSubmitClickListener for the payee PIN sheet. On Done or Enter it runs
 * the same empty and minimum-length checks. When they pass, it submits the trimmed PIN with the
 * stored payee id and reference, then closes the sheet.
 */
package app.banking.forms;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinSubmitEditorActionListener implements TextView.OnEditorActionListener {
    public final String payeeId;
    public final String payeeRef;
    public final BottomSheetDialog sheet;
    public final PayeeFormFragment payeeFragment;
    public final PinEntryEditText pinField;

    public PinSubmitEditorActionListener(PayeeFormFragment payeeFragment, PinEntryEditText pinField, String payeeId, String payeeRef, BottomSheetDialog sheet) {
        this.payeeFragment = payeeFragment;
        this.pinField = pinField;
        this.payeeId = payeeId;
        this.payeeRef = payeeRef;
        this.sheet = sheet;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Code 66 is KeyEvent.KEYCODE_ENTER and 6 is EditorInfo.IME_ACTION_DONE. Next or other IME
        // actions without an Enter key event return false before the field is read.
        if (event == null || event.getKeyCode() != 66) {
            if (actionId != 6) {
                return false;
            }
        }
        String pinText = pinField.getText().toString();
        if (TextUtils.isEmpty(pinText)) {
            AppUtils.showToast(payeeFragment.getActivity(), payeeFragment.getString(R.string.str_empty_mtpin));
        } else {
            int mpinLength = pinText.length();
            if (mpinLength < payeeFragment.minPinLength) {
                FragmentActivity activity = payeeFragment.getActivity();
                AppUtils.showToast(activity, "Please enter " + payeeFragment.pinLength + " digit Transaction PIN");
            } else {
                // The field is read twice: the untrimmed text for validation and a trimmed copy
                // for submitPayee.
                PayeeFormFragment.submitPayee(payeeFragment, payeeId, pinField.getText().toString().trim(), payeeRef);
                sheet.dismiss();
            }
        }
        // False is returned on every path, so the keyboard's default handling still follows.
        return false;
    }
}
