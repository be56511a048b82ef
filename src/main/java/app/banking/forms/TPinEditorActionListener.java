/*
 * Lets the payee add flow submit its Transaction PIN from the keyboard. On an Enter key event or
 * the Done action it runs the same checks as TPinSubmitClickListener. Empty or short input shows a
 * toast. Valid input dismisses the sheet, hides the keyboard, sets the window's soft input mode
 * and calls PayeeAddFragment.submitPin.
 */
package app.banking.forms;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

// Editor action for Transaction PIN entry
public final class TPinEditorActionListener implements TextView.OnEditorActionListener {
    public final PayeeAddFragment fragment;
    public final PinEntryEditText pinEntry;
    public final BottomSheetDialog pinDialog;

    public TPinEditorActionListener(PayeeAddFragment payeeAddFragment, PinEntryEditText pinEntryEditText,
                                    BottomSheetDialog bottomSheetDialog) {
        this.fragment = payeeAddFragment;
        this.pinEntry = pinEntryEditText;
        this.pinDialog = bottomSheetDialog;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // keyEvent can be null for a plain IME action, so it is null-checked before its key code
        // is read.
        if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            String pinRawText = pinEntry.getText().toString();
            if (TextUtils.isEmpty(pinRawText)) {
                AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_tpin));
            } else if (pinRawText.length() < fragment.pinLength) {
                FragmentActivity fAct = fragment.getActivity();
                AppUtils.showToast(fAct, new StringBuilder("Please enter ").append(fragment.pinDigits).append(" digit Transaction PIN").toString());
            } else {
                // Close sheet, hide keyboard, submit PIN
                pinDialog.dismiss();
                FragmentActivity act = fragment.getActivity();
                // requireNonNull throws if the fragment has no activity, before the keyboard
                // helper is given it.
                Objects.requireNonNull(act);
                AppUtils.hideKeyboardAndAdjust(act);
                fragment.getActivity().getWindow().setSoftInputMode(3);
                PayeeAddFragment.submitPin(fragment, pinRawText);
            }
        }
        // False is returned on every path, so the action is never marked as consumed and default
        // editor handling still runs.
        return false;
    }
}
