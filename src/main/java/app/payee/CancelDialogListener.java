/*
 * Click listener that only dismisses its dialog; BeneficiaryAdapter3 uses it for the No button of
 * the delete prompt.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

public final class CancelDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public CancelDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View it) {
        dialog.dismiss();
    }

}
