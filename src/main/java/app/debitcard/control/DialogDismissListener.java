/*
 * Click handler that closes the BottomSheetDialog passed to its constructor each time the view it
 * is attached to is clicked.
 */
package app.debitcard.control;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DialogDismissListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public DialogDismissListener(final BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
