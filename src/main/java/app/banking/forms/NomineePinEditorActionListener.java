/*
 * Validates the PIN typed in the nominee PIN sheet when the keyboard Done action or an Enter key
 * event arrives. A valid PIN closes the sheet, marks the fragment as PIN confirmed and hands the
 * PIN text to submitWithPin.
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

public final class NomineePinEditorActionListener implements TextView.OnEditorActionListener {
    public final BottomSheetDialog sheet;
    public final NomineeFragment nomineeFragment;
    public final PinEntryEditText pinField;

    public NomineePinEditorActionListener(NomineeFragment payeeFragment, PinEntryEditText pinField, BottomSheetDialog sheet) {
        this.nomineeFragment = payeeFragment;
        this.pinField = pinField;
        this.sheet = sheet;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 66 is KeyEvent.KEYCODE_ENTER and 6 is EditorInfo.IME_ACTION_DONE. Any other action
        // without an Enter key event returns early, before the field is read.
        if (event == null || event.getKeyCode() != 66) {
            if (actionId != 6) {
                return false;
            }
        }
        String pinText = pinField.getText().toString();
        if (TextUtils.isEmpty(pinText)) {
            AppUtils.showToast(nomineeFragment.getActivity(), nomineeFragment.getString(R.string.str_empty_mtpin));
        } else {
            int mpinLength = pinText.length();
            if (mpinLength < nomineeFragment.minPinLength) {
                FragmentActivity activity = nomineeFragment.getActivity();
                AppUtils.showToast(activity, "Please enter " + nomineeFragment.pinLength + " digit Transaction PIN");
            } else {
                sheet.dismiss();
                // pinConfirmed is set before submitWithPin is called, so it is already true when
                // submission starts.
                nomineeFragment.pinConfirmed = true;
                nomineeFragment.submitWithPin(nomineeFragment, pinText);
            }
        }
        // False is returned even after a handled action, leaving the event to default processing.
        return false;
    }
}
