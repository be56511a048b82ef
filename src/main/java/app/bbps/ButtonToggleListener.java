/*
 * Restyles the fragment's radioButton each time a compound button's checked state changes. Checked
 * gives the full-outline background with the primary dashboard text colour, and unchecked gives
 * the plain outline with mid-gray text.
 */
package app.bbps;

import android.widget.CompoundButton;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class ButtonToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final PaymentFormFragment fragment;

    public ButtonToggleListener(PaymentFormFragment paymentFormFragment) {
        this.fragment = paymentFormFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The styling always goes to fragment.radioButton, so that field and fragment.resources
        // must be set before the first change.
        if(b){
            fragment.radioButton.setBackgroundResource(R.drawable.bg_btn_fulloutline_rb);
            fragment.radioButton.setTextColor(fragment.resources.getColor(R.color.colorTextPrimaryDashboard));
        }else{
            fragment.radioButton.setBackgroundResource(R.drawable.bg_btn_outline_rb);
            fragment.radioButton.setTextColor(fragment.resources.getColor(R.color.colorMidGray));
        }
    }
}
