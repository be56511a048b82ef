/*
 * Reacts to the contactless toggle changing state. It flips the fragment's contactlessSelected
 * flag and records the ON/OFF status and Enable/Disable action strings on the fragment. It then
 * restyles the toggle with a filled background and white text when checked, or an outlined
 * background and grey text when unchecked. The fragment owns all of this state.
 */
package app.debitcard.control;

import android.graphics.Color;
import android.widget.CompoundButton;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class OptionFourToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ChannelSettingFragment fragment;

    public OptionFourToggleListener(final ChannelSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        // The flag is flipped rather than copied from isChecked, so it matches the button only
        // while its starting value matches the toggle's initial checked state.
        fragment.contactlessSelected = !fragment.contactlessSelected;
        if (isChecked) {
            fragment.contactlessStatus = "ON";
            fragment.contactlessAction = "Enable";
            fragment.contactlessToggle.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.bg_btn_fulloutline_rb));
            fragment.contactlessToggle.setTextColor(Color.parseColor("#ffffff"));
        } else {
            fragment.contactlessStatus = "OFF";
            fragment.contactlessAction = "Disable";
            fragment.contactlessToggle.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.bg_btn_outline_rb));
            fragment.contactlessToggle.setTextColor(Color.parseColor("#707070"));
        }
    }
}
