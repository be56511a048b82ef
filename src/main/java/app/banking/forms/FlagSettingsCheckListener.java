/*
 * Keeps the flag settings fragment's flagOneValue in step with a switch. A checked switch stores
 * "Y" and an unchecked one stores "N"; nothing else changes on a toggle.
 */
package app.banking.forms;

import android.widget.CompoundButton;

// Listener for flag One switch
public final class FlagSettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FlagSettingsFragment fragment;

    public FlagSettingsCheckListener(FlagSettingsFragment flagSettingsFragment) {
        this.fragment = flagSettingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            fragment.flagOneValue = "Y";
        } else {
            fragment.flagOneValue = "N";
        }
    }
}
