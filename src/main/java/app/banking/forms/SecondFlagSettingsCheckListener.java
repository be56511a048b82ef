/*
 * Keeps the flag settings fragment's flagTwoValue in step with a second switch. A checked switch
 * stores "Y" and an unchecked one stores "N"; nothing else changes on a toggle.
 */
package app.banking.forms;

import android.widget.CompoundButton;

// Listener for flag Two switch
public final class SecondFlagSettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FlagSettingsFragment fragment;

    public SecondFlagSettingsCheckListener(FlagSettingsFragment flagSettingsFragment) {
        this.fragment = flagSettingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            fragment.flagTwoValue = "Y";
        } else {
            fragment.flagTwoValue = "N";
        }
    }
}
