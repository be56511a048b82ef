/*
 * Runs the same delete-beneficiary PIN check as the click listener, but when the PIN field reports
 * the keyboard's Done action or an Enter key event. A valid PIN is passed to
 * FavouritePayeeFragment3.deleteBeneficiary and the bottom sheet is dismissed. Short or empty
 * input only shows a toast.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class BeneficiaryPinEditorListener implements TextView.OnEditorActionListener {
  public final FavouritePayeeFragment3 fragment;
  public final PinEntryEditText pinField;
  public final Beneficiary beneficiary;
  public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

  public BeneficiaryPinEditorListener(
      FavouritePayeeFragment3 fragment,
      PinEntryEditText pinField,
      Beneficiary item,
      com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
    this.fragment = fragment;
    this.pinField = pinField;
    this.beneficiary = item;
    this.dialog = dialog;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Either a Done action id or a non-null Enter key event is enough; other editor actions fall
    // through untouched.
    if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
        || actionId == EditorInfo.IME_ACTION_DONE) {
      // Unlike the click path, the text is trimmed first, so " 12 " with maxPinLength 4 counts as
      // length 2 and is rejected.
      String pinstr = pinField.getText().toString().trim();

      if (pinstr != null && TextUtils.isEmpty(pinstr)) {
        AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_mtpin));
      } else if (pinstr != null && pinstr.length() < fragment.maxPinLength) {
        FragmentActivity activity = fragment.getActivity();
        AppUtils.showToast(activity, "Please enter " + fragment.userLabel + " digit Transaction PIN");
      } else {

        FavouritePayeeFragment3.deleteBeneficiary(fragment, this.beneficiary, pinstr);
        dialog.dismiss();
      }
    }
    // Returning false leaves the action unconsumed, so the framework's default editor handling
    // still runs, even after a successful delete.
    return false;
  }
}
