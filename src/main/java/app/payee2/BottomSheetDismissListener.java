/*
 * Click handler that closes the bottom-sheet dialog it was built with, so any view inside that
 * sheet can act as a close button.
 */
package app.payee2;

import android.view.View;

public final class BottomSheetDismissListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        this.bottomSheet.dismiss();
    }

    public BottomSheetDismissListener(com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    public final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;
}
