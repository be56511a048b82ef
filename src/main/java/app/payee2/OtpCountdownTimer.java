/*
 * Counts down two minutes in one-second ticks for the add-payee fragment's OTP labels. Each tick
 * shows the time left and hides the resend label; when the count ends, the countdown label is
 * hidden and the resend label is shown again.
 */
package app.payee2;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public final class OtpCountdownTimer extends CountDownTimer {

    public final AddPayeeFragment fragment;

    public OtpCountdownTimer(AddPayeeFragment addPayeeFragment) {
        super(120000, 1000);
        this.fragment = addPayeeFragment;
    }

    public void onFinish() {
        fragment.resendOtpLabel.setVisibility(View.VISIBLE);
        fragment.otpCountdownLabel.setVisibility(View.GONE);
    }

    public void onTick(long millisUntilFinished) {
        // E.g. 95000 ms left gives 1 minute (95000 / 60000) and 35 seconds (35000 / 1000), shown
        // as "01 : 35".
        String minuteString = String.format(Locale.ENGLISH, "%02d", millisUntilFinished / (long) 60000 % 60);
        String secondString = String.format(Locale.ENGLISH, "%02d", millisUntilFinished % (long) 60000 / (long) 1000);
        fragment.otpCountdownLabel.setText(String.format("%s : %s", minuteString, secondString));
        fragment.otpCountdownLabel.setVisibility(View.VISIBLE);
        fragment.resendOtpLabel.setVisibility(View.GONE);
    }
}
