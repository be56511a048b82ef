/*
 * Applies the same transaction-PIN checks and routing as TransactionPinClickListener when the PIN
 * field reports an editor action. It serves either the delete flow through validatingTPIN or the
 * transfer flow through proceedToFundTransfer, chosen by deleteAction.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class TransactionPinEditorListener2 implements TextView.OnEditorActionListener {
  public final FundTransferFragment fragment;
  public final PinEntryEditText pinField;
  public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;
  public final boolean deleteAction;

  public TransactionPinEditorListener2(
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
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    {
      // actionId and the key event are not inspected, so any editor action from the field, Done or
      // otherwise, triggers validation.
      fragment.strMPin = pinField.getText().toString();

      if (TextUtils.isEmpty(fragment.strMPin)) {
        AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_mtpin));
      } else if (fragment.strMPin.length() < fragment.mPinLength) {
        FragmentActivity activity = fragment.getActivity();
        AppUtils.showToast(activity, "Please enter " + fragment.fixedPinLength + " digit Transaction PIN");
      } else {
        dialog.dismiss();
        AppUtils.hideKeyboardAndAdjust(fragment.getActivity());
        // Besides hiding the keyboard, this sets the window's soft-input mode to always hidden,
        // which keeps the keyboard from reopening when the activity's window regains focus.
        fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (deleteAction) {
          FundTransferFragment.validatingTPIN(fragment, fragment.strMPin);
        } else {
          fragment.proceedToFundTransfer(fragment.strMPin);
        }
      }
    }
    // Returning false leaves the action unconsumed, so the default editor handling also runs.
    return false;
  }
}
