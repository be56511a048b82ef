/*
 * Submits the PIN sheet from the keyboard for PayeeDetailsFragment: on Enter or Done it trims the
 * PIN, checks it against the fragment's mmid, and either shows a toast or deletes the payee and
 * dismisses the sheet.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinSubmitEditorListener implements TextView.OnEditorActionListener {
        public final PayeeDetailsFragment fragment;
        public final PinEntryEditText pinInput;
        public final BottomSheetDialog dialog;

        public PinSubmitEditorListener(PayeeDetailsFragment addPayeeFragment, PinEntryEditText etAddPayeePin, BottomSheetDialog pinDialog) {
            this.fragment = addPayeeFragment;
            this.pinInput = etAddPayeePin;
            this.dialog = pinDialog;
        }

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                    || (actionId == EditorInfo.IME_ACTION_DONE)) {
                String mpin = pinInput.getText().toString().trim();
                // Length is checked against mmid while the toast names tpinLength, so both values
                // must agree for the message to match the check.
                if (mpin != null && TextUtils.isEmpty(mpin)) {
                    AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_mtpin));
                } else if (mpin != null && mpin.length() < fragment.mmid) {
                    // tells the user how many digits the PIN needs
                    AppUtils.showToast(fragment.getActivity(), "Please enter " + fragment.tpinLength + " digit Transaction PIN");
                } else {
                    // Only the PIN is passed, the fragment supplies the rest; the sheet is
                    // dismissed right after, before any response.
                    PayeeDetailsFragment.deleteBeneficiary(fragment, mpin);
                    dialog.dismiss();
                }
            }
            // Always returns false, so the keyboard's default action handling continues.
            return false;
        }
    }
