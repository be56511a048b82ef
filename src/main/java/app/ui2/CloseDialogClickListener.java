/*
 * Dismisses the BottomSheetDialog given at construction when the view it is attached to is
 * clicked, and does nothing else.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class CloseDialogClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public CloseDialogClickListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
