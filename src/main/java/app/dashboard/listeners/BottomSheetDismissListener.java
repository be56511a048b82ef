/*
 * Click handler that dismisses the bottom sheet passed to its constructor; the PIN sheet attaches
 * it to its close icon.
 */
package app.dashboard.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetDismissListener implements View.OnClickListener {
   public final BottomSheetDialog dialog;

   public BottomSheetDismissListener(BottomSheetDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      dialog.dismiss();
   }
}
