/*
 * Runs a two-minute countdown, ticking each second, for an InstantPayFragment's OTP screen. While
 * it runs, the countdown text shows minutes and seconds and the resend link is hidden; when it
 * finishes, the two swap.
 */
package app.payee2;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public final class ResendCountdownTimer extends CountDownTimer {
    public final InstantPayFragment fragment;

    @Override
    public final void onFinish() {
        this.fragment.tvOtpResend.setVisibility(View.VISIBLE);
        this.fragment.tvOtpCountDown.setVisibility(View.GONE);
    }

    @Override
    public final void onTick(long totalmillisorfuture1) {
        // Splits the remaining time into two-digit parts; for example 95000 ms gives 95000/60000 =
        // 1 and 95000/1000 % 60 = 35, shown as "01 : 35".
        String min1 = String.format(Locale.ENGLISH,"%02d", totalmillisorfuture1 / 60000L % 60L);
        String sec1 = String.format(Locale.ENGLISH,"%02d", totalmillisorfuture1 / 1000L % 60L);
        this.fragment.tvOtpCountDown.setText(String.format("%s : %s", min1, sec1));
        this.fragment.tvOtpCountDown.setVisibility(View.VISIBLE);
        this.fragment.tvOtpResend.setVisibility(View.GONE);
    }

    public ResendCountdownTimer(InstantPayFragment fragment) {
        // 2 * 60 * 1000
        super(2 * 60 * 1000, 1000);
        this.fragment = fragment;
    }
}
