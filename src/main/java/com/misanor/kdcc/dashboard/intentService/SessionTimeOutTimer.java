/*
 * Counts down the session time-out in one-second ticks and broadcasts an intent when it runs out.
 * SessionTimeOutService creates it with 180000 ms, and its restartTimer cancels and starts it
 * again so the countdown begins from the full duration.
 */
package com.misanor.kdcc.dashboard.intentService;

import android.content.Intent;
import android.os.CountDownTimer;


import java.util.Objects;

public final class SessionTimeOutTimer extends CountDownTimer {

    private final SessionTimeOutService service;
    public SessionTimeOutTimer(SessionTimeOutService service, long timeoutMilliSeconds) {
        super(timeoutMilliSeconds, 1000);
        this.service = service;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Optional: Call when timer updates remaining time
    }

    @Override
    public final void onFinish() {
        Objects.requireNonNull(this.service);
        Intent sessionIntent = new Intent("com.infrasofttech.VeerashaivaSahakariBank");
        sessionIntent.putExtra("RESULT", "TRH");
        this.service.sendBroadcast(sessionIntent);
    }
}
