/*
 * Confirm button handler for the T-PIN sheet. It copies the entered text into the owner's tpin
 * field and shows a toast if the text is empty or shorter than minOtpLength. Otherwise it
 * dismisses the sheet and passes the PIN to AccountDetailsFragment.requestTpinValidation. Example:
 * with minOtpLength 4, "123" gets the toast, while "1234" goes on to validation.
 */
package app.accountdetails;

import android.text.TextUtils;
import android.view.View;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

/**
 * Click handler for btnConfirmPayee in the T-PIN sheet.
 */


public final class PinConfirmListener implements View.OnClickListener {
    public final AccountDetailsFragment owner;

    public PinConfirmListener(AccountDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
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
}
