/*
 * Dialog button handler that finishes the held SplashActivity without calling dismiss on the
 * dialog, unlike the other splash listeners.
 */
package app.services;

import android.content.DialogInterface;

import com.misanor.kdcc.SplashActivity;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {

    /**
     * Splash activity variable
     */
    public final SplashActivity activity;

    public FinishOnClickListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
