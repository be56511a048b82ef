/*
 * Each tick writes the remaining time as minutes and seconds into the host fragment's countdown
 * view and keeps the resend link hidden. On finish the two views swap, so resend is offered only
 * after the full wait. The host's tvOtpCountDown and tvOtpResend must exist before start is
 * called.
 */
package app.payee2;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

/**
 * Resend-OTP countdown: 120000 ms ticking once a second. The resend link stays hidden until it
 * finishes.
 */
public final class OtpCountDownTimer extends CountDownTimer {
    /**
     * Set once; the tick and finish callbacks read its two views.
     */
    public final FundTransferFragment host;
    public OtpCountDownTimer(FundTransferFragment fraggy) {
        super(120000L, 1000L);//2 min 1000
        host =fraggy;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Example: 95000 ms left gives 95000/60000 = 1 minute and (95000/1000) % 60 = 35 seconds,
        // shown as "01 : 35".
        String minutes = String.format(Locale.ENGLISH, "%02d",
                (millisUntilFinished / 60000L) % 60L);

        // The seconds within the current minute, padded to two digits.
        String seconds = String.format(Locale.ENGLISH, "%02d",
                (millisUntilFinished / 1000L) % 60L);

        String concatenatedTiming = String.format("%s : %s", minutes, seconds);
        host.tvOtpCountDown.setText(concatenatedTiming);
        // Set on every tick, so a restarted timer shows the countdown again and hides the link.
        host.tvOtpCountDown.setVisibility(View.VISIBLE);
        host.tvOtpResend.setVisibility(View.GONE);

    }

    @Override
    public void onFinish() {
        // Swaps the views back: the link appears and the countdown is hidden.
        host.tvOtpResend.setVisibility(View.VISIBLE);
        host.tvOtpCountDown.setVisibility(View.GONE);

    }
}
