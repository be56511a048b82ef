/*
 * Mirrors the switch state into the fragment's pos fields. posLocal becomes "true" or "false",
 * posStatusText becomes "Enable" or "Disable", and posLabel turns primary or dark grey.
 */
package app.cardlimit;

import android.widget.CompoundButton;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class ToggleListener2 implements CompoundButton.OnCheckedChangeListener{
    public final ChannelSettingFragment dialog;

    public ToggleListener2(ChannelSettingFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Toggles on each change rather than being set from b, so two changes in a row restore the
        // earlier posChanged value.
        dialog.posChanged = !dialog.posChanged;
        if (b) {
            dialog.posLocal = "true";
            dialog.posStatusText = "Enable";
            dialog.posLabel.setTextColor(dialog.getResources().getColor(R.color.colorPrimary));
        }
        else {
            dialog.posLocal = "false";
            dialog.posStatusText = "Disable";
            dialog.posLabel.setTextColor(dialog.getResources().getColor(R.color.dark_grey));
        }
    }
}
