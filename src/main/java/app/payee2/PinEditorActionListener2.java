/*
 * Lets the keyboard submit the PIN sheet: on Enter or the Done action it trims the PIN, rejects an
 * empty or short one with a toast, and otherwise deletes the payee through FavouritePayeeFragment2
 * and closes the sheet.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinEditorActionListener2 implements TextView.OnEditorActionListener {
        public final FavouritePayeeFragment2 fragment;
        public final PinEntryEditText pinInput;
        public final Beneficiary beneficiary;
        public final BottomSheetDialog dialog;

        public PinEditorActionListener2(FavouritePayeeFragment2 fragment, PinEntryEditText etAddPayeePin, Beneficiary beneficiary, BottomSheetDialog dialog) {
            this.fragment = fragment;
            this.pinInput = etAddPayeePin;
            this.beneficiary = beneficiary;
            this.dialog = dialog;
        }


        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Either a hardware Enter key event or the IME Done action triggers the check; other
            // actions fall straight through.
            if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                    || (actionId == EditorInfo.IME_ACTION_DONE)) {
                // Trimming means a PIN of only spaces counts as empty, so "  " gives the empty-PIN
                // toast.
                String mpin = pinInput.getText().toString().trim();
                if (mpin != null && TextUtils.isEmpty(mpin)) {
                    AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_mtpin));
                } else if (mpin != null && mpin.length() < fragment.pinLength) {
                    // tells the user how many digits the PIN needs
                    AppUtils.showToast(fragment.getActivity(), "Please enter " + fragment.pinLabel + " digit Transaction PIN");
                } else {
                    FavouritePayeeFragment2.deleteBeneficiary(fragment, beneficiary, mpin);
                    dialog.dismiss();
                }
            }
            // Returning false leaves the event unconsumed, so the editor's default handling still
            // runs after the check.
            return false;
        }
    }
