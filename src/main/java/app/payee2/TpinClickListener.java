/*
 * Click handler for the instant-pay transaction PIN sheet. It copies the entered PIN into the
 * fragment and rejects an empty PIN, or one shorter than four characters, with a toast while the
 * sheet stays open. Otherwise it closes the sheet, hides the keyboard and calls submitTransfer
 * with the PIN.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.View;

import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class TpinClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // The PIN is written to the fragment before validation, so a rejected value also stays in
        // transactionPin.
        this.fragment.transactionPin = this.pinEntry.getText().toString();
        if (TextUtils.isEmpty(this.fragment.transactionPin)) {
            AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_tpin));
        } else if (this.fragment.transactionPin.length() < 4) {
            AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_invalid_4digit_tpin));
        } else {
            // Unlike TpinEditorActionListener, this path never looks at fundTransferOtp and goes
            // straight to submitTransfer.
            this.bottomSheet.dismiss();
            AppUtils.hideKeyboardAndAdjust(this.fragment.getActivity());
            InstantPayFragment instantPayFragment = this.fragment;
            instantPayFragment.submitTransfer(instantPayFragment.transactionPin);
        }
    }

    public TpinClickListener(InstantPayFragment instantPayFragment, PinEntryEditText pinEntryEditText, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet) {
        this.fragment = instantPayFragment;
        this.pinEntry = pinEntryEditText;
        this.bottomSheet = bottomSheet;
    }

    public final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;
    public final InstantPayFragment fragment;
    public final PinEntryEditText pinEntry;
}
