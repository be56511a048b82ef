/*
 * Validates the transaction PIN typed in a FundTransferFragment bottom sheet when the user taps,
 * then routes it. In the delete flow it calls FundTransferFragment.validatingTPIN, and in any
 * other flow it calls proceedToFundTransfer; the deleteAction flag set at construction picks the
 * route.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class TransactionPinClickListener implements View.OnClickListener {
  public final FundTransferFragment fragment;
  public final PinEntryEditText pinField;
  public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;
  public final boolean deleteAction;

  public TransactionPinClickListener(
      FundTransferFragment fragment,
      PinEntryEditText pinField,
      com.google.android.material.bottomsheet.BottomSheetDialog dialog,
      boolean deleteAction) {
    this.fragment = fragment;
    this.pinField = pinField;
    this.dialog = dialog;
    this.deleteAction = deleteAction;
  }

  @Override
  public void onClick(View v) {
    {
      // The raw text is written into fragment.strMPin before validation, so the field holds even
      // rejected input.
      fragment.strMPin = pinField.getText().toString();

      if (TextUtils.isEmpty(fragment.strMPin)) {
        AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_mtpin));
      } else if (fragment.strMPin.length() < fragment.mPinLength) {
        FragmentActivity activity = fragment.getActivity();
        AppUtils.showToast(activity, "Please enter " + fragment.fixedPinLength + " digit Transaction PIN");
      } else {
        // The sheet is closed and the keyboard hidden before the next step starts, and only for a
        // PIN that passed both checks.
        dialog.dismiss();
        AppUtils.hideKeyboardAndAdjust(fragment.getActivity());
        if (deleteAction) {
          FundTransferFragment.validatingTPIN(fragment, fragment.strMPin);
        } else {
          fragment.proceedToFundTransfer(fragment.strMPin);
        }
      }
    }
  }
}
