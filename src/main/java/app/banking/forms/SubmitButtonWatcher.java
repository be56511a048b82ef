/*
 * Enables the payee form's submit button only while the watched text is non-empty, and keeps the
 * fragment's submitEnabled flag equal to the button's enabled state.
 */
package app.banking.forms;

import android.text.Editable;
import android.text.TextWatcher;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class SubmitButtonWatcher implements TextWatcher {
    public final PayeeFormFragment fragment;

    public SubmitButtonWatcher(PayeeFormFragment payeeFormFragment) {
        this.fragment = payeeFormFragment;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Empty text, as after clearing the field, gives the disabled background, gray text, a
        // disabled button and a false flag. Any character restores the gradient style and enables
        // the button. Only this callback acts; the other two exist because TextWatcher requires
        // them.
        if (charSequence.length() <= 0) {
            this.fragment.submitButton.setBackground(this.fragment.getResources().getDrawable(R.drawable.disabled_button_background));
            this.fragment.submitButton.setTextColor(this.fragment.getResources().getColor(R.color.colorMidGray));
            this.fragment.submitButton.setEnabled(false);
            this.fragment.submitEnabled = false;
            return;
        }
        this.fragment.submitButton.setBackground(this.fragment.getResources().getDrawable(R.drawable.gradient_button_background));
        this.fragment.submitButton.setTextColor(this.fragment.getResources().getColor(R.color.colorTextPrimaryDashboard));
        this.fragment.submitButton.setEnabled(true);
        this.fragment.submitEnabled = true;
    }
}
