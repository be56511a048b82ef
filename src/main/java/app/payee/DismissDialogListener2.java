/*
 * Click listener whose only action is dismissing the dialog passed to its constructor.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener2 implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener2(Dialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View it) {
        dialog.dismiss();
    }

}
