/*
 * Confirms deleting a beneficiary from the favourite-payee fragment once a full-length PIN is
 * entered in a bottom sheet. An empty PIN, or one shorter than the fragment's pinLength, shows a
 * toast and leaves the sheet open. Otherwise the PIN is handed to the fragment's static
 * deleteBeneficiary and the sheet is dismissed.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinConfirmClickListener implements View.OnClickListener {
    public final FavouritePayeeFragment fragment;
    public final PinEntryEditText pinField;
    public final Beneficiary beneficiary;
    public final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;

    public PinConfirmClickListener(FavouritePayeeFragment fragment, PinEntryEditText pinInput,
                                   Beneficiary beneficiaryObj, com.google.android.material.bottomsheet.BottomSheetDialog bSheet) {
        this.fragment = fragment;
        pinField = pinInput;
        beneficiary = beneficiaryObj;
        bottomSheet = bSheet;
    }

    @Override
    public void onClick(View v) {
        String pin = pinField.getText().toString();
        // The text is not trimmed here, so spaces count toward its length.
        if (pin != null && TextUtils.isEmpty(pin)) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_mtpin));
        } else {
            // E.g. with pinLength 4, "123" only shows a toast, and the sheet stays open.
            if (pin != null && pin.length() < fragment.pinLength) {
                FragmentActivity activity = fragment.getActivity();
                AppUtils.showToast(activity, "Please enter " + fragment.pinLabel + " digit Transaction PIN");
                return;
            }
            FavouritePayeeFragment.deleteBeneficiary(fragment, beneficiary, pin);
            bottomSheet.dismiss();
        }
    }
}
