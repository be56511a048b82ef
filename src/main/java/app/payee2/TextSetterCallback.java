/*
 * Feeds a received message into the fragment's OTP field, ignoring it when there is no OTP dialog
 * or field yet or the text is null.
 */
package app.payee2;

import r5.StatusCallback;

public final class TextSetterCallback implements StatusCallback {
    public final AddPayeeFragment fragment;

    @Override
    public void onMessage(String text) {
        if (fragment.otpDialog != null && fragment.otpEntry != null && text != null) {
            fragment.otpEntry.setText(text);
        }
    }

    public TextSetterCallback(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }
}
