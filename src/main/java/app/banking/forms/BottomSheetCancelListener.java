/*
 * Click handler that dismisses the bottom sheet it was built with; the sheet reference is fixed at
 * construction and never replaced.
 */
package app.banking.forms;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetCancelListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;

    public BottomSheetCancelListener(BottomSheetDialog sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View it) {
        this.sheet.dismiss();
    }
}
