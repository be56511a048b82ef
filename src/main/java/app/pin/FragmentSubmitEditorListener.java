/*
 * Performs the full PIN check and submission from the PIN field's editor action, firing for any
 * action without checking the key. It reads the PIN into enteredPin, toasts and stops on empty or
 * short input, and otherwise dismisses the sheet, hides the keyboard, sets the soft input mode and
 * calls submitPin. Every path returns false.
 */
package app.pin;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

public final class FragmentSubmitEditorListener
  implements TextView.OnEditorActionListener
{
  public final FixedDepositFragment fragment;

  public FragmentSubmitEditorListener(FixedDepositFragment fragment)
  {
    this.fragment = fragment;
  }

  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    this.fragment.enteredPin = this.fragment.pinInput.getText().toString();
    if (TextUtils.isEmpty(this.fragment.enteredPin))
    {
      AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_mtpin));
      return false;
    }
    // If pinLength is 4, "12" stops here with a length toast, and the sheet remains open.
    if (this.fragment.enteredPin.length() < this.fragment.pinLength)
    {
      FragmentActivity activity = this.fragment.getActivity();
      AppUtils.showToast(activity, new StringBuilder("Please enter ").append(this.fragment.pinLengthLabel).append(" digit Transaction PIN").toString());
      return false;
    }
    this.fragment.pinSheet.dismiss();
    FragmentActivity activity = this.fragment.getActivity();
    // Throws NullPointerException if no activity is attached; the sheet is already dismissed at
    // that point.
    Objects.requireNonNull(activity);
    AppUtils.hideKeyboardAndAdjust(activity);
    // Runs only after the checks pass and before submitPin, using the activity verified above.
    this.fragment.getActivity().getWindow().setSoftInputMode(3);
    FixedDepositFragment.submitPin(this.fragment, this.fragment.enteredPin);
    return false;
  }
}
