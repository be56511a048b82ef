/*
 * Writes text received through StatusCallback into the registration fragment's otpField, but only
 * while otpDialog and otpField are set and the text is non-null.
 */
package app.ui2;

import r5.StatusCallback;

public final class TextResultCallback implements StatusCallback {
    public final RegistrationFragment fragment;

    @Override
    public final void onMessage(String text) {
        if (fragment.otpDialog != null && fragment.otpField != null && text != null) {
            fragment.otpField.setText(text);
        }
    }

    public TextResultCallback(RegistrationFragment registrationFragment) {
        fragment = registrationFragment;
    }
}
