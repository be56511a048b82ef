/*
 * Triggers the fragment's submit on Enter or the next action, provided isInputValid succeeds. It
 * always returns false, so the action stays unconsumed.
 */
package app.pin;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SheetEnterKeyListener
  implements TextView.OnEditorActionListener
{
  public final RateCalculatorFragment sheet;

  public SheetEnterKeyListener(RateCalculatorFragment fragment)
  {
    this.sheet = fragment;
  }

  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    // 66 is the Enter key, 5 the IME "next" action
    if ((((event != null) && (event.getKeyCode() == 66)) || (actionId == 5)) && (sheet.isInputValid()))
      sheet.submit();
    return false;
  }
}
