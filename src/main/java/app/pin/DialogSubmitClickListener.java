/*
 * On a submit click, checks the typed PIN and, if it is acceptable, closes the sheet, hides the
 * keyboard and passes the PIN to the fragment's submitPin. The fragment's enteredPin is set before
 * the checks, so it also keeps rejected input.
 */
package app.pin;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

public final class DialogSubmitClickListener
  implements View.OnClickListener
{
  public final RecurringDepositFragment dialog;

  public DialogSubmitClickListener(RecurringDepositFragment fragment)
  {
    this.dialog = fragment;
  }

  public final void onClick(View view)
  {
    this.dialog.enteredPin = this.dialog.pinInput.getText().toString();
    // Empty input gets its own message and is checked before the length.
    if (TextUtils.isEmpty(this.dialog.enteredPin))
    {
      AppUtils.showToast(this.dialog.getActivity(), this.dialog.getString(R.string.str_empty_mtpin));
      return;
    }
    // With a PIN length of 4, "12" is rejected with a toast built from pinLengthLabel, and the
    // sheet stays open.
    if (this.dialog.enteredPin.length() < this.dialog.pinLength)
    {
      FragmentActivity activity = this.dialog.getActivity();
      AppUtils.showToast(activity, new StringBuilder("Please enter ").append(this.dialog.pinLengthLabel).append(" digit Transaction PIN").toString());
      return;
    }
    this.dialog.pinSheet.dismiss();
    FragmentActivity activity = this.dialog.getActivity();
    // Throws NullPointerException if the fragment has no activity; by then the sheet is already
    // dismissed and submitPin is not reached.
    Objects.requireNonNull(activity);
    AppUtils.hideKeyboardAndAdjust(activity);
    RecurringDepositFragment.submitPin(this.dialog, this.dialog.enteredPin);
  }
}
