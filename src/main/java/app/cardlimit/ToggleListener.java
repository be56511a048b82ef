/*
 * Reacts to a switch change by saving the new state on the fragment as atmLocal "true"/"false" and
 * atmStatusText "Enable"/"Disable", and colouring atmLabel to match.
 */
package app.cardlimit;

import android.widget.CompoundButton;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener{
    public final ChannelSettingFragment dialog;

    public ToggleListener(ChannelSettingFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The flag flips on every call, so an even number of toggles leaves atmChanged as it was
        // before.
        dialog.atmChanged = !dialog.atmChanged;
        if (b) {
            dialog.atmLocal = "true";
            dialog.atmStatusText = "Enable";
            dialog.atmLabel.setTextColor(dialog.getResources().getColor(R.color.colorPrimary));
        }
        else {
            dialog.atmLocal = "false";
            dialog.atmStatusText = "Disable";
            dialog.atmLabel.setTextColor(dialog.getResources().getColor(R.color.dark_grey));
        }
    }
}
