/*
 * Closes the fragment's current dialog on click; the field is read at click time, so whatever
 * dialog it holds then is dismissed.
 */
package app.payee2;

import android.view.View;

public final class CloseDialogClickListener implements View.OnClickListener {
    public final PayeeDetailsFragment fragment;

    public CloseDialogClickListener(PayeeDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
    }
}
