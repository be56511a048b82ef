/*
 * Validates the PIN typed into the bottom sheet before a payee delete on PayeeDetailsFragment.
 * Empty input, or input shorter than owner.mmid, shows a toast and leaves the sheet open.
 * Otherwise the PIN goes to the static PayeeDetailsFragment.deleteBeneficiary and the sheet is
 * dismissed.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

/** Checks the entered transaction PIN, hands it to the owner and closes the sheet. */
public final class PinConfirmListener implements View.OnClickListener {

    public final PayeeDetailsFragment owner;
    public final PinEntryEditText pinInput;
    public final BottomSheetDialog dialog;

    public PinConfirmListener(PayeeDetailsFragment owner, PinEntryEditText pinInput, BottomSheetDialog dialog) {
        this.owner = owner;
        this.pinInput = pinInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String pin = pinInput.getText().toString();
        if (pin != null && TextUtils.isEmpty(pin)) {
            AppUtils.showToast(owner.getActivity(), owner.getString(R.string.str_empty_mtpin));
        } else if (pin != null && pin.length() < owner.mmid) {
            AppUtils.showToast(owner.getActivity(), "Please enter " + owner.tpinLength + " digit Transaction PIN");
        } else {
            // The delete is started before the sheet closes, with the PIN exactly as entered.
            PayeeDetailsFragment.deleteBeneficiary(owner, pin);
            dialog.dismiss();
        }
    }
}
