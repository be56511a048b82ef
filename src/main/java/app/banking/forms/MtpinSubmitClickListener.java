/*
 * Button counterpart of MtpinEditorActionListener. On click it stores the PIN text in the fragment
 * and shows a toast if the PIN is empty or shorter than minPinLength. Otherwise it dismisses the
 * PIN dialog and submits the transaction.
 */
package app.banking.forms;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class MtpinSubmitClickListener implements View.OnClickListener {
    public final FlagSettingsFragment transactionFragment;

    public MtpinSubmitClickListener(FlagSettingsFragment transactionFragment) {
        this.transactionFragment = transactionFragment;
    }

    @Override
    public final void onClick(View view) {
        transactionFragment.pinText = transactionFragment.pinField.getText().toString();

        if (TextUtils.isEmpty(transactionFragment.pinText)) {
            AppUtils.showToast(transactionFragment.getActivity(), transactionFragment.getString(R.string.str_empty_mtpin));
        } else {
            int mpinLength = transactionFragment.pinText.length();
            if (mpinLength < transactionFragment.minPinLength) {
                FragmentActivity activity = transactionFragment.getActivity();
                AppUtils.showToast(activity, "Please enter " + transactionFragment.pinLength + " digit Transaction PIN");
            } else {
                // The dialog is dismissed before submitTransaction runs, and the fragment is
                // passed to its own submitTransaction as the argument.
                transactionFragment.pinDialog.dismiss();
                transactionFragment.submitTransaction(transactionFragment);
            }
        }
    }
}
