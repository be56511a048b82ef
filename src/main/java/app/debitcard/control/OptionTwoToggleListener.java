/*
 * Reacts to the POS toggle changing state. It flips the fragment's posSelected flag and stores
 * ON/OFF and Enable/Disable strings in posStatus and posAction. It then restyles posToggle with a
 * filled background and white text when checked, or an outlined background and grey text
 * otherwise.
 */
package app.debitcard.control;

import android.graphics.Color;
import android.widget.CompoundButton;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class OptionTwoToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ChannelSettingFragment fragment;

    public OptionTwoToggleListener(final ChannelSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        // Toggled rather than set from isChecked, so it tracks the button only if it starts out
        // equal to the initial checked state.
        fragment.posSelected = !fragment.posSelected;
        if (isChecked) {
            fragment.posStatus = "ON";
            fragment.posAction = "Enable";
            fragment.posToggle.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.bg_btn_fulloutline_rb));
            fragment.posToggle.setTextColor(Color.parseColor("#ffffff"));
        } else {
            fragment.posStatus = "OFF";
            fragment.posAction = "Disable";
            fragment.posToggle.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.bg_btn_outline_rb));
            fragment.posToggle.setTextColor(Color.parseColor("#707070"));
        }
    }
}
