/*
 * Restyles SendSmsFragment's send button whenever the bound compound button toggles. Checked gives
 * the gradient background with primary dashboard text, and unchecked gives the disabled background
 * with mid-gray text. Only the appearance changes, and the button's enabled state is left
 * untouched.
 */
package app.ui2;

import android.widget.CompoundButton;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class ButtonStateListener implements CompoundButton.OnCheckedChangeListener {
    public final SendSmsFragment fragment;

    public ButtonStateListener(SendSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.sendButton.setBackground(fragment.getResources().getDrawable(R.drawable.gradient_button_background));
            fragment.sendButton.setTextColor(fragment.getResources().getColor(R.color.colorTextPrimaryDashboard));
        } else {
            fragment.sendButton.setBackground(fragment.getResources().getDrawable(R.drawable.disabled_button_background));
            fragment.sendButton.setTextColor(fragment.getResources().getColor(R.color.colorMidGray));
        }
    }
}
