/*
 * Closes the bottom sheet it was built with when the bound view is tapped; PinDialogCallback
 * attaches it to the PIN sheet's close icon.
 */
package app.dashboard.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public DismissDialogClickListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
