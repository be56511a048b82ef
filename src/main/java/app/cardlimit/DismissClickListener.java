/*
 * Click handler that dismisses the bottom sheet it was built with, whichever view was tapped.
 */
package app.cardlimit;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissClickListener implements View.OnClickListener{
    public final BottomSheetDialog sheet;

    public DismissClickListener(BottomSheetDialog sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View view) {
        sheet.dismiss();
    }
}
