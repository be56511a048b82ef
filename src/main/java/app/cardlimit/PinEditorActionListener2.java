/*
 * Checks the transaction PIN whenever the PIN field fires an editor action, whatever the action
 * id. The text is first copied into fragment.pin. An empty PIN gives a toast, and a PIN shorter
 * than fragment.userIdNumber gives a toast quoting fragment.userId. Otherwise the sheet is
 * dismissed, the keyboard is hidden and kept hidden, and SetLimitFragment2.updateLimits runs with
 * the PIN. Example: with userIdNumber 4, "12" is rejected while "1234" or "12345" goes through,
 * since only a minimum length is checked.
 */
package app.cardlimit;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

public final class PinEditorActionListener2 implements TextView.OnEditorActionListener {

    public final SetLimitFragment2 fragment;

    public PinEditorActionListener2(SetLimitFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        this.fragment.pin = this.fragment.pinEntry.getText().toString();
        if (TextUtils.isEmpty(this.fragment.pin)) {
            AppUtils.showToast(this.fragment.getActivity(),
                    this.fragment.getString(R.string.str_empty_tpin));
        } else {
            int length = this.fragment.pin.length();
            if (length < this.fragment.userIdNumber) {
                AppUtils.showToast(
                        this.fragment.getActivity(),
                        "Please enter " + this.fragment.userId + " digit Transaction PIN");
            } else {
                this.fragment.sheetDialog.dismiss();
                AppUtils.hideKeyboardAndAdjust(Objects.requireNonNull(this.fragment.getActivity()));
                this.fragment
                        .getActivity()
                        .getWindow()
                        .setSoftInputMode(
                                WindowManager.LayoutParams
                                        .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                SetLimitFragment2.updateLimits(this.fragment, this.fragment.pin);
            }
        }
        // Returning false leaves the action unconsumed, so the TextView's default handling still
        // runs.
        return false;
    }
}
