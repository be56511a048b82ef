/*
 * Closes the fragment's current bottom sheet; the field is read at tap time, so whichever sheet
 * the fragment holds then is dismissed.
 */
package app.bbps2;

import android.view.View;

/**
 * Cancels the currently shown PIN/MTPIN bottom sheet.
 */
public final class DismissDialogClickListener implements View.OnClickListener {

    public final BillPayFragment fragment;

    public DismissDialogClickListener(BillPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.bottomSheetDialog.dismiss();
    }

}
