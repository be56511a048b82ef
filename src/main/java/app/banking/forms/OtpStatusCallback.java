/*
 * Receives status messages and writes each non-null one into the fragment's messageView, skipping
 * it while either statusView or messageView is still null.
 */
package app.banking.forms;

import r5.StatusCallback;

public final class OtpStatusCallback implements StatusCallback {
    public final OtpFragment fragment;

    public OtpStatusCallback(OtpFragment OTPFragment) {
        this.fragment = OTPFragment;
    }

    @Override
    public void onMessage(String str) {
        if(this.fragment.statusView == null || this.fragment.messageView == null || str == null) {
            return;
        }
        this.fragment.messageView.setText(str);
    }
}
