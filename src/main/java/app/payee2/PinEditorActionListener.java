/*
 * Runs the same PIN check and beneficiary deletion as the confirm button, but when the keyboard's
 * Enter key or Done action fires in the PIN field of the favourite-payee bottom sheet. An empty or
 * short PIN shows a toast. A full-length PIN goes to FavouritePayeeFragment.deleteBeneficiary, and
 * then the sheet is dismissed.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinEditorActionListener implements TextView.OnEditorActionListener {
    public final FavouritePayeeFragment fragment;
    public final PinEntryEditText pinField;
    public final Beneficiary beneficiary;
    public final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;

    public PinEditorActionListener(FavouritePayeeFragment fragment, PinEntryEditText pinInput,
                                   Beneficiary beneficiaryObj, com.google.android.material.bottomsheet.BottomSheetDialog bSheet) {
        this.fragment = fragment;
        pinField = pinInput;
        beneficiary = beneficiaryObj;
        bottomSheet = bSheet;
    }

    public boolean onEditorAction(TextView textview, int action, KeyEvent keyevent) {
        // && binds before ||, so this fires either on an Enter key event or on the Done action,
        // whose keyevent can be null.
        if (keyevent != null && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER || action == EditorInfo.IME_ACTION_DONE) {
            // Unlike the confirm button, spaces are trimmed off before the length check.
            String pin = pinField.getText().toString().trim();
            if (pin != null && TextUtils.isEmpty(pin)) {
                AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_mtpin));
            } else {
                if (pin != null && pin.length() < fragment.pinLength) {
                    FragmentActivity activity = fragment.getActivity();
                    AppUtils.showToast(activity, "Please enter " + fragment.pinLabel + " digit Transaction PIN");
                    return false;
                }
                FavouritePayeeFragment.deleteBeneficiary(fragment, beneficiary, pin);
                bottomSheet.dismiss();
            }
        }
        // Every path returns false, so the action is never reported as consumed.
        return false;
    }
}
