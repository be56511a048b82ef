/*
 * Keeps the cheque-status fragment's submit button in step with a text field. An empty field gives
 * a disabled, gray button and clears the fragment's pinEnabled flag, while any text enables the
 * button with the gradient style and sets the flag.
 */
package app.banking.forms;

import android.text.Editable;
import android.text.TextWatcher;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class ButtonStateWatcher implements TextWatcher {
    public final ChequeStatusFragment fragment;

    public ButtonStateWatcher(ChequeStatusFragment fundTransferFragment) {
        this.fragment = fundTransferFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a length of zero takes this branch, so deleting the last character disables the
        // button and typing a single character enables it again.
        if (s.length() <= 0) {
            fragment.submitButton.setBackground(fragment.getResources().getDrawable(R.drawable.disabled_button_background));
            fragment.submitButton.setTextColor(fragment.getResources().getColor(R.color.colorMidGray));
            fragment.submitButton.setEnabled(false);
            fragment.pinEnabled = false;
        } else {
            fragment.submitButton.setBackground(fragment.getResources().getDrawable(R.drawable.gradient_button_background));
            fragment.submitButton.setTextColor(fragment.getResources().getColor(R.color.colorTextPrimaryDashboard));
            fragment.submitButton.setEnabled(true);
            fragment.pinEnabled = true;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
