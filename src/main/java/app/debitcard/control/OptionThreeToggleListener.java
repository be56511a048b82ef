/*
 * Reacts to the e-commerce toggle changing state. It flips the fragment's ecomSelected flag and
 * stores ON/OFF and Enable/Disable strings in ecomStatus and ecomAction. It then restyles
 * ecomToggle with a filled background and white text when checked, or an outlined background and
 * grey text otherwise.
 */
package app.debitcard.control;

import android.graphics.Color;
import android.widget.CompoundButton;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class OptionThreeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ChannelSettingFragment fragment;

    public OptionThreeToggleListener(final ChannelSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        // Toggled rather than set from isChecked, so it tracks the button only if it starts out
        // equal to the initial checked state.
        fragment.ecomSelected = !fragment.ecomSelected;
        if (isChecked) {
            fragment.ecomStatus = "ON";
            fragment.ecomAction = "Enable";
            fragment.ecomToggle.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.bg_btn_fulloutline_rb));
            fragment.ecomToggle.setTextColor(Color.parseColor("#ffffff"));
        } else {
            fragment.ecomStatus = "OFF";
            fragment.ecomAction = "Disable";
            fragment.ecomToggle.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.bg_btn_outline_rb));
            fragment.ecomToggle.setTextColor(Color.parseColor("#707070"));
        }
    }
}
