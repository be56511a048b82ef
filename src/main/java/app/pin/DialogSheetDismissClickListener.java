/*
 * Click handler that dismisses whichever bottom sheet it was built with. It holds no fragment, so
 * it can close any sheet.
 */
package app.pin;

import android.view.View;

public final class DialogSheetDismissClickListener
  implements View.OnClickListener
{
  public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

  public DialogSheetDismissClickListener(com.google.android.material.bottomsheet.BottomSheetDialog sheet)
  {
    this.sheet = sheet;
  }

  public final void onClick(View view)
  {
    this.sheet.dismiss();
  }
}
