/*
 * Dismisses one fixed BottomSheetDialog on each click of the view it is attached to, and holds no
 * other state.
 */
package app.banking.forms;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetDismissListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;

    public BottomSheetDismissListener(BottomSheetDialog sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        sheet.dismiss();
    }
}
