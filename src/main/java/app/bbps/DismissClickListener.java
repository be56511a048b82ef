/*
 * Closes the BottomSheetDialog it was created with when the attached view is clicked, as for the
 * confirmation sheet's Cancel control.
 */
package app.bbps;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissClickListener implements View.OnClickListener {

    public final BottomSheetDialog dialog;

    public DismissClickListener(
            final BottomSheetDialog dialog
    ) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        dialog.dismiss();
    }
}
