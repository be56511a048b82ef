package app.debitcard.control;

import android.view.View;

import com.google.android.material.bottomsheet.a_2;

/**
 * Dismisses the given bottom sheet dialog on click.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final a_2 dialog;

    public DialogDismissListener(final a_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
