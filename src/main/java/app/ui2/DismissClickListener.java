package app.ui2;

import android.view.View;

/**
 * Closes the given bottom sheet on any click and does nothing else.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final com.google.android.material.bottomsheet.a_2 dialog;

    public DismissClickListener(com.google.android.material.bottomsheet.a_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
