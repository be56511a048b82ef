/*
 * Click handler for the confirm button of the add-payee PIN dialog. It closes the dialog and
 * copies the entered PIN into the fragment. It then checks that the PIN is present and at least
 * pinLength characters long, and passes it with payeeTypeCode to AddPayeeFragment.validateTpin.
 * For the payee type selected by payeeTypeOther_rb, an account type must be chosen first.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.View;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class ConfirmMpinClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // The checked payee type is read up front; any id other than the two tested falls through
        // to the plain validateTpin call.
        int checkedRadioButtonId = this.fragment.payeeTypeGroup.getCheckedRadioButtonId();
        this.fragment.pinDialog.dismiss();
        AddPayeeFragment addPayeeFragment = this.fragment;
        addPayeeFragment.transactionPin = addPayeeFragment.pinEntry.getText().toString();
        if (TextUtils.isEmpty(this.fragment.transactionPin)) {
            AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_mtpin));
        } else if (this.fragment.transactionPin.length() < this.fragment.pinLength) {
            AppUtils.showToast(this.fragment.getActivity(), "Please enter " + this.fragment.pinType + " digit Transaction PIN");
        } else if (checkedRadioButtonId == R.id.payeeTypeJnk_rb) {
            AddPayeeFragment addPayeeFragment2 = this.fragment;
            AddPayeeFragment.validateTpin(addPayeeFragment2, addPayeeFragment2.transactionPin, addPayeeFragment2.payeeTypeCode);
        } else if (checkedRadioButtonId == R.id.payeeTypeOther_rb) {
            // Spinner position 0 counts as no account type chosen.
            if (this.fragment.accountTypeSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showToast(this.fragment.getActivity(), "Please select Account Type");
            } else {
                AddPayeeFragment addPayeeFragment3 = this.fragment;
                AddPayeeFragment.validateTpin(addPayeeFragment3, addPayeeFragment3.transactionPin, addPayeeFragment3.payeeTypeCode);
            }
        } else {
            AddPayeeFragment addPayeeFragment4 = this.fragment;
            AddPayeeFragment.validateTpin(addPayeeFragment4, addPayeeFragment4.transactionPin, addPayeeFragment4.payeeTypeCode);
        }
    }

    public ConfirmMpinClickListener(AddPayeeFragment addPayeeFragment) {
        this.fragment = addPayeeFragment;
    }

    public final AddPayeeFragment fragment;
}
