/*
 * Handles the keyboard action on the transaction PIN field in the payee-list bottom sheet. On
 * Enter or Done it trims the entry and rejects it with a toast if it is empty or shorter than the
 * fragment's pinLength. Otherwise it passes the held beneficiary and the PIN to
 * FavouritePayeeListFragment.deleteBeneficiary and dismisses the sheet.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.utils.AppUtils;

public final class PinEditorActionListener3 implements TextView.OnEditorActionListener {
    public final Beneficiary beneficiary;
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;
    public final FavouritePayeeListFragment fragment;
    public final PinEntryEditText pinField;

    public PinEditorActionListener3(FavouritePayeeListFragment favouritePayeeListFragment, PinEntryEditText pinEntryEditText, Beneficiary beneficiary, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog) {
        this.fragment = favouritePayeeListFragment;
        this.pinField = pinEntryEditText;
        this.beneficiary = beneficiary;
        this.sheet = bottomSheetDialog;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 66 is KeyEvent.KEYCODE_ENTER and 6 is EditorInfo.IME_ACTION_DONE. Any other action
        // returns false here, so the event is not consumed.
        if (keyEvent == null || keyEvent.getKeyCode() != 66) {
            if (i != 6) {
                return false;
            }
        }
        String strTrim = this.pinField.getText().toString().trim();
        if (strTrim != null && TextUtils.isEmpty(strTrim)) {
            AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_mtpin));
            return false;
        }
        // The length is checked after trimming. With pinLength 4, an entry "12 " becomes "12" and
        // is refused.
        if (strTrim != null && strTrim.length() < this.fragment.pinLength) {
            androidx.fragment.app.FragmentActivity activity = this.fragment.getActivity();
            AppUtils.showToast(activity, "Please enter " + this.fragment.mobileNumber + " digit Transaction PIN");
            return false;
        }
        FavouritePayeeListFragment.deleteBeneficiary(this.fragment, this.beneficiary, strTrim);
        this.sheet.dismiss();
        // Every path returns false, so the action is never reported as consumed, even after the
        // sheet closes.
        return false;
    }
}
