/*
 * Calls the fragment's submit when Enter or the next action arrives and isInputValid passes. Any
 * other action, or invalid input, does nothing.
 */
package app.pin;

import android.view.KeyEvent;
import android.widget.TextView;

public final class FragmentEnterKeyListener
  implements TextView.OnEditorActionListener
{
  public final FixedDepositFragment fragment;

  public FragmentEnterKeyListener(FixedDepositFragment fragment)
  {
    this.fragment = fragment;
  }

  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    // 66 is the Enter key, 5 the IME "next" action
    if ((((event != null) && (event.getKeyCode() == 66)) || (actionId == 5)) && (this.fragment.isInputValid()))
      this.fragment.submit();
    // Returns false, so the default editor behaviour still follows.
    return false;
  }
}
