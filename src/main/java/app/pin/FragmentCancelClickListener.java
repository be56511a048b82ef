/*
 * Click handler that closes the owning fragment's PIN sheet and leaves the typed PIN unchecked and
 * unsent.
 */
package app.pin;

import android.view.View;

public final class FragmentCancelClickListener
  implements View.OnClickListener
{
  public final FixedDepositFragment fragment;

  public FragmentCancelClickListener(FixedDepositFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onClick(View view)
  {
    this.fragment.pinSheet.dismiss();
  }
}
