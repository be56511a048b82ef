/*
 * Handles the PIN sheet's confirm button: an empty PIN or one shorter than the fragment's
 * pinLength shows a toast and leaves the sheet open, otherwise the payee is deleted with that PIN
 * and the sheet is closed.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinConfirmClickListener2 implements View.OnClickListener {
    public final FavouritePayeeFragment2 fragment;
    public final PinEntryEditText pinInput;
    public final Beneficiary beneficiary;
    public final BottomSheetDialog dialog;

    public PinConfirmClickListener2(FavouritePayeeFragment2 fragment, PinEntryEditText etAddPayeePin, Beneficiary beneficiary, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.pinInput = etAddPayeePin;
        this.beneficiary = beneficiary;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The text is used as typed, with no trimming, so spaces count toward the length check and
        // are sent.
        String mpin = pinInput.getText().toString();
        if (mpin != null && TextUtils.isEmpty(mpin)) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_mtpin));
        } else if (mpin != null && mpin.length() < fragment.pinLength) {
            // tells the user how many digits the PIN needs
            AppUtils.showToast(fragment.getActivity(), "Please enter " + fragment.pinLabel + " digit Transaction PIN");
        } else {
            FavouritePayeeFragment2.deleteBeneficiary(fragment, beneficiary, mpin);
            // The sheet closes right after the request is handed off, before any response arrives.
            dialog.dismiss();
        }
    }
}
