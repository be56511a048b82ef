/*
 * Dismisses the PIN dialog held by the flag settings fragment. It reads pinDialog at click time,
 * so it closes whichever dialog the fragment holds then.
 */
package app.banking.forms;

import android.view.View;

public final class MtpinDialogCancelListener implements View.OnClickListener {
    public final FlagSettingsFragment transactionFragment;

    public MtpinDialogCancelListener(FlagSettingsFragment transactionFragment) {
        this.transactionFragment = transactionFragment;
    }

    @Override
    public final void onClick(View it) {
        this.transactionFragment.pinDialog.dismiss();
    }
}
