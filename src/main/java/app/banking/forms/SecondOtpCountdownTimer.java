/*
 * Two-minute, one-second-tick countdown for the NavigationFlowIds screen that writes the remaining
 * time as "MM : SS" into timerView while hiding resendView, then reverses the two when it
 * finishes.
 */
package app.banking.forms;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public final class SecondOtpCountdownTimer extends CountDownTimer {
    public final NavigationFlowIds fragment;

    public SecondOtpCountdownTimer(NavigationFlowIds navigationFlowIds) {
        super(120000L, 1000L);
        this.fragment = navigationFlowIds;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 61000 ms left gives minutes 61000/60000 = 1 and seconds 61 % 60 = 1, shown as
        // "01 : 01".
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
