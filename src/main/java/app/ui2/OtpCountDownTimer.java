/*
 * Drives the two-minute countdown of the OTP sheet for a RegistrationFragment. Every one-second
 * tick writes the remaining time as "MM : SS" into the fragment's countDownText and hides
 * resendText, and finishing swaps them back. The fragment's two text views must be bound before
 * start() is called.
 */
package app.ui2;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

// Countdown shown in the OTP dialog until the resend link is offered again
public final class OtpCountDownTimer extends CountDownTimer {
    public final RegistrationFragment fragment;

    public OtpCountDownTimer(RegistrationFragment fragment) {
        super(120000L, 1000L); // 2 minutes, ticks every second
        this.fragment = fragment;
    }

    public void onFinish() {
        this.fragment.resendText.setVisibility(View.VISIBLE);
        this.fragment.countDownText.setVisibility(View.GONE);
    }

    public void onTick(long millisUntilFinished) {
        // For example, millisUntilFinished 95000 gives 95000/60000 = 1, so "01", and 95000/1000 =
        // 95, 95 % 60 = 35, so "35". The label shows "01 : 35".
        String minutes = String.format(Locale.ENGLISH, "%02d",
                millisUntilFinished / 60000L % 60L);
        String seconds = String.format(Locale.ENGLISH, "%02d",
                millisUntilFinished / 1000L % 60L);
        this.fragment.countDownText.setText(String.format("%s : %s", minutes, seconds));
        this.fragment.countDownText.setVisibility(View.VISIBLE);
        this.fragment.resendText.setVisibility(View.GONE);
    }
}
