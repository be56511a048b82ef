/*
 * Runs a two-minute countdown for OtpEntryFragment that shows the remaining time and hides the
 * resend view on each tick, then swaps the two back when time runs out.
 */
package app.ui2;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class OtpCountDownTimer2 extends CountDownTimer {
    public final OtpEntryFragment fragment;

    public OtpCountDownTimer2(OtpEntryFragment fragment) {
        // The countdown lasts 120000 ms in total, with a tick every 1000 ms.
        super(120 * 1000, 1000);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Minutes and seconds are the remainders within the hour and the minute; for example,
        // 95000 ms left gives "01" and "35", which is shown as "01 : 35".
        String minutes = String.format(Locale.ENGLISH, "%02d",
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
        String seconds = String.format(Locale.ENGLISH, "%02d",
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
        fragment.timerText.setText(String.format("%s : %s", minutes, seconds));
        fragment.timerText.setVisibility(View.VISIBLE);
        fragment.resendView.setVisibility(View.GONE);
    }

    @Override
    public void onFinish() {
        fragment.resendView.setVisibility(View.VISIBLE);
        fragment.timerText.setVisibility(View.GONE);
    }
}
