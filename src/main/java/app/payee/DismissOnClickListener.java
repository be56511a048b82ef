/*
 * Click listener that only dismisses its dialog; BeneficiaryAdapter3.showFavouriteDialog puts it
 * on the No button.
 */
package app.payee;

import android.app.Dialog;
import android.view.View;

public final class DismissOnClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissOnClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View it) {
        dialog.dismiss();
    }

}
