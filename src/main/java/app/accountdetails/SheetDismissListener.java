/*
 * Bound to one BottomSheetDialog when constructed; any click on the view it is set on dismisses
 * that sheet.
 */
package app.accountdetails;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Dismisses the given bottom sheet.
 */

public final class SheetDismissListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;

    public SheetDismissListener(BottomSheetDialog sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.dismiss();
    }
}
