/*
 * Keyboard-action counterpart of the payee confirm button: on Enter or Done it runs the same
 * trimmed-PIN checks, shows a toast for empty or short input, and otherwise calls
 * ComplaintFormFragment2.submitPin and closes the sheet.
 */
package app.banking.forms;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.utils.AppUtils;

public final class PayeePinEditorActionListener implements TextView.OnEditorActionListener {
    public final ComplaintFormFragment2 fragment;
    public final PinEntryEditText pinInput;
    public final BottomSheetDialog dialog;

    public PayeePinEditorActionListener(ComplaintFormFragment2 fragment, PinEntryEditText pinEntryEditText, BottomSheetDialog bottomSheetDialog) {
        this.fragment = fragment;
        this.pinInput = pinEntryEditText;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Goes on only for a key event with code 66 (KeyEvent.KEYCODE_ENTER) or else an action id
        // of 6 (EditorInfo.IME_ACTION_DONE); any other action returns false with nothing done.
        if(keyEvent == null || keyEvent.getKeyCode() != 66) {
            if(actionId != 6) {
                return false;
            }
        }
        String pin = this.pinInput.getText().toString().trim();
        if(TextUtils.isEmpty(pin)) {
            AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_mtpin));
        }
        else if(pin.length() < this.fragment.minPinLength) {
            FragmentActivity activity = this.fragment.getActivity();
            AppUtils.showToast(activity, new StringBuilder("Please enter ").append(this.fragment.pinLabel).append(" digit Transaction PIN").toString());
        }
        else {
            ComplaintFormFragment2.submitPin(this.fragment, pin);
            this.dialog.dismiss();
        }
        // Returning false on every path leaves the action unconsumed, so the editor's default
        // handling of it still runs.
        return false;
    }
}
