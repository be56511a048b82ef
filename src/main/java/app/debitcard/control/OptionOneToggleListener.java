/*
 * Reacts to the ATM toggle changing state. It flips the fragment's atmSelected flag and stores
 * ON/OFF and Enable/Disable strings in atmStatus and atmAction. It then restyles atmToggle with a
 * filled background and white text when checked, or an outlined background and grey text
 * otherwise.
 */
package app.debitcard.control;

import android.graphics.Color;
import android.widget.CompoundButton;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class OptionOneToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ChannelSettingFragment fragment;

    public OptionOneToggleListener(final ChannelSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        // Toggled rather than set from isChecked, so it tracks the button only if it starts out
        // equal to the initial checked state.
        this.fragment.atmSelected = !fragment.atmSelected;
        if (isChecked) {
            fragment.atmStatus = "ON";
            fragment.atmAction = "Enable";
            fragment.atmToggle.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.bg_btn_fulloutline_rb));
            fragment.atmToggle.setTextColor(Color.parseColor("#ffffff"));
        } else {
            fragment.atmStatus = "OFF";
            fragment.atmAction = "Disable";
            fragment.atmToggle.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.bg_btn_outline_rb));
            fragment.atmToggle.setTextColor(Color.parseColor("#707070"));
        }
    }
}
