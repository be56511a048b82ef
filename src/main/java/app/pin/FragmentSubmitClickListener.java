/*
 * Handles the submit button: reads the PIN into the fragment's enteredPin, rejects empty or short
 * input with a toast, and otherwise dismisses the sheet, hides the keyboard and calls submitPin.
 * The order matters because the sheet closes only after both checks pass.
 */
package app.pin;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

public final class FragmentSubmitClickListener
  implements View.OnClickListener
{
  public final FixedDepositFragment fragment;

  public FragmentSubmitClickListener(FixedDepositFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onClick(View view)
  {
    this.fragment.enteredPin = this.fragment.pinInput.getText().toString();
    // An empty PIN shows the string-resource message rather than the length message.
    if (TextUtils.isEmpty(this.fragment.enteredPin))
    {
      AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_mtpin));
      return;
    }
    // With a PIN length of 4, input "123" fails here, and the toast reads from pinLengthLabel.
    if (this.fragment.enteredPin.length() < this.fragment.pinLength)
    {
      FragmentActivity activity = this.fragment.getActivity();
      AppUtils.showToast(activity, new StringBuilder("Please enter ").append(this.fragment.pinLengthLabel).append(" digit Transaction PIN").toString());
      return;
    }
    this.fragment.pinSheet.dismiss();
    FragmentActivity activity = this.fragment.getActivity();
    // A detached fragment throws here, after dismissal but before submitPin.
    Objects.requireNonNull(activity);
    AppUtils.hideKeyboardAndAdjust(activity);
    FixedDepositFragment.submitPin(this.fragment, this.fragment.enteredPin);
  }
}
