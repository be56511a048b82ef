/*
 * Counts down two minutes for ChangePinFragment. Each second it shows the remaining mm : ss in
 * countdownLabel and hides resendLabel, and when time runs out it shows resendLabel and hides the
 * countdown.
 */
package app.ui3;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public final class PinCountdownTimer extends CountDownTimer{
    public final ChangePinFragment host;

    @Override
    public void onFinish() {
        host.resendLabel.setVisibility(View.VISIBLE);
        host.countdownLabel.setVisibility(View.GONE);
    }

    @Override
    public void onTick(long l) {
        // With at most 120000 ms left, the minute part here is only ever 00, 01 or 02.
        String min = String.format(Locale.ENGLISH, "%02d", l / 60000 % 60);
        String sec = String.format(Locale.ENGLISH, "%02d", l / 1000 % 60);
        host.countdownLabel.setText(String.format("%s : %s", min, sec));
        host.countdownLabel.setVisibility(View.VISIBLE);
        host.resendLabel.setVisibility(View.GONE);
    }

    public PinCountdownTimer(ChangePinFragment host) {
        super(2 * 60000, 1000);
        this.host = host;
    }
}
