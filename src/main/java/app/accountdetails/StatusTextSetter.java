/*
 * A StatusCallback that writes each message it receives into the fragment's otpEntry, but only
 * while otpDialog is non-null. A null message or a missing otpEntry is ignored.
 */
package app.accountdetails;

import android.widget.TextView;

import r5.StatusCallback;

public final class StatusTextSetter implements StatusCallback {
    public final AccountDetailsFragment owner;

    public StatusTextSetter(AccountDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(final String msg) {
        AccountDetailsFragment frg = owner;
        if (frg.otpDialog != null) {
            TextView tv = frg.otpEntry;
            if (tv != null && msg != null) {
                tv.setText(msg);
            }
        }
    }
}
