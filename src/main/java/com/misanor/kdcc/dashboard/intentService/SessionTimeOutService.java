package com.misanor.kdcc.dashboard.intentService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;


/**
 * Holds one static idle timer, so activities can restart it without binding to the service.
 */
public class SessionTimeOutService extends Service {

    public static SessionTimeOutTimer timer;
    public long timeoutMillis;

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        timeoutMillis = 180000; // Set timeout = 3 minutes
        // Each start command cancels any earlier timer before replacing the static one.
        cancelTimer();
        timer = new SessionTimeOutTimer(this, timeoutMillis);
        timer.start();
        return START_STICKY; // Lets the system restart the service if it gets killed
    }

    public static void restartTimer() {
        // Does nothing until the service has been started once.
        if (timer != null) {
            timer.cancel();
            timer.start();
        }
    }

    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // Nulled so later restart and cancel calls do nothing after the service is gone.
        timer = null;
        super.onDestroy();
    }
}
