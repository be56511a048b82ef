/*
 * Closes the bottom sheet it was built with when clicked; the PIN sheet from
 * ShowPinDialogClickListener uses it for its close button.
 */
package app.payee2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetCloseListener implements View.OnClickListener {
        public final BottomSheetDialog dialog;

        public BottomSheetCloseListener(BottomSheetDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
