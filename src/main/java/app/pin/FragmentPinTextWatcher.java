/*
 * Tracks PIN entry length to recolor both the given view and the fragment's PIN input. Below the
 * fragment's PIN length both use the secondary text color; at that length or longer both use the
 * dark primary color. The before and after hooks do nothing.
 */
package app.pin;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class FragmentPinTextWatcher
  implements TextWatcher
{
  public final FixedDepositFragment fragment;
  public final TextView pinView;

  public FragmentPinTextWatcher(FixedDepositFragment fragment, TextView pinView)
  {
    this.fragment = fragment;
    this.pinView = pinView;
  }

  public final void afterTextChanged(Editable editable)
  {
  }

  public final void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // If the PIN length is 6, five typed digits stay in the secondary color and the sixth digit
    // switches both views.
    if (text.length() < this.fragment.pinLength)
    {
      this.pinView.setTextColor(this.fragment.getResources().getColor(R.color.colorTextSecondary));
      this.fragment.pinInput.setTextColor(this.fragment.getResources().getColor(R.color.colorTextSecondary));
      return;
    }
    this.pinView.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimaryDark));
    this.fragment.pinInput.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimaryDark));
  }
}
