/*
 * Closes the bottom sheet it was built with when the attached view is clicked, and does nothing
 * else. The sheet reference is fixed when the listener is constructed.
 */
package app.payee2;

import android.view.View;

public final class SheetDismissClickListener implements View.OnClickListener {
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    public SheetDismissClickListener(com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog) {
        this.sheet = bottomSheetDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.sheet.dismiss();
    }
}
