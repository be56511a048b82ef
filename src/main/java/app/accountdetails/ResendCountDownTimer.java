/*
 * Runs for two minutes, ticking each second: every tick shows the time left as minutes : seconds
 * and hides the resend link, and onFinish shows the link again.
 */
package app.accountdetails;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Counts down the two-minute wait before the OTP can be resent.
 */
public final class ResendCountDownTimer extends CountDownTimer {
    public final AccountDetailsFragment fragment;

    public ResendCountDownTimer(AccountDetailsFragment fragment) {
        super(120000, 1000);

        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // For example 95000 ms left gives 1 minute and 35 seconds, shown as 01 : 35.
        String sDuration = String.format(Locale.ENGLISH, "%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                % TimeUnit.HOURS.toMinutes(1));
        String sDuration1 = String.format(Locale.ENGLISH, "%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                % TimeUnit.MINUTES.toSeconds(1));

        fragment.countDownText.setText(String.format("%s : %s", sDuration, sDuration1));
        fragment.countDownText.setVisibility(View.VISIBLE);
        fragment.resendText.setVisibility(View.GONE);
    }

    @Override
    public void onFinish() {
        fragment.resendText.setVisibility(View.VISIBLE);
        fragment.countDownText.setVisibility(View.GONE);
    }
}
