/*
 * Checks the typed PIN against the PIN length and the PIN length text held on the cheque status
 * fragment. When it passes, it forwards the account number, cheque number and trimmed PIN given at
 * construction to ChequeStatusFragment.sendChequeStatusRequest.
 */
package app.banking.forms;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

/**
 * Confirm button of the cheque status PIN sheet: an empty or short PIN keeps the sheet open,
 * otherwise the enquiry is sent and the sheet closed.
 */
public final class ConfirmPayeeClickListener implements View.OnClickListener {
    public final ChequeStatusFragment fragment;
    public final PinEntryEditText pinEditText;
    public final String accNum;
    public final String chequeNo;
    public final BottomSheetDialog bottomSheet;

    public ConfirmPayeeClickListener(ChequeStatusFragment fragment, PinEntryEditText pinEditText, String accNum, String chequeNo, BottomSheetDialog bottomSheet) {
        this.fragment = fragment;
        this.pinEditText = pinEditText;
        this.accNum = accNum;
        this.chequeNo = chequeNo;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final void onClick(View view) {
        String entered = this.pinEditText.getText().toString();
        if (TextUtils.isEmpty(entered)) {
            AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_mtpin));
            return;
        }
        // With a pinLength of 4, a three-digit entry shows a message built from pinLengthText and
        // returns, so the sheet stays open for another try.
        if (entered.length() < this.fragment.pinLength) {
            AppUtils.showToast(this.fragment.getActivity(), new StringBuilder("Please enter ").append(this.fragment.pinLengthText).append(" digit Transaction PIN").toString());
            return;
        }
        // The sheet is dismissed only after the request has been handed off; both early returns
        // above leave it showing.
        ChequeStatusFragment.sendChequeStatusRequest(this.fragment, this.accNum, this.chequeNo, entered.trim());
        this.bottomSheet.dismiss();
    }
}
