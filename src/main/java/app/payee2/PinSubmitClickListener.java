/*
 * Submits the transaction PIN from the payee-list bottom sheet when its button is clicked. An
 * empty entry, or one shorter than the fragment's pinLength, shows a toast and leaves the sheet
 * open. Otherwise the held beneficiary and the PIN go to
 * FavouritePayeeListFragment.deleteBeneficiary and the sheet is dismissed.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.View;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.utils.AppUtils;

public final class PinSubmitClickListener implements View.OnClickListener {
    public final Beneficiary beneficiary;
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;
    public final FavouritePayeeListFragment fragment;
    public final PinEntryEditText pinField;

    public PinSubmitClickListener(FavouritePayeeListFragment favouritePayeeListFragment, PinEntryEditText pinEntryEditText, Beneficiary beneficiary, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog) {
        this.fragment = favouritePayeeListFragment;
        this.pinField = pinEntryEditText;
        this.beneficiary = beneficiary;
        this.sheet = bottomSheetDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Unlike PinEditorActionListener3, this text is not trimmed. Spaces therefore count toward
        // the length check and are passed on as part of the PIN.
        String string = this.pinField.getText().toString();
        if (string != null && TextUtils.isEmpty(string)) {
            AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_mtpin));
        } else {
            if (string != null && string.length() < this.fragment.pinLength) {
                androidx.fragment.app.FragmentActivity activity = this.fragment.getActivity();
                AppUtils.showToast(activity, "Please enter " + this.fragment.mobileNumber + " digit Transaction PIN");
                return;
            }
            // deleteBeneficiary runs before dismiss, so the sheet stays open until that call
            // returns.
            FavouritePayeeListFragment.deleteBeneficiary(this.fragment, this.beneficiary, string);
            this.sheet.dismiss();
        }
    }
}
