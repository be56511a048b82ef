/*
 * Puts each status message into the fragment's status text view when a status dialog exists. A
 * null dialog, a null view or a null message means nothing is shown.
 */
package app.pin;

import android.widget.TextView;

import r5.StatusCallback;

public final class SecondFragmentErrorCallback
  implements StatusCallback
{
  public final FixedDepositFragment fragment;

  public SecondFragmentErrorCallback(FixedDepositFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onMessage(String message)
  {
    if (this.fragment.statusDialog != null)
    {
      TextView statusView = this.fragment.statusView;
      if ((statusView != null) && (message != null))
        statusView.setText(message);
    }
  }
}
