/*
 * Handles taps on a bottom sheet's negative button: it dismisses the sheet, then reports
 * cancellation with the stored tag if a listener was given. AppUtils.showErrorDialog attaches it
 * to the No button.
 */
package com.misanor.kdcc.utils;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class CancelClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final ErrorDialogListener callback;
    public final Constants.ErroDialogTag tag;

    public CancelClickListener(final BottomSheetDialog dialog, final ErrorDialogListener callback, Constants.ErroDialogTag tag) {
        this.dialog = dialog;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onErrorDialogCancelled(tag);
        }
    }
}
