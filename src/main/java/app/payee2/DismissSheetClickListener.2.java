package app.payee2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Click listener that dismisses the bottom sheet it was created with. It is used for the close
 * icon on the confirmation sheet.
 */
public final class DismissSheetClickListener implements View.OnClickListener {
    public final BottomSheetDialog bottomSheet;

    public DismissSheetClickListener(BottomSheetDialog bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final void onClick(View v) {
        bottomSheet.dismiss();
    }
}
