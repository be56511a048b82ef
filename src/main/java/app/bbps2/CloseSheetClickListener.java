/*
 * Closes one bottom sheet, fixed at construction, whenever the view this listener is attached to
 * is tapped.
 */
package app.bbps2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Dismisses the given bottom sheet when tapped.
 */
public final class CloseSheetClickListener implements View.OnClickListener {

    /**
     * Set once in the constructor, so every tap dismisses this same sheet.
     */
    public final BottomSheetDialog bottomSheetDialog;

    public CloseSheetClickListener(BottomSheetDialog bottomSheetDialog) {
        this.bottomSheetDialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View v) {
        bottomSheetDialog.dismiss();
    }

}
