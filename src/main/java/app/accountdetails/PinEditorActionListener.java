/*
 * Runs the same T-PIN checks as PinConfirmListener, but from the keyboard instead of the button.
 * On Enter or the IME Done action it reads the PIN into the owner's tpin field. It shows a toast
 * when the PIN is empty or shorter than minOtpLength; otherwise it dismisses the sheet and asks
 * the fragment to validate the PIN.
 */
package app.accountdetails;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinEditorActionListener implements TextView.OnEditorActionListener {

    public final AccountDetailsFragment owner;


    public PinEditorActionListener(AccountDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // && binds tighter than ||, so this fires either for an Enter key event or for
        // IME_ACTION_DONE, even when event is null.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
            owner.tpin = owner.tpinEntry.getText().toString();

            // validate T-PIN
            if (TextUtils.isEmpty(owner.tpin)) {
                AppUtils.showToast(owner.getActivity(), owner.getString(R.string.str_empty_mtpin));
            } else if (owner.tpin.length() < owner.minOtpLength) {
                AppUtils.showToast(owner.getActivity(), "Please enter " + owner.otpLengthValue + " digit Transaction PIN");
            } else {

                owner.accountSheetDialog.dismiss();

                AccountDetailsFragment.requestTpinValidation(owner, owner.tpin);
            }
        }
        // Returning false tells the TextView the action was not consumed, so the default
        // editor-action handling still runs.
        return false;
    }
}
