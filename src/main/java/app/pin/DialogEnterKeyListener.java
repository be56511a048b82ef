/*
 * Submits the owning fragment when the keyboard sends Enter or the next action, but only if the
 * fragment reports its input valid. Invalid input is ignored.
 */
package app.pin;

import android.view.KeyEvent;
import android.widget.TextView;

public final class DialogEnterKeyListener
  implements TextView.OnEditorActionListener
{
  public final RecurringDepositFragment dialog;

  public DialogEnterKeyListener(RecurringDepositFragment fragment)
  {
    this.dialog = fragment;
  }

  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    // 66 is the Enter key, 5 the IME "next" action
    if ((((event != null) && (event.getKeyCode() == 66)) || (actionId == 5)) && (this.dialog.isInputValid()))
      this.dialog.submit();
    // Returning false leaves the action unconsumed, so the editor's default handling still runs.
    return false;
  }
}
