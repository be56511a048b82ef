/*
 * Click handler that dismisses the confirmDialog of the ChannelSettingFragment it was given, and
 * does nothing else.
 */
package app.cardlimit;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener{
    public final ChannelSettingFragment dialog;

    public CancelClickListener(ChannelSettingFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.confirmDialog.dismiss();
    }
}
