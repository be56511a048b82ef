/*
 * Keeps the registration fragment's proceed button enabled only while the watched text, once
 * trimmed, is non-empty. On every change it also copies the trimmed text into the fragment's title
 * field.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class ButtonStateWatcher implements TextWatcher {
    public final RegistrationFragment fragment;

    public ButtonStateWatcher(RegistrationFragment registrationFragment) {
        fragment = registrationFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        RegistrationFragment registrationFragment = fragment;
        // title is written before the check, so it always holds the latest trimmed text; for
        // example, "  ab " is stored as "ab", while whitespace-only input becomes empty and
        // disables the button.
        registrationFragment.title = s.toString().trim();
        if (fragment.title.isEmpty()) {
            // A grey background, mid-gray text and the disabled state go together; the return
            // skips the enabled styling below.
            fragment.proceedButton.setBackground(fragment.getResources().getDrawable(R.drawable.disabled_button_background));
            fragment.proceedButton.setTextColor(fragment.getResources().getColor(R.color.colorMidGray));
            fragment.proceedButton.setEnabled(false);
            return;
        }
        fragment.proceedButton.setBackground(fragment.getResources().getDrawable(R.drawable.gradient_button_background));
        fragment.proceedButton.setTextColor(fragment.getResources().getColor(R.color.colorTextPrimaryDashboard));
        fragment.proceedButton.setEnabled(true);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
