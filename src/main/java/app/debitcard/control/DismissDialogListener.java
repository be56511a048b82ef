/*
 * Click listener that dismisses the bottom sheet dialog it was built with; GreenPinFragment
 * attaches it to the close button of its confirmation sheet.
 */
package app.debitcard.control;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissDialogListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public DismissDialogListener(BottomSheetDialog _dialog) {
        this.dialog = _dialog;
    }
    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
