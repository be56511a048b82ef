/*
 * Dismisses its bottom sheet on click and does nothing else. Its behaviour matches
 * SheetDismissClickListener exactly.
 */
package app.payee2;

import android.view.View;

public final class SheetDismissListener implements View.OnClickListener {
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    public SheetDismissListener(com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog) {
        this.sheet = bottomSheetDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.sheet.dismiss();
    }
}
