/*
 * Dialog button handler that dismisses the dialog and moves the held SplashActivity on through
 * openNextScreen. The activity keeps running instead of finishing.
 */
package app.services;

import android.content.DialogInterface;

import com.misanor.kdcc.SplashActivity;

public final class DismissAndRetryListener implements DialogInterface.OnClickListener {

    /**
     * Splash activity variable
     */
    public final SplashActivity activity;

    public DismissAndRetryListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        int defaultValue = SplashActivity.defaultValue;
        activity.openNextScreen();
    }
}
