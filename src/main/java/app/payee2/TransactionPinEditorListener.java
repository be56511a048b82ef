/*
 * Keyboard-action handler for the add-payee PIN dialog that follows the same steps as
 * ConfirmMpinClickListener. It reacts only to the Enter key or the Done action. It then closes the
 * dialog, stores the PIN and checks that it is present and at least pinLength long. Finally it
 * calls AddPayeeFragment.validateTpin, first requiring an account type for the payeeTypeOther_rb
 * payee type.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class TransactionPinEditorListener implements TextView.OnEditorActionListener {
    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int checkedRadioButtonId = this.fragment.payeeTypeGroup.getCheckedRadioButtonId();
        // Key code 66 is KeyEvent.KEYCODE_ENTER and action 6 is EditorInfo.IME_ACTION_DONE. Any
        // other action returns at once, leaving the dialog open and the PIN unread.
        if (keyEvent == null || keyEvent.getKeyCode() != 66) {
            if (i != 6) {
                return false;
            }
        }
        // The dialog closes before any check, so an empty or short PIN is reported by toast after
        // the dialog is already gone.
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
        // false is returned on every path, so the system's default editor handling also runs.
        return false;
    }

    public TransactionPinEditorListener(AddPayeeFragment addPayeeFragment) {
        this.fragment = addPayeeFragment;
    }

    public final AddPayeeFragment fragment;
}
