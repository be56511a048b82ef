/*
 * Closes the bottom sheet it was built with on any click. ChannelSettingFragment attaches it to
 * the confirmation sheet's close button, so each new sheet gets its own instance.
 */
package app.debitcard.control;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public DismissDialogClickListener(BottomSheetDialog bottomSheetDialog) {
        this.dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
