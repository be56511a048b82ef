/*
 * Recolors the PIN text as the user types, applying one color to both the given view and the
 * fragment's PIN input. They use the secondary text color while the text is shorter than the
 * fragment's PIN length, and the dark primary color once the text reaches it. Only onTextChanged
 * acts.
 */
package app.pin;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class DialogPinTextWatcher
  implements TextWatcher
{
  public final RecurringDepositFragment dialog;
  public final TextView pinView;

  public DialogPinTextWatcher(RecurringDepositFragment fragment, TextView pinView)
  {
    this.dialog = fragment;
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
    // With a PIN length of 4, "123" stays in the secondary color and "1234" turns primary dark.
    if (text.length() < this.dialog.pinLength)
    {
      this.pinView.setTextColor(this.dialog.getResources().getColor(R.color.colorTextSecondary));
      this.dialog.pinInput.setTextColor(this.dialog.getResources().getColor(R.color.colorTextSecondary));
      return;
    }
    this.pinView.setTextColor(this.dialog.getResources().getColor(R.color.colorPrimaryDark));
    this.dialog.pinInput.setTextColor(this.dialog.getResources().getColor(R.color.colorPrimaryDark));
  }
}
