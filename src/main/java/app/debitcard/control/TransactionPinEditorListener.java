/*
 * Submits the transaction PIN from the keyboard's editor action, with the same checks as the click
 * listener. Empty input and input shorter than defaultLimit each show a toast. A valid PIN
 * dismisses the sheet and hides the keyboard. It then sets the window so the keyboard stays
 * hidden, and passes the PIN to ChannelSettingFragment.requestChannelUpdate.
 */
package app.debitcard.control;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.utils.AppUtils;

import java.util.Objects;

public final class TransactionPinEditorListener implements TextView.OnEditorActionListener {
    public final ChannelSettingFragment fragment;

    public TransactionPinEditorListener(final ChannelSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(final TextView v, int actionId, final KeyEvent event) {
        fragment.pendingValue = fragment.pinEntry.getText().toString();
        if (TextUtils.isEmpty(fragment.pendingValue)) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_tpin));
        } else if (fragment.pendingValue.length() < fragment.defaultLimit) {
            // limitText is only the toast wording; the actual minimum is defaultLimit.
            AppUtils.showToast(fragment.getActivity(), "Please enter " + fragment.limitText + " digit Transaction PIN");
        } else {
            fragment.bottomSheetDialog.dismiss();
            AppUtils.hideKeyboardAndAdjust(Objects.requireNonNull(fragment.getActivity()));
            // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard from reappearing when the window
            // regains focus once the sheet is gone.
            fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            ChannelSettingFragment.requestChannelUpdate(fragment, fragment.pendingValue);
        }
        // Returning false leaves the event unconsumed so default editor handling still runs.
        return false;
    }
}
