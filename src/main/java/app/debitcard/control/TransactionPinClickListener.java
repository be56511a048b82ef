/*
 * On click, reads the PIN from the fragment's pinEntry field. With at least defaultLimit
 * characters, it dismisses the fragment's bottom sheet, hides the keyboard and sends the PIN
 * through ChannelSettingFragment.requestChannelUpdate. Empty or short input shows a toast and
 * leaves the sheet open.
 */
package app.debitcard.control;

import android.text.TextUtils;
import android.view.View;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.utils.AppUtils;

import java.util.Objects;

public final class TransactionPinClickListener implements View.OnClickListener {
    public final ChannelSettingFragment fragment;

    public TransactionPinClickListener(final ChannelSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        // Stored as pendingValue on every click, including rejected attempts.
        fragment.pendingValue = fragment.pinEntry.getText().toString();
        if (TextUtils.isEmpty(fragment.pendingValue)) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_tpin));
        } else if (fragment.pendingValue.length() < fragment.defaultLimit) {
            AppUtils.showToast(fragment.getActivity(), "Please enter " + fragment.limitText + " digit Transaction PIN");
        } else {
            fragment.bottomSheetDialog.dismiss();
            // requireNonNull throws NullPointerException if the fragment has no activity, and this
            // happens before the update request is made.
            AppUtils.hideKeyboardAndAdjust(Objects.requireNonNull(fragment.getActivity()));
            ChannelSettingFragment.requestChannelUpdate(fragment, fragment.pendingValue);
        }
    }
}
