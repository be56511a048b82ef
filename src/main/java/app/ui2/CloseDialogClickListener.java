package app.ui2;

import android.view.View;

public final class CloseDialogClickListener implements View.OnClickListener {
    /**
     * Closes the given bottom sheet on any click and does nothing else.
     */
    public final com.google.android.material.bottomsheet.a_2 dialog;

    public CloseDialogClickListener(com.google.android.material.bottomsheet.a_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
