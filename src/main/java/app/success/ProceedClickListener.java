/*
 * Click handler for the proceed button of a bottom-sheet prompt: it dismisses the sheet first,
 * then reports a PROCEED action to the callback with the data string captured at construction, so
 * the sheet is already closed when the callback reacts.
 */
package app.success;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.utils.Constants;

import callback.SuccessActionCallback;

public final class ProceedClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final SuccessActionCallback callback;
    public final String actionData;

    public ProceedClickListener(BottomSheetDialog dialog, SuccessActionCallback callback, String actionData) {
        this.dialog = dialog;
        this.callback = callback;
        this.actionData = actionData;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onSuccessAction(Constants.SuccessActionTag.PROCEED, actionData);
    }
}
