/*
 * Click listener that dismisses the BottomSheetDialog given at construction, whatever view was
 * clicked.
 */
package app.payee2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Closes the bottom sheet dialog. */
public final class DismissListener implements View.OnClickListener {

    /**
     * Holds the one dialog instance this listener closes.
     */
    public final BottomSheetDialog dialog;

    public DismissListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
