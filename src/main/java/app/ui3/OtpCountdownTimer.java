/*
 * Two-minute countdown that ticks once a second. Each tick writes the remaining time as mm : ss
 * into countDownLabel and hides resendOtpLabel; on finish the two views swap back.
 */
package app.ui3;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public final class OtpCountdownTimer extends CountDownTimer{
    public final ChangeTransactionPinFragment host;

    public OtpCountdownTimer(ChangeTransactionPinFragment host) {
        // 2 * 60 * 1000 is 120000 ms in total, and onTick runs about every 1000 ms.
        super(2 * 60 * 1000, 1000);
        this.host = host;
    }

    @Override
    public void onFinish() {
        host.resendOtpLabel.setVisibility(View.VISIBLE);
        host.countDownLabel.setVisibility(View.GONE);
    }

    @Override
    public void onTick(long l) {
        // For 95000 ms left, minutes are 95000 / 60000 = 1, giving "01"; seconds are 95 % 60,
        // giving "35".
        String min = String.format(Locale.ENGLISH, "%02d", l / 60000 % 60);
        String sec = String.format(Locale.ENGLISH, "%02d", l / 1000 % 60);
        host.countDownLabel.setText(String.format("%s : %s", min, sec));
        host.countDownLabel.setVisibility(View.VISIBLE);
        host.resendOtpLabel.setVisibility(View.GONE);
    }
}
