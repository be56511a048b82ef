/*
 * Shows incoming status messages in the fragment's status text view. Nothing happens when the
 * status dialog is null, the view is null or the message is null.
 */
package app.pin;

import android.widget.TextView;

import r5.StatusCallback;

public final class DialogErrorCallbackAlt
  implements StatusCallback
{
  public final RecurringDepositFragment dialog;

  public DialogErrorCallbackAlt(RecurringDepositFragment fragment)
  {
    this.dialog = fragment;
  }

  @Override
  public final void onMessage(String message)
  {
    if (this.dialog.statusDialog != null)
    {
      TextView statusView = this.dialog.statusView;
      if ((statusView != null) && (message != null))
        statusView.setText(message);
    }
  }
}
