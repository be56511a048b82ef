/*
 * Applies the same PIN checks and submission as a submit click, but runs on any editor action on
 * the PIN field, whatever key or action fired it. For a valid PIN it also sets the window's soft
 * input mode before submitting. Every path returns false, leaving the action unconsumed.
 */
package app.pin;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

public final class DialogSubmitEditorListener
  implements TextView.OnEditorActionListener
{
  public final RecurringDepositFragment dialog;

  public DialogSubmitEditorListener(RecurringDepositFragment fragment)
  {
    this.dialog = fragment;
  }

  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    this.dialog.enteredPin = this.dialog.pinInput.getText().toString();
    if (TextUtils.isEmpty(this.dialog.enteredPin))
    {
      AppUtils.showToast(this.dialog.getActivity(), this.dialog.getString(R.string.str_empty_mtpin));
      return false;
    }
    // A PIN shorter than the PIN length gets a length toast and leaves the sheet open for another
    // try.
    if (this.dialog.enteredPin.length() < this.dialog.pinLength)
    {
      FragmentActivity activity = this.dialog.getActivity();
      AppUtils.showToast(activity, new StringBuilder("Please enter ").append(this.dialog.pinLengthLabel).append(" digit Transaction PIN").toString());
      return false;
    }
    this.dialog.pinSheet.dismiss();
    FragmentActivity activity = this.dialog.getActivity();
    // If the fragment is detached, this throws after the sheet is dismissed, so submitPin never
    // runs.
    Objects.requireNonNull(activity);
    AppUtils.hideKeyboardAndAdjust(activity);
    // Set after the keyboard is hidden and before submitPin, on the activity checked just above.
    this.dialog.getActivity().getWindow().setSoftInputMode(3);
    RecurringDepositFragment.submitPin(this.dialog, this.dialog.enteredPin);
    return false;
  }
}
