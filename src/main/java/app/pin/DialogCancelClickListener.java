/*
 * Click handler that dismisses the owning fragment's PIN sheet without reading, validating or
 * submitting the typed PIN.
 */
package app.pin;

import android.view.View;

public final class DialogCancelClickListener
  implements View.OnClickListener
{
  public final RecurringDepositFragment dialog;

  public DialogCancelClickListener(RecurringDepositFragment fragment)
  {
    this.dialog = fragment;
  }

  public final void onClick(View view)
  {
    this.dialog.pinSheet.dismiss();
  }
}
