/*
 * Dismisses the bottom sheet dialog it was built with each time the view it is attached to is
 * clicked, and keeps no other state.
 */
package app.banking.forms;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

// Dialog dismiss listener
public final class DialogDismissClickListener2 implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public DialogDismissClickListener2(BottomSheetDialog bottomSheetDialog) {
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
