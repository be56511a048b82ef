/*
 * Copies a switch change into the fragment's ecom fields. ecomLocal holds "true"/"false",
 * ecomStatusText holds "Enable"/"Disable", and ecomLabel is coloured to match.
 */
package app.cardlimit;

import android.widget.CompoundButton;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class ToggleListener3 implements CompoundButton.OnCheckedChangeListener{
    public final ChannelSettingFragment dialog;

    public ToggleListener3(ChannelSettingFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // ecomChanged is inverted on every callback, so after an odd number of changes it is the
        // opposite of its starting value.
        dialog.ecomChanged = !dialog.ecomChanged;
        if (b) {
            dialog.ecomLocal = "true";
            dialog.ecomStatusText = "Enable";
            dialog.ecomLabel.setTextColor(dialog.getResources().getColor(R.color.colorPrimary));
        }
        else {
            dialog.ecomLocal = "false";
            dialog.ecomStatusText = "Disable";
            dialog.ecomLabel.setTextColor(dialog.getResources().getColor(R.color.dark_grey));
        }
    }
}
