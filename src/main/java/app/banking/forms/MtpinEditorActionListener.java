/*
 * Validates the transaction PIN whenever any editor action fires in the PIN field, without
 * checking the action id. On success it closes the PIN dialog and calls submitTransaction on the
 * fragment.
 */
package app.banking.forms;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class MtpinEditorActionListener implements TextView.OnEditorActionListener {
    public final FlagSettingsFragment transactionFragment;

    public MtpinEditorActionListener(FlagSettingsFragment transactionFragment) {
        this.transactionFragment = transactionFragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The text is saved to the fragment's pinText before any check, so pinText changes even
        // when validation then fails.
        transactionFragment.pinText = transactionFragment.pinField.getText().toString();

        if (TextUtils.isEmpty(transactionFragment.pinText)) {
            AppUtils.showToast(transactionFragment.getActivity(), transactionFragment.getString(R.string.str_empty_mtpin));
        } else {
            int mpinLength = transactionFragment.pinText.length();
            // Any length of at least minPinLength passes; pinLength appears only in the toast
            // text.
            if (mpinLength < transactionFragment.minPinLength) {
                FragmentActivity pin = transactionFragment.getActivity();
                AppUtils.showToast(pin, "Please enter " + transactionFragment.pinLength + " digit Transaction PIN");
            } else {
                transactionFragment.pinDialog.dismiss();
                transactionFragment.submitTransaction(transactionFragment);

            }
        }
        // Returning false leaves the action unconsumed, so the default handling for it still runs.
        return false;
    }
}
