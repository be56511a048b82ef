/*
 * Two-minute countdown, ticking once a second, that shows the remaining time as "MM : SS" in the
 * fragment's timerView and swaps it for resendView when time runs out.
 */
package app.banking.forms;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public final class OtpCountdownTimer extends CountDownTimer {
    public final OtpFragment fragment;

    public OtpCountdownTimer(OtpFragment OTPFragment) {
        super(120000L, 1000L);
        this.fragment = OTPFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 95000 ms left gives minutes 95000/60000 = 1 and seconds 95 % 60 = 35, shown as
        // "01 : 35".
        String strFormat = String.format(Locale.ENGLISH, "%02d", (millisUntilFinished / 60000L) % 60L);
        String strFormat2 = String.format(Locale.ENGLISH, "%02d", (millisUntilFinished / 1000L) % 60L);
        this.fragment.timerView.setText(String.format("%s : %s", strFormat, strFormat2));
        this.fragment.timerView.setVisibility(View.VISIBLE);
        this.fragment.resendView.setVisibility(View.GONE);
    }

    @Override
    public void onFinish() {
        this.fragment.resendView.setVisibility(View.VISIBLE);
        this.fragment.timerView.setVisibility(View.GONE);
    }
}
