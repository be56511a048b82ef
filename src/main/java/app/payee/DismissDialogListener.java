/*
 * Click handler that just dismisses its Dialog; RemoveFavouriteListener attaches it to the No
 * button of its confirmation.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
