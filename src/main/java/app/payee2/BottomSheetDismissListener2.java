/*
 * Dismisses the bottom sheet captured at construction when its view is clicked, without touching
 * any other state.
 */
package app.payee2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetDismissListener2 implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public BottomSheetDismissListener2(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
